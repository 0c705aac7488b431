/*
 * Re-applies the trader filter in the dialog each time a key is released on a component this
 * listener is attached to.
 */
package com.obvevex.ostp.frontend.viewers.eticket;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class FilterKeyListener
    implements KeyListener
{

    final public void keyReleased(KeyEvent keyevent)
    {
        dialog.matcher.refreshFilter();
    }

    /**
     * Typed and pressed events are ignored.
     */
    final public void keyTyped(KeyEvent keyevent) { }

    final public void keyPressed(KeyEvent keyevent) { }

    FilterKeyListener(TradersFilterDialog tradersfilterdialog)
    {
        dialog = tradersfilterdialog;
    }

    private TradersFilterDialog dialog;
}
