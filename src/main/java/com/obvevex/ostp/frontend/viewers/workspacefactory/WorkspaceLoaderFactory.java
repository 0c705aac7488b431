package com.obvevex.ostp.frontend.viewers.workspacefactory;

import app.ui.AppUtils;

final public class WorkspaceLoaderFactory {
    private final static WorkspaceLoaderFactory INSTANCE = new WorkspaceLoaderFactory();

    private WorkspaceLoaderFactory() {
    }

    static public WorkspaceLoaderFactory getInstance() {
        return INSTANCE;
    }


    /**
     * Static, so callers need not go through getInstance(); the entry is created and registered if
     * this class has none yet.
     */
    static public WorkspaceLoader createLoader(Class type, boolean enabled) {
        AppUtils.requireNonNull(type);
        WorkspaceLoader loader = new WorkspaceLoader(WorkspaceRegistry.getInstance().getEntry(type), enabled);
        return loader;
    }
}
