/*
 * Deferred click task that, when run, passes the stored mouse event to the owning panel's
 * handleRowClick with true as the second argument.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.event.MouseEvent;

final class MouseReleaseTask2 implements Runnable {
    private MouseEvent event;
    private TableMouseHandler parent;

    MouseReleaseTask2(TableMouseHandler tableMouseHandler, MouseEvent e) {
        this.parent = tableMouseHandler;
        this.event = e;
    }

    @Override
    public final void run() {
        this.parent.owner.handleRowClick(this.event, true);
    }
}
