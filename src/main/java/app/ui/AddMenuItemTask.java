/*
 * Runs on the Swing event thread to put a menu item into the Window menu at a sorted index, under
 * its current title.
 */
package app.ui;

import javax.swing.JMenuItem;

final class AddMenuItemTask
    implements Runnable
{
    private NamedMenuItem namedItem;

    private String title;

    private int index;

    private WindowMenu owner;

    AddMenuItemTask(final WindowMenu owner, final NamedMenuItem namedItem, final String title, final int index)
    {
        this.owner = owner;
        this.namedItem = namedItem;
        this.title = title;
        this.index = index;
    }

    @Override
    public final void run()
    {
        final JMenuItem item = namedItem.getMenuItem();
        // Removing the item first means a renamed item is moved rather than added twice.
        owner.menu.remove(item);
        item.setText(title);
        // The index was taken from the sorted title list in WindowMenu.addItem.
        owner.menu.add(item, index);
    }

}
