/*
 * Title and custom settings of one tab page in a panel, both fixed at construction.
 */
package com.obvevex.ostp.frontend.multiInstance;

public class PageSettings
{
    private final Object customSettings;
    private final String title;

    public PageSettings(String title, Object customSettings)
    {
        this.title = title;
        this.customSettings = customSettings;
    }

    /**
     * @return the customSettings
     */
    public Object getCustomSettings()
    {
        return customSettings;
    }

    /**
     * @return the title
     */
    public String getTitle()
    {
        return title;
    }    
}
