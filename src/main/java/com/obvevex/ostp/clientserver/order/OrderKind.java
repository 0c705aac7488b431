/*
 * Enumerates two order kinds, each holding an Integer code and a display label. getCode and
 * getValue both return that same code, while toString returns the label.
 */
package com.obvevex.ostp.clientserver.order;

import app.ui.AppUtils;
import app.ui.EnumValue;

public enum OrderKind implements EnumValue
{
    LIMIT(1, "Limit"),
    /**
     * Codes are not consecutive, since MARKET is 3, so a code cannot be derived from ordinal().
     */
    MARKET(3, "Market"),
    ;

    private OrderKind(final Integer value, final String description)
    {
        AppUtils.requireNonNull(value);
        AppUtils.requireNonNull((Object) description);
        this.value = value;
        this.description = description;
    }

    private final Integer value;
    private final String description;

    public Integer getCode()
    {
        return value;
    }

    @Override
    public String toString() {
        return description;
    }

    @Override
    public Object getValue()
    {
        return value;
    }
}
