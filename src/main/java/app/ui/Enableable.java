package app.ui;

/**
 * Object whose enabled state can be set.
 */
public interface Enableable {

    /**
     * Sets the Enabled status.
     *
     * @param enabled True if this should be enabled, false otherwise
     */
    void setEnabled(boolean enabled);

}
