/*
 * Key listener that, when the Delete key is released, builds a new DeleteContractsListener for its
 * tab and runs it with a null event.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class DeleteKeyListener extends KeyAdapter {
    private CustomInstrumentViewerTab tab;

    DeleteKeyListener(CustomInstrumentViewerTab tab) {
        this.tab = tab;
    }

    @Override
    public final void keyReleased(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.VK_DELETE) {
            new DeleteContractsListener(tab).actionPerformed(null);
        }
    }
}
