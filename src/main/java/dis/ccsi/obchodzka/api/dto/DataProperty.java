/*
 * Name, unit and display value triple whose value already has the unit appended.
 */
package dis.ccsi.obchodzka.api.dto;

import lombok.Data;
import lombok.ToString;

@Data
@ToString(includeFieldNames = true)
public class DataProperty {
    private String name;
    private String value;
    private String unit;

    public DataProperty(final String name, final String unit, final String value) {
        this.name = name;
        this.unit = unit;
        // The unit is appended with no separator, so "5" and "kg" give "5kg", and value must be
        // non-null whenever unit is given.
        this.value = (unit != null) ? value.concat(unit) : value;
    }

    public DataProperty(final String name, final String unit, final int value) {
        this.name = name;
        this.unit = unit;
        // The int value is formatted first, so 12 with "%" gives "12%".
        this.value = (unit != null) ? String.valueOf(value).concat(unit) : String.valueOf(value);
    }
}
