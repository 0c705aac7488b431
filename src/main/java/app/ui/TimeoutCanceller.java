/*
 * Timer action that cancels its SwingWorker with interruption allowed, so a task that is still
 * running gets interrupted.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingWorker;

final class TimeoutCanceller implements ActionListener {


    private SwingWorker worker;

    TimeoutCanceller(SwingWorker worker) {
        this.worker = worker;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        worker.cancel(true);
    }
}
