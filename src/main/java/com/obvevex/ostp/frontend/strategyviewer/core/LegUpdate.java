package com.obvevex.ostp.frontend.strategyviewer.core;

/**
 * POJO that encapsulates the state of a <code>ColumnType</code>
 * and its corresponding value.
 */
public final class LegUpdate
{
    private ColumnType columnType;
    private Object value;
    /**
     * Constructor
     * @param type <code>ColumnType</code>
     * @param val value of the leg
     */
    public LegUpdate(final ColumnType type, final Object val)
    {
        super();
        // Stores the value without checking that its type suits the column type.
        columnType = type;
        value = val;
    }
    /**
     * @return <code>ColumnType</code>
     */
    public final ColumnType getColumnType()
    {
        return columnType;
    }
    /**
     * @return column type value
     */
    public final Object getValue()
    {
        return value;
    }
}
