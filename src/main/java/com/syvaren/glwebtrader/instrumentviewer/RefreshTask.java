/*
 * Captures option chain state and reapplies it to the owner when run. It sets, in order, the
 * selected command names, the contracts, the maturity filter keys and the strike selection map,
 * then restores the table's vertical scroll offset.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import com.syvaren.dictionary.util.GLContract;

import java.awt.Point;
import java.util.Map;

/**
 * Applies the given state to the owner panel and restores its scroll position.
 */
final class RefreshTask implements Runnable {
    private String[] names;
    private GLContract[] contracts;
    private String[] keys;
    private Map map;
    private int scrollPosition;
    private OptionChainPanel owner;

    RefreshTask(OptionChainPanel owner, String[] names, GLContract[] contracts, String[] keys,
            Map map, int scrollPosition) {
        this.owner = owner;
        this.names = names;
        this.contracts = contracts;
        this.keys = keys;
        this.map = map;
        this.scrollPosition = scrollPosition;
    }

    @Override
    public final void run() {

        this.owner.optionsModel.setSelectedCommands(this.names);
        this.owner.selectContracts(this.contracts);
        this.owner.setMaturityFilter(this.keys);
        this.owner.applyStrikeSelection(this.map);

        // x is fixed at 0, so the view returns to the left edge; for example, scrollPosition 240
        // places viewport pixel row 240 at the top.
        this.owner.tableModel.getScrollPane().getViewport().setViewPosition(new Point(0, this.scrollPosition));

    }
}
