/*
 * Saved state of a tabbed panel: one settings entry per page plus the index of the selected tab.
 */
package com.obvevex.ostp.frontend.multiInstance;

import java.util.ArrayList;
import java.util.List;

public class OuterPanelSettings
{
    public static final String        FIRST_TAB_DEFAULT_NAME = "Tab 1";
    private final PageSettings[]      pagesSettings;
    private final int                 selectedTab;

    /**
     * The array is stored as given, not copied.
     */
    public OuterPanelSettings(PageSettings[] pagesSettings, int selectedTab)
    {
        this.pagesSettings = pagesSettings;
        this.selectedTab = selectedTab;
    }

    public int getSelectedTab()
    {
        return selectedTab;
    }

    public PageSettings[] getPagesSettings()
    {
        return pagesSettings;
    }

    public Object getFirstPageSettings()
    {
        // Reads page zero without checks, so a null or empty array throws.
        return pagesSettings[0].getCustomSettings();
    }

    public static OuterPanelSettings createDefault(Object customSettings)
    {
        return createDefault(OuterPanelSettings.FIRST_TAB_DEFAULT_NAME, customSettings);
    }

    private static OuterPanelSettings createDefault(String tabName, Object customSettings)
    {
        // Builds a single page with the given name and selects index 0.
        final List<PageSettings> pagesSettings = new ArrayList<>(1);
        pagesSettings.add(new PageSettings(tabName, customSettings));
        return new OuterPanelSettings(
                pagesSettings.toArray(new PageSettings[pagesSettings.size()]), 0);
    }
}
