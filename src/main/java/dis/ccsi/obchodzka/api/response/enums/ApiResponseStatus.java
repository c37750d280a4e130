package dis.ccsi.obchodzka.api.response.enums;

/**
 * The server's "status" words; the constant names are the exact texts.
 */
public enum ApiResponseStatus {
    OK,
    Error
}
