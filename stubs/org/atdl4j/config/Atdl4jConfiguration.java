// Stand-in for the unserved org.atdl4j library: creates the tester panel whose class a subclass names
// (app.ui.TesterConfiguration names app.ui.StrategyTesterPanel).
package org.atdl4j.config;

import org.atdl4j.ui.app.Atdl4jTesterPanel;

public abstract class Atdl4jConfiguration
{
    /**
     * Fully qualified name of the tester panel class; it needs a public no-argument constructor.
     */
    protected abstract String getDefaultClassNameAtdl4jTesterPanel();

    public Atdl4jTesterPanel createAtdl4jTesterPanel()
    {
        String className = getDefaultClassNameAtdl4jTesterPanel();
        try
        {
            return (Atdl4jTesterPanel) Class.forName(className).getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException("Cannot create tester panel " + className, e);
        }
    }
}
