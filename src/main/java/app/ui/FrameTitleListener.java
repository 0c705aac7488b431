/*
 * Passes a JFrame's new title to WindowMenu.renameItem, which re-sorts the item under that title.
 */
package app.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;

final class FrameTitleListener
    implements PropertyChangeListener
{
    private JFrame frame;

    private WindowMenu menu;

    FrameTitleListener(final WindowMenu owner, final JFrame frame)
    {
        this.menu = owner;
        this.frame = frame;
    }

    @Override
    public final void propertyChange(final PropertyChangeEvent e)
    {
        menu.renameItem(frame, e.getNewValue().toString());
    }

}
