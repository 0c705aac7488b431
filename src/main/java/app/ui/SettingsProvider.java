package app.ui;

import com.obvevex.ostp.clientserver.settings.Settings;

/**
 * Module that can expose its Settings.
 */
public interface SettingsProvider extends Module {

    /**
     * Gets the Settings.
     *
     * @return the Settings
     */
    Settings getSettings();

}
