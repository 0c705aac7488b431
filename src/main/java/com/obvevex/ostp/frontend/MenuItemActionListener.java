package com.obvevex.ostp.frontend;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the shortcut's own key code and modifiers, so a menu click goes through the same
 * handleKey path as a key press.
 */
final class MenuItemActionListener implements ActionListener {
    private KeyboardAction shortcut;

    MenuItemActionListener(ShortcutBinder shortcutBinder, KeyboardAction shortcut) {
        this.shortcut = shortcut;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // run the shortcut with the keystroke mapped to the menu item
        shortcut.handleKey(shortcut.getKeyCode(), shortcut.getModifiers());
    }
}
