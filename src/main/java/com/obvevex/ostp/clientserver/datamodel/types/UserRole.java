/*
 * Lists user roles with a single-character code and description. getCode returns the code as a
 * one-character String and getValue as a boxed Character; TRADER gives "J" and 'J'.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.EnumValue;

public enum UserRole implements EnumValue {

    ADMIN('A', "Administrator"),
    TRADER('J', "Trader"),
    SALES('S', "Sales");
    private final String description;

    private final char code;

    private UserRole(final char code, final String description) {
        this.code = code;
        this.description = description;
    }

    public final String getCode() {
        return String.valueOf(code);
    }

    @Override
    public final Object getValue() {
        return this.code;
    }

}
