package app.ui;

import java.util.EventListener;

/**
 * The interface listener objects. The interface is implemented by whoever needs
 * to respond to SettingsEvent events.
 */
public interface SettingsListener
    extends EventListener
{
    /**
     * Called once for each changed settings value.
     */
    void onSettingsChanged(SettingsEvent settingsEvent);
}
