/*
 * Atdl4j Swing configuration that names StrategyTesterPanel as the tester panel class.
 */
package app.ui;

import org.atdl4j.ui.swing.config.SwingAtdl4jConfiguration;

public final class TesterConfiguration extends SwingAtdl4jConfiguration
{

    protected final String getDefaultClassNameAtdl4jTesterPanel()
    {
        return StrategyTesterPanel.class.getName();
    }

}
