/*
 * Ends editing in ButtonsCellEditor on any mouse press on the component it is attached to, which
 * is the editor's own panel.
 */
package com.obvevex.ostp.frontend.viewers.eticket;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class StopEditingListener extends MouseAdapter {
    private ButtonsCellEditor editor;

    StopEditingListener(ButtonsCellEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void mousePressed(MouseEvent event) {
        editor.fireEditingStopped();
    }

}
