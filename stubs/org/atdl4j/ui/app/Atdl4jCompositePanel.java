// Stand-in for the unserved org.atdl4j library: the strategies the tester offers, read from a FIXatdl
// strategies file, the one selected, and the FIX fields of the selection.
package org.atdl4j.ui.app;

import java.util.List;

import org.atdl4j.fixatdl.core.StrategyT;
import org.atdl4j.ui.impl.SelectedStrategyDetails;

public interface Atdl4jCompositePanel
{
    /**
     * Reads the strategies of a FIXatdl file (a URL or a file name) and offers them, none selected;
     * IllegalArgumentException when it cannot be read.
     */
    void parseFixatdlFile(String location);

    List<StrategyT> getStrategiesFilteredStrategyList();

    /**
     * Null until a strategy is selected.
     */
    StrategyT getSelectedStrategy();

    /**
     * The selected strategy's FIX fields, once its parameters are validated (IllegalArgumentException
     * naming each parameter whose value does not suit it); includeTag adds the tag that identifies the
     * strategy.
     */
    SelectedStrategyDetails getSelectedStrategyDetails(boolean includeTag);
}
