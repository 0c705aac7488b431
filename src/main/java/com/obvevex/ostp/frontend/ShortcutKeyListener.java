/*
 * Key listener installed by ShortcutBinder that hands each key press, with its key code and
 * modifiers, to handleKey on every shortcut in array order.
 */
package com.obvevex.ostp.frontend;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class ShortcutKeyListener extends KeyAdapter {
    private KeyboardAction[] shortcuts;

    ShortcutKeyListener(ShortcutBinder shortcutBinder, KeyboardAction[] shortcuts) {
        this.shortcuts = shortcuts;
    }

    @Override
    public final void keyPressed(KeyEvent event) {
        for(KeyboardAction eachShortcut : shortcuts) {
            eachShortcut.handleKey(event.getKeyCode(), event.getModifiers());
        }
    }
}
