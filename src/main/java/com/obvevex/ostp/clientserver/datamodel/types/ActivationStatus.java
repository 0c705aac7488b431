package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.EnumValue;

/**
 * <p>
 *   ActivationStatus is an enum providing the activation status code of a trigger
 * </p>
 */
public enum
        ActivationStatus
        implements EnumValue
{
    /**
     * Only two codes are defined, 'I' and 'P'.
     */
    INACTIVE('I'),
    PENDING('P');

    private char value;

    ActivationStatus(final char aValue ) {
        value = aValue;
    }

    public
    Character getCharValue() {
        return value;
    }

    /**
     * Returns the char boxed as a Character.
     */
    @Override
    public
    Object getValue()
    {
        return value;
    }
}
