// Stand-in for the unserved org.atdl4j library: holds the configuration in use, which app.ui.TesterPanelHost
// sets and then asks for a tester panel.
package org.atdl4j.config;

public final class Atdl4jConfig
{
    private static Atdl4jConfiguration config;

    private Atdl4jConfig()
    {
    }

    public static void setConfig(Atdl4jConfiguration config)
    {
        Atdl4jConfig.config = config;
    }

    public static Atdl4jConfiguration getConfig()
    {
        return config;
    }
}
