/*
 * Hosts an atdl4j tester panel and listens for its OK and Cancel buttons, which it ignores by
 * default. initialize installs the given configuration globally and stores the options in a static
 * field shared by every instance. It then creates the panel through getTesterPanel.
 */
package app.ui;

import org.atdl4j.config.Atdl4jConfig;
import org.atdl4j.config.Atdl4jConfiguration;
import org.atdl4j.config.Atdl4jOptions;
import org.atdl4j.ui.app.Atdl4jTesterPanel;
import org.atdl4j.ui.app.Atdl4jTesterPanelListener;

public abstract class TesterPanelHost implements Atdl4jTesterPanelListener
{
    // Fields
    static Atdl4jOptions options;
    private Atdl4jTesterPanel testerPanel;

    // Methods
    protected final void initialize(String[] args, Atdl4jConfiguration config,
        Atdl4jOptions opt, Object appData)
    {
        Atdl4jConfig.setConfig(config);
        TesterPanelHost.options = opt;
        this.testerPanel = this.getTesterPanel();
    }

    public final Atdl4jTesterPanel getTesterPanel()
    {
        // The panel is created lazily from the global configuration, and this host is registered
        // as its listener only once, on that first creation.
        if (this.testerPanel == null)
        {
            this.testerPanel = Atdl4jConfig.getConfig().createAtdl4jTesterPanel();
            this.testerPanel.addListener(this);
        }
        return this.testerPanel;
    }

    @Override
    public void okButtonSelected()
    {
    }

    @Override
    public void cancelButtonSelected()
    {
    }
}
