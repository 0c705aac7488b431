package com.obvevex.ostp.frontend.strategyviewer.core;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * POJO that encapsulates a column's user-friendly name, its state
 * and its indicator to decide if a column is visible or not.
 */
public class Column
{
    /**
     * Package-private so ColumnType.createColumn can make a column visible without firing a change
     * event.
     */
    boolean visible;
    private final PropertyChangeSupport support = 
        new PropertyChangeSupport(this);
    private final ColumnType columnType;
    private boolean changeable = true;
    private String defaultName;
    /**
     * Constructor.
     * @param col Column type.
     */
    public Column(final ColumnType col)
    {
        super();
        visible = false;
        columnType = col;
        // The default name starts as the enum's label and may be replaced later through
        // setDefaultName.
        defaultName = columnType.columnName;
    }
    /**
     * Registers a <code>PropertyChangeListener</code> that will fire
     * if any of the property of <code>this</code> changes.
     * @param listener <code>PropertyChangeListener</code>
     */
    public void addPropertyChangeListener(
        final PropertyChangeListener listener)
    {
        support.addPropertyChangeListener(listener);
    }
    /**
     * Unregisters the given <code>PropertyChangeListener</code>.
     * @param listener <code>PropertyChangeListener</code>
     */
    public void removePropertyChangeListener(
        final PropertyChangeListener listener)
    {
        support.removePropertyChangeListener(listener);
    }
    /**
     * @return <code>ColumnType</code>
     */
    public ColumnType getType()
    {
        return columnType;
    }
    /**
     * Return the visibility state of <code>this</code>.
     * @return <code>true</code> if visible
     */
    public boolean isVisible()
    {
        return visible;
    }
    /**
     * Sets the visibility of the column.
     * @param value visibility status
     */
    public void setVisible(final boolean value)
    {
        setVisible(value, true);
    }
    /**
     * Sets the visibility of the column.
     * @param value visibility status
     * @param notify whether to inform listeners
     */
    public void setVisible(final boolean value, boolean notify)
    {
        boolean oldValue = visible;
        visible = value;
        if (notify)
        {
            // PropertyChangeSupport skips the event when old and new values are equal, so
            // repeating the same visibility sends nothing.
            support.firePropertyChange(
                "visible", oldValue, visible);
        }
    }
    /**
     * Controls whether the user can toggle visibility of the column.  
     * @param value whether changeable or not
     */
    public void setChangeable(boolean value)
    {
        boolean oldValue = this.changeable;
        this.changeable = value;
        // Unlike setVisible, this always notifies listeners; there is no silent variant.
        support.firePropertyChange("changeable", oldValue, changeable);
    }
    /**
     * @see #setChangeable(boolean)
     * @return true if the column can be toggled by the user
     */
    public boolean isChangeable()
    {
        return changeable;
    }
    /**
     * Returns the default, user-facing name of the column.
     * @return name
     */
    public String getDefaultName()
    {
        return defaultName;
    }
    /**
     * Sets the default, user-facing name of the column.
     * @param value name
     */
    public void setDefaultName(final String value)
    {
        String oldValue = this.defaultName;
        this.defaultName = value;
        support.firePropertyChange(
            "defaultName", oldValue, defaultName);
    }
    @Override
    public int hashCode()
    {
        // Identity hash is kept while equals compares by column type, so two distinct Column
        // objects of the same type are equal but may hash differently; they must not be relied on
        // as keys in hash-based collections.
        return super.hashCode();
    }
    @Override
    public boolean equals(final Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        if (obj instanceof Column)
        {
            // Equality is by ColumnType alone, so List.contains finds a column by its type
            // regardless of visibility or name.
            if (((Column)obj).getType() == this.getType())
                return true;
            else
                return false;
        }
        return false;
    }
}
