/*
 * Enables the listener's components only when the pane has more than one tab and the disabled flag
 * is false; otherwise disables them.
 */
package app.ui;

import javax.swing.JComponent;

final class TabEnablingTask implements Runnable {
    private TabEnablingChangeListener owner;

    TabEnablingTask(TabEnablingChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        boolean enabled = owner.tabbedPane.getTabCount() > 1 && !owner.disabled;

        for (JComponent component : owner.components) {
            component.setEnabled(enabled);
        }
    }
}
