/*
 * Runnable that reports progress in the status bar and then opens the order ticket at the stored x
 * and y position when it runs.
 */
package com.obvevex.ostp.frontend.viewers.workspacefactory;

import app.ui.TraderApp;

final class DeferredLayoutApplier implements Runnable {
    private int width;
    private int yPos;
    private int height;
    private int xPos;

    DeferredLayoutApplier(final OrderTicketLoader loaderContext, final int x, final int y, final int w, final int h) {
        this.xPos = x; this.yPos = y;
        this.width = w;this.height = h;
    }

    @Override
    public final void run() {
        TraderApp.showStatusMessage("Applying Loaded Workspace...KOE", false);
        TraderApp.getInstance().openOrderTicket(xPos, yPos);
    }
}
