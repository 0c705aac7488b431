package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Performs the repeat actions and stops repeating once the press has ended
 */
final class RepeatTick implements ActionListener {
    private RepeatButton owner;

    RepeatTick(RepeatButton owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        this.owner.fireRepeatAction();
        // Stops when the button is disabled, the press is released or the window is inactive.
        if ((!this.owner.isEnabled()) || (!this.owner.isModelPressed()) || (!this.owner.isWindowActive())) {
            this.owner.applyDefaultBorder();
        }
    }
}
