/*
 * A read-only note area for FunctionKeyPanel that reports it neither takes part in focus traversal
 * nor manages focus, so keyboard focus moves past it.
 */
package com.obvevex.ostp.frontend;

import javax.swing.JTextArea;

final class NoFocusTextArea extends JTextArea {
    private static final long serialVersionUID = 1L;

	NoFocusTextArea(FunctionKeyPanel f) {
    }

    @Override
    public final boolean isFocusTraversable() {
        return false;
    }

    @Override
    public final boolean isManagingFocus() {
        return false;
    }
}
