/*
 * Holds a named form field with its raw string values, and reads it back either as one optional
 * value or as the raw array.
 */
package app.ui;

public class FormField {
    protected String name;
    private String[] values;

    public FormField(String name, String[] values) {
        this.name = name;
        this.values = values;
    }

    public String getName() {
        return this.name;
    }

    /**
     * A null or empty array, or a single blank value, gives null. Two or more values throw
     * IllegalArgumentException naming the field.
     */
    public final String getValue() {
        String s;
        if (Values.isNotEmpty(this.values)) {
            if (this.values.length != 1) {
                throw new IllegalArgumentException(new StringBuilder("multiple values (expected single) for field: ").append(this.name).toString());
            }
            s = Values.isNotBlank(this.values[0]) ? this.values[0] : null;
        } else {
            s = null;
        }
        return s;
    }

    /**
     * Returns the array that was stored, so changes made by the caller show up in getValue.
     */
    public final String[] getValues() {
        return this.values;
    }
}
