// Stand-in for the unserved org.atdl4j library: the strategies the tester offers, the one selected, and
// the FIX fields of the selection.
package org.atdl4j.ui.app;

import java.util.List;

import org.atdl4j.fixatdl.core.StrategyT;
import org.atdl4j.ui.impl.SelectedStrategyDetails;

public interface Atdl4jCompositePanel
{
    List<StrategyT> getStrategiesFilteredStrategyList();

    /**
     * Null until a strategy is selected.
     */
    StrategyT getSelectedStrategy();

    /**
     * The selected strategy's FIX fields; includeTag adds the tag that identifies the strategy.
     */
    SelectedStrategyDetails getSelectedStrategyDetails(boolean includeTag);
}
