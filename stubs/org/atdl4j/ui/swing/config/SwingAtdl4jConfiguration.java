// Stand-in for the unserved org.atdl4j library: the Swing configuration, whose tester panel is the Swing
// Atdl4jTesterPanel unless a subclass (app.ui.TesterConfiguration) names another.
package org.atdl4j.ui.swing.config;

import org.atdl4j.config.Atdl4jConfiguration;
import org.atdl4j.ui.app.Atdl4jTesterPanel;

public class SwingAtdl4jConfiguration extends Atdl4jConfiguration
{
    @Override
    protected String getDefaultClassNameAtdl4jTesterPanel()
    {
        return Atdl4jTesterPanel.class.getName();
    }
}
