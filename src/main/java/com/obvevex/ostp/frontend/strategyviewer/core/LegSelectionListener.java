package com.obvevex.ostp.frontend.strategyviewer.core;

public interface LegSelectionListener
{
    /**
     * Notifies that another <code>EditableLeg</code> has been selected.
     *  @param legIndex index of the currently selected leg.
     */
    void onLegSelected(int legIndex);
}
