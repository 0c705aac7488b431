/*
 * Adds the settings of a second toolbar, used for history, to the dictionary selector settings.
 * The no-argument constructor gives both toolbars horizontal "North" placements and a history
 * depth of 20; the four-int constructor leaves both toolbars null.
 */
package com.obvevex.ostp.clientserver.settings.dictionaryselector;

import javax.swing.SwingConstants;

public class KOEDictionarySelectorSettings extends DictionarySelectorSettings {
    private ToolBarSettings historyToolBarSettings;

    public KOEDictionarySelectorSettings() {
        this(new ToolBarSettings("North", SwingConstants.HORIZONTAL), new ToolBarSettings("North", SwingConstants.HORIZONTAL), 20);
    }

    public KOEDictionarySelectorSettings(ToolBarSettings toolBarSettings, ToolBarSettings historyBarSettings, int historyDepth) {
        super(toolBarSettings, historyDepth);
        this.historyToolBarSettings = historyBarSettings;
    }

    public KOEDictionarySelectorSettings(int width, int x, int y, int z) {
        super(width, x, y, z);
    }

    public ToolBarSettings getHistoryToolBarSettings() {
        return historyToolBarSettings;
    }

    public void setHistoryToolBarSettings(ToolBarSettings historyToolBarSettings) {
        this.historyToolBarSettings = historyToolBarSettings;
    }
}
