/*
 * A named module parameter with a required flag, built with chainable setters.
 */
package app.ui;

public final class ModuleParameter {
    private String name;
    private boolean required = false;

    public final boolean equals(Object that) {
        if (!(that instanceof ModuleParameter)) {
            return false;
        } else {
            // Equality needs both the name and the flag to match, while hashCode uses only the
            // name, which stays consistent. A null name in this object throws
            // NullPointerException.
            return this.name.equals(((ModuleParameter) that).name) && this.required == ((ModuleParameter) that).required;
        }
    }

    public final String getName() {
        return this.name;
    }

    public final int hashCode() {
        return this.name.hashCode();
    }

    public final boolean isRequired() {
        return this.required;
    }

    public final ModuleParameter setName(String name) {
        this.name = name;
        return this;
    }

    public final ModuleParameter setRequired(boolean required) {
        this.required = required;
        return this;
    }
}
