/*
 * Removes one item from the Window menu on the Swing event thread, queued by
 * WindowMenu.removeItem.
 */
package app.ui;

import javax.swing.JMenuItem;

final class RemoveMenuItemTask
    implements Runnable
{
    private JMenuItem item;

    private WindowMenu owner;

    RemoveMenuItemTask(final WindowMenu owner, final JMenuItem item)
    {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void run()
    {
        owner.menu.remove(item);
    }

}
