/*
 * Settings for one window instance: its title, its window settings and the state of its outer
 * panel. Two constructors build a fresh window with fixed default bounds that is visible on
 * startup, one of them wrapping raw custom settings in a single default tab; the third takes all
 * three parts as saved. checkSettings tests the type and that both nested parts are present.
 */
package com.obvevex.ostp.frontend.multiInstance;

import com.obvevex.ostp.clientserver.settings.Settings;
import com.obvevex.ostp.clientserver.settings.WindowSettings;

public class MultiInstanceWindowSettings extends Settings
{
    private final WindowSettings   windowSettings;
    private final OuterPanelSettings customSettings;
    private final String                             title;

    public MultiInstanceWindowSettings(String title, Object customSettings)
    {
        // The custom settings become the only page of a default panel, named "Tab 1" and selected.
        this(title, OuterPanelSettings.createDefault(customSettings));
    }

    public MultiInstanceWindowSettings(String title, OuterPanelSettings customSettings)
    {
        this.title = title;
        this.windowSettings = new WindowSettings(10, 10, 700, 400);
        this.windowSettings.setVisibleOnStartup(true);
        this.customSettings = customSettings;
    }

    public MultiInstanceWindowSettings(String title, WindowSettings windowSettings,
            OuterPanelSettings customSettings)
    {
        this.title = title;
        this.windowSettings = windowSettings;
        this.customSettings = customSettings;
    }

    /**
     * @return the title
     */
    public String getTitle()
    {
        return title;
    }

    /**
     * @return the customSettings
     */
    public OuterPanelSettings getOuterPanelSettings()
    {
        return customSettings;
    }

    /**
     * @return the windowSettings
     */
    public WindowSettings getWindwowSettings()
    {
        return windowSettings;
    }

    public static boolean checkSettings(Settings settings)
    {
        // The title is not checked, so a null title still passes.
        if ((settings == null) || (settings instanceof MultiInstanceWindowSettings == false)) {
            return false;
        }

        final MultiInstanceWindowSettings windowSettings = (MultiInstanceWindowSettings) settings;
        if (windowSettings.getWindwowSettings() == null) {
            return false;
        }
        if (windowSettings.getOuterPanelSettings() == null) {
            return false;
        }
        else {
            return true;
        }
    }

}
