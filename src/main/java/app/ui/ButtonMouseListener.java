package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Ends editing when an enabled action button is released, which leads the table to read the value
 * and so fire the action.
 */
final class ButtonMouseListener extends MouseAdapter
{
    private ActionCellEditor editor;

    ButtonMouseListener(final ActionCellEditor editor)
    {
        super();
        this.editor = editor;
    }

    @Override
    public final void mouseReleased(final MouseEvent e)
    {
        if (editor.button.isEnabled())
        {
            // leave edit mode as soon as the button is released
            editor.fireEditingStopped();
        }
    }

}
