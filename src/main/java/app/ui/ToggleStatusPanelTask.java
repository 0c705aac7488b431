/*
 * Runs on the Swing event thread to dock or detach the status panel for
 * StatusPanelManager.setShown.
 */
package app.ui;

import java.awt.Component;

final class ToggleStatusPanelTask
        implements Runnable
{
    private boolean show;
    private StatusPanelManager owner;

    ToggleStatusPanelTask(final StatusPanelManager owner,
            final boolean show)
    {
        this.owner = owner;
        this.show = show;
    }

    @Override
    public final void run()
    {
        // Docking removes the menu item and disposes of the frame, then adds the panel back with
        // the saved constraint.
        if (show) {
            owner.windowMenu.remove(owner.menuItem);
            if (owner.frame != null) {
                owner.frame.dispose();
                owner.frame = null;
            }
            owner.container.add(owner.statusPanel, owner.content);
        } else {
            owner.container.remove(owner.statusPanel);
            owner.frame = new StatusPanelFrame(owner.statusPanel);
            owner.windowMenu.add(owner.menuItem);
        }
        // The container and its parent are both validated, so the layout reflects the panel being
        // added or removed.
        owner.container.validate();
        final Component parent;
        if ((parent = owner.container.getParent()) != null) {
            parent.validate();
        }
    }

}
