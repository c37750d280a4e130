/*
 * Base type that ApiFactoryProducer hands out; subclasses map an ApiRequestType to an ApiRequest.
 */
package dis.ccsi.obchodzka.api.factory;

import dis.ccsi.obchodzka.api.ApiRequest;
import dis.ccsi.obchodzka.api.request.enums.ApiRequestType;

public abstract class ApiAbstractFactory {
    public abstract ApiRequest createRequest(ApiRequestType apiRequestType);
}
