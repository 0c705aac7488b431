/*
 * Swing Action stored in an ActionMap by ShortcutBinder; when its bound keystroke fires it calls
 * execute on the wrapped KeyboardAction.
 */
package com.obvevex.ostp.frontend;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ShortcutAction extends AbstractAction {
    private KeyboardAction shortcut;

    ShortcutAction(ShortcutBinder shortcutBinder, KeyboardAction shortcut) {
        this.shortcut = shortcut;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        shortcut.execute();
    }
}
