/*
 * Change listener that ignores every event; the panel passed to its constructor is not kept.
 */
package app.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class NoOpChangeListener implements ChangeListener {

    NoOpChangeListener(LinkedTacticsPanel2 panel) {
        super();
    }

    @Override
    public final void stateChanged(final ChangeEvent e) {
        //do nothing
    }
}
