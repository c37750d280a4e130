/*
 * Lombok value holder that groups an error's action, mobile settings, message, cause, stack lines
 * and throwable. The all-args constructor takes them in field order.
 */
package dis.ccsi.obchodzka.api.dto;

import dis.ccsi.obchodzka.api.response.dto.MobileSettings;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class DataException {
    private String action;
    private MobileSettings mobileSettings;
    private String msg;
    private String cause;
    private String[] stack;
    private Throwable exception;
}
