/*
 * Removes a window's Window menu entry when its "closed" property becomes TRUE.
 */
package app.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class VisibleChangeListener
    implements PropertyChangeListener
{
    private GatorWindow window;

    private WindowMenu menu;

    VisibleChangeListener(final WindowMenu owner, final GatorWindow window)
    {
        this.window = window;
        this.menu = owner;
    }

    @Override
    public final void propertyChange(final PropertyChangeEvent e)
    {
        // Any other new value, such as FALSE, is ignored.
        if (e.getNewValue().equals(Boolean.TRUE)) {
            menu.removeWindow(window);
        }
    }

}
