/*
 * Runnable that asks TraderApp to refresh the instrument viewer, passing true; the constructor
 * stores nothing.
 */
package com.obvevex.ostp.frontend.viewers.workspacefactory;

import app.ui.TraderApp;

final class InstrumentViewerRefreshTask implements Runnable {
    InstrumentViewerRefreshTask(InstrumentViewerWorkspaceLoader instrumentViewerWorkspaceLoader) {
    }

    @Override
    public final void run() {
        TraderApp.getInstance().refreshInstrumentViewer(true);
    }
}
