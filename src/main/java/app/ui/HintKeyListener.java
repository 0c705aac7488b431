/*
 * Recolours a HintTextField after each key release: grey while the displayed text equals the hint,
 * black for any other non-empty text.
 */
package app.ui;

import java.awt.Color;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * KeyListener implementation
 */
final class HintKeyListener extends KeyAdapter {
    private String hint;
    private HintTextField owner;

    HintKeyListener(HintTextField owner, String hint) {
        this.owner = owner;
        this.hint = hint;
    }

    @Override
    public final void keyReleased(KeyEvent event) {
        String text = this.owner.getRawText();
        // An empty field keeps its current colour; the focus listener restores the grey hint when
        // focus leaves.
        if ((text == null) || (text.length() > 0)) {
            if ((text != null) && (text.equals(this.hint))) {
                this.owner.setForeground(Color.GRAY);
                return;
            }
            this.owner.setForeground(Color.BLACK);
        }
    }
}
