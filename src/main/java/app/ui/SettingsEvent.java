package app.ui;

import java.util.EventObject;

/**
 * Event describing a changed settings value.
 */
public final class SettingsEvent
    extends EventObject
{
    /**
     * Fixed so serialized instances stay compatible while the class shape is unchanged.
     */
    private static final long serialVersionUID = 7176031843665468425L;

    /**
     * Create a SettingsEvent.
     * 
     * @param source object that issues this event
     * @param value value that has changed
     * @param tableColumn index of the changed value
     */
    public SettingsEvent(Object source, Object value, int tableColumn)
    {
        // Only the source is kept; value and tableColumn are not stored.
        super(source);
    }
}
