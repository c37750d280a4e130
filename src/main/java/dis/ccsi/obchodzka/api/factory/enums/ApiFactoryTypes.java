/*
 * Kinds of factory ApiFactoryProducer can be asked for; only API_REQUEST produces one.
 */
package dis.ccsi.obchodzka.api.factory.enums;

public enum ApiFactoryTypes {
    API_REQUEST,
    API_RESPONSE
}
