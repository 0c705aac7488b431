/*
 * On each change of the tabbed pane, schedules a TabEnablingTask that reads this listener's fields
 * to enable or disable the given components.
 */
package app.ui;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class TabEnablingChangeListener implements ChangeListener {
    final JTabbedPane tabbedPane;

    final boolean disabled;

    final JComponent[] components;

    TabEnablingChangeListener(JTabbedPane tabbedPane, boolean disabled, JComponent[] components) {
        this.tabbedPane = tabbedPane;
        this.disabled = disabled;
        this.components = components;
    }

    @Override
    public final void stateChanged(ChangeEvent e) {
        // invokeLater runs the task after the current event is handled.
        SwingUtilities.invokeLater(new TabEnablingTask(this));
    }
}
