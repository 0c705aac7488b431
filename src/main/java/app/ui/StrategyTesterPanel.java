package app.ui;

import javax.swing.JPanel;

import org.atdl4j.config.Atdl4jOptions;
import org.atdl4j.ui.app.Atdl4jTesterPanel;

/**
 * The tester panel TesterConfiguration makes atdl4j create; it keeps the panel it builds so that
 * StrategyTesterController can place it.
 */
public final class StrategyTesterPanel extends Atdl4jTesterPanel
{
    private JPanel mainPanel;

    @Override
    public JPanel buildAtdl4jTesterPanel(Object parent, Atdl4jOptions options)
    {
        mainPanel = super.buildAtdl4jTesterPanel(parent, options);
        return mainPanel;
    }

    /**
     * Null until buildAtdl4jTesterPanel runs.
     */
    public JPanel getMainPanel()
    {
        return mainPanel;
    }
}
