// Stand-in for the unserved org.atdl4j library: told before and after a strategy is picked in the
// strategy selection panel.
package org.atdl4j.ui.app;

import org.atdl4j.fixatdl.core.StrategyT;

public interface StrategySelectionPanelListener
{
    void beforeStrategyIsSelected(StrategySelectionEvent event);

    void strategySelected(StrategyT strategy);
}
