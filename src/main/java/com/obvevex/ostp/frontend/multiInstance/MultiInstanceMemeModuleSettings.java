/*
 * Module settings that carry one settings entry per window instance, stored as an array.
 */
package com.obvevex.ostp.frontend.multiInstance;

import com.obvevex.ostp.clientserver.settings.Settings;

import java.util.List;

public class MultiInstanceMemeModuleSettings extends Settings
{
    private MultiInstanceWindowSettings[] windowSettings;

    public MultiInstanceMemeModuleSettings(String moduleName)
    {
        setModuleName(moduleName);
    }

    public MultiInstanceWindowSettings[] getWindowsSettings()
    {
        return windowSettings;
    }

    @SuppressWarnings("unchecked")
    public void setWindowsInstanceSettings(List windowsSettings)
    {
        // The raw list is copied into a typed array; an element that is not a
        // MultiInstanceWindowSettings makes toArray throw ArrayStoreException.
        this.windowSettings = (MultiInstanceWindowSettings[]) windowsSettings.toArray(new MultiInstanceWindowSettings[windowsSettings.size()]);
    }

    public static boolean checkSettings(Settings settings)
    {
        // Fails on null, on another Settings type, on a null array or on any invalid entry; an
        // empty array passes.
        if ((settings == null) || (settings instanceof MultiInstanceMemeModuleSettings == false)) {
            return false;
        }

        final MultiInstanceWindowSettings[] windowSettings = ((MultiInstanceMemeModuleSettings) settings).getWindowsSettings();
        if (windowSettings == null) {
        	return false;
        }

        for (MultiInstanceWindowSettings windowPrefs : windowSettings) {
            if (MultiInstanceWindowSettings.checkSettings(windowPrefs) == false) {
                return false;
            }
        }
        return true;
    }

}
