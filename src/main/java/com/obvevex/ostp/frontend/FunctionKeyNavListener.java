/*
 * Gives the function keys a second use inside FunctionKeyPanel. One instance is attached to each
 * of the panel's nine text fields, so pressing F1 to F7 in any of them moves focus to the matching
 * field.
 */
package com.obvevex.ostp.frontend;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class FunctionKeyNavListener extends KeyAdapter {
    private FunctionKeyPanel panel;

    FunctionKeyNavListener(FunctionKeyPanel f) {
        super();
        this.panel = f;
    }

    // Key codes 112 to 118 are F1 to F7; each moves focus to its field
    @Override
    public final void keyPressed(KeyEvent event) {
        // No branch matches F8 or any other key, so those keys leave focus where it is.
        if (event.getKeyCode() == KeyEvent.VK_F1)
            panel.f1Field.requestFocus();
        else if (event.getKeyCode() == KeyEvent.VK_F2)
            panel.f2Field.requestFocus();
        else if (event.getKeyCode() == KeyEvent.VK_F3)
            panel.f3Field.requestFocus();
        else if (event.getKeyCode() == KeyEvent.VK_F4)
            panel.f4Field.requestFocus();
        else if (event.getKeyCode() == KeyEvent.VK_F5)
            panel.f5Field.requestFocus();
        else if (event.getKeyCode() == KeyEvent.VK_F6)
            panel.f6Field.requestFocus();
        else if (event.getKeyCode() == KeyEvent.VK_F7)
            panel.f7Field.requestFocus();
    }
}
