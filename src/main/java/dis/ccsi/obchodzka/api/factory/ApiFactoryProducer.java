/*
 * Picks the concrete factory for an ApiFactoryTypes value: API_REQUEST yields a new
 * ApiRequestFactory on each call, and any other value, such as API_RESPONSE, yields null.
 */
package dis.ccsi.obchodzka.api.factory;

import dis.ccsi.obchodzka.api.factory.core.ApiRequestFactory;
import dis.ccsi.obchodzka.api.factory.enums.ApiFactoryTypes;

public class ApiFactoryProducer {
    public static ApiAbstractFactory createApiFactory(ApiFactoryTypes apiFactoryTypes) {
        ApiAbstractFactory apiAbstractFactory = null;
        if (apiFactoryTypes.equals(ApiFactoryTypes.API_REQUEST)) {
            apiAbstractFactory = new ApiRequestFactory();
        }
        return apiAbstractFactory;
    }
}
