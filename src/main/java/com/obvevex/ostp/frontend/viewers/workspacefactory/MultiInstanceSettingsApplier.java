/*
 * Calls createWindow on the wrapped MultiInstanceWindow with each settings object passed to apply.
 */
package com.obvevex.ostp.frontend.viewers.workspacefactory;

import app.ui.MultiInstanceWindow;

import com.obvevex.ostp.frontend.multiInstance.MultiInstanceWindowSettings;

public final class MultiInstanceSettingsApplier {
    private final MultiInstanceWindow delegate;

    public MultiInstanceSettingsApplier(MultiInstanceWindow delegate) {
        this.delegate = delegate;
    }

    public void apply(MultiInstanceWindowSettings settings) {
        delegate.createWindow(settings);
    }
}
