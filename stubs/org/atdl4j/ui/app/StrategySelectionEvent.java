// Stand-in for the unserved org.atdl4j library: the event passed before a strategy is selected; its source
// is the strategy selection panel.
package org.atdl4j.ui.app;

import java.util.EventObject;

public class StrategySelectionEvent extends EventObject
{
    private static final long serialVersionUID = 1L;

    public StrategySelectionEvent(Object source)
    {
        super(source);
    }
}
