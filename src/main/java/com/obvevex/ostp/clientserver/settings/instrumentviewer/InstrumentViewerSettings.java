/*
 * Root saved settings of the instrument viewer: one shared window settings object, an array of
 * per-window individual settings, a separate default individual settings object and a list of
 * contract id tags. getDefaultSettings assembles a visible 640x480 main window and a single
 * individual settings entry built from the supplied column lists. removeIndividualSettings treats
 * the array as a queue, taking entries from the front one at a time until hasIndividualSettings
 * reports none.
 */
package com.obvevex.ostp.clientserver.settings.instrumentviewer;

import com.obvevex.ostp.clientserver.settings.Settings;

import java.io.Serializable;
import java.util.List;

public class InstrumentViewerSettings extends Settings implements Serializable {
    private static final long serialVersionUID = 3255120064288086640L;
    private static final String MODULE_NAME = "Instrument Viewer";
    private InstrumentViewerCommonSettings mainSettings; // Main settings shared by the individual settings
    private InstrumentViewerIndividualSettings[] individualSettings;
    private InstrumentViewerIndividualSettings defaultSettings;
    private List tags; // List of contract id tags

    public InstrumentViewerSettings() {
        setModuleName(getMyModuleName());
    }

    protected String getMyModuleName() {
        return MODULE_NAME;
    }

    /**
     * Removes and returns the first entry by copying the rest into an array one shorter, so
     * [A,B,C] returns A and leaves [B,C]. It returns null when the array is null or empty, and
     * removing the last entry leaves an empty array rather than null.
     */
    public InstrumentViewerIndividualSettings removeIndividualSettings() {
        if (!hasIndividualSettings()) return null;
        InstrumentViewerIndividualSettings remove = individualSettings[0];
        InstrumentViewerIndividualSettings[] temp = new InstrumentViewerIndividualSettings[individualSettings.length - 1];
        // i reads from index 1 while j writes from index 0, shifting each remaining entry down by
        // one.
        for (int i = 1, j = 0; i < individualSettings.length; i++, j++) {
            temp[j] = individualSettings[i];
        }
        individualSettings = temp;
        return remove;
    }

    public boolean hasIndividualSettings() {
        if (individualSettings == null || individualSettings.length <= 0) {
            return false;
        }
        return true;
    }

    public InstrumentViewerCommonSettings getMainSettings() {
        return mainSettings;
    }

    public void setMainSettings(InstrumentViewerCommonSettings mainSettings) {
        this.mainSettings = mainSettings;
    }

    public InstrumentViewerIndividualSettings[] getIndividualSettings() {
        return individualSettings;
    }

    /**
     * Copies the list into a new array, so later changes to the list are not seen here. An element
     * that is not an individual settings object makes toArray throw ArrayStoreException.
     */
    public void setIndividualSettings(List individualSettings) {
        this.individualSettings = (InstrumentViewerIndividualSettings[]) individualSettings.toArray(
            new InstrumentViewerIndividualSettings[individualSettings.size()]);
    }

    /**
     * Stores the caller's array itself, so later changes the caller makes to that array show
     * through.
     */
    public void setIndividualSettings(InstrumentViewerIndividualSettings[] individualSettings) {
        this.individualSettings = individualSettings;
    }

    public InstrumentViewerIndividualSettings getDefaultIndividualSettings() {
        return defaultSettings;
    }

    public void setDefaultIndividualSettings(InstrumentViewerIndividualSettings defaultSettings) {
        this.defaultSettings = defaultSettings;
    }

    public static InstrumentViewerSettings getDefaultSettings(String cfiColumns[], String positionColumns[],
        String protectionPointColumns[], String expandColumns[], String customColumns[],
        String stockOptionColumns[], String stockOptionStrategyColumns[], String fxOptionColumns[],
        String fxOptionStrategyColumns[], String futureOptionColumns[], String futureOptionStrategyColumns[],
        String comboLLColumns[]) {
        InstrumentViewerCommonSettings mainSettings = new InstrumentViewerCommonSettings();
        // Sizes are set before setDefaultSize(true) because setHeight and setWidth clear that
        // flag; reversing the order would leave it false.
        mainSettings.setHeight(480);
        mainSettings.setWidth(640);
        mainSettings.setVisibleOnStartup(true);
        mainSettings.setDefaultSize(true);
        InstrumentViewerSettings settings = new InstrumentViewerSettings();
        settings.setMainSettings(mainSettings);
        // The defaults hold exactly one individual settings entry. This local array is separate
        // from the defaultSettings field, which stays null here.
        InstrumentViewerIndividualSettings[] defaultSettings = new InstrumentViewerIndividualSettings[1];
        defaultSettings[0] = InstrumentViewerIndividualSettings.getDefaultSettings(cfiColumns, positionColumns,
            protectionPointColumns, expandColumns, customColumns, stockOptionColumns, stockOptionStrategyColumns,
            fxOptionColumns, fxOptionStrategyColumns, futureOptionColumns, futureOptionStrategyColumns,
            comboLLColumns);
        settings.setIndividualSettings(defaultSettings);
        return settings;
    }

    public List getContractIdTags() {
        return tags;
    }

    public void setContractIdTags(List tags) {
        this.tags = tags;
    }
}
