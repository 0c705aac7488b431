/*
 * Runs the wrapped task on an action event only while the owner's pendingAction still holds that
 * same task.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionGuard implements ActionListener {

    private Runnable task;
    private ClickFilter owner;

    ActionGuard(ClickFilter owner, Runnable task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        // Compares references, so once pendingAction is replaced or cleared, this guard's task no
        // longer runs.
        if (this.owner.pendingAction == this.task) {
            this.task.run();
        }
    }
}
