/*
 * Property listener that stops a timer once a SwingWorker reaches DONE, which also happens after
 * cancellation, so a worker that finishes first is not cancelled afterwards.
 */
package app.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingWorker;
import javax.swing.Timer;

final class TimerStopper implements PropertyChangeListener {

    private Timer timer;
    TimerStopper(Timer timer) {
        this.timer = timer;
    }

    @Override
    public final void propertyChange(PropertyChangeEvent evt) {
        // Other bound properties, such as progress, are ignored.
        if (evt.getPropertyName().equals("state")) {
            SwingWorker.StateValue state = (SwingWorker.StateValue) evt.getNewValue();

            if (state.equals(SwingWorker.StateValue.DONE))
                timer.stop();
        }
    }
}
