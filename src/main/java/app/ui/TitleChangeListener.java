/*
 * Passes a window's new title to WindowMenu.renameItem.
 */
package app.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class TitleChangeListener
    implements PropertyChangeListener
{
    private GatorWindow window;

    private WindowMenu menu;

    TitleChangeListener(final WindowMenu owner, final GatorWindow window)
    {
        this.menu = owner;
        this.window = window;
    }

    @Override
    public final void propertyChange(final PropertyChangeEvent e)
    {
        final Object value = e.getNewValue();
        // A null title is passed as null, and renameItem ignores it, so the item keeps its old
        // name.
        menu.renameItem(window, value == null? null : value.toString());
    }

}
