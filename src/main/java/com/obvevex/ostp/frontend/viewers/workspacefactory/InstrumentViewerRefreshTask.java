package com.obvevex.ostp.frontend.viewers.workspacefactory;

import app.AppContext;

final class InstrumentViewerRefreshTask implements Runnable {
    /**
     * The loader argument is not stored.
     */
    InstrumentViewerRefreshTask(InstrumentViewerWorkspaceLoader instrumentViewerWorkspaceLoader) {
    }

    @Override
    public final void run() {
        // The call passes true to refreshInstrumentViewer.
        AppContext.getInstance().refreshInstrumentViewer(true);
    }
}
