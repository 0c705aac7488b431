/*
 * Runnable that creates the order ticket through the application instance when it runs.
 */
package com.obvevex.ostp.frontend.viewers.workspacefactory;

import app.ui.TraderApp;

final class FinishLoadRunnable implements Runnable {
    FinishLoadRunnable(final OrderTicketLoader loaderContext) { }

    @Override
    public final void run() {
        TraderApp.getInstance().createOrderTicket();
    }
}
