/*
 * Lets a window expose the settings that workspace saving and restoring read.
 */
package com.obvevex.ostp.frontend.viewers.workspacefactory;

import com.obvevex.ostp.clientserver.settings.Settings;

public interface SettingsHolder {
    Settings getSettings();
}
