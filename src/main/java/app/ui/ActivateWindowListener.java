/*
 * Brings a window to the front when its Window menu item is chosen: it de-iconifies the window,
 * raises it, focuses it and selects it.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActivateWindowListener
    implements ActionListener
{
    private GatorWindow window;

    ActivateWindowListener(final WindowMenu owner, final GatorWindow window)
    {
        this.window = window;
    }

    @Override
    public final void actionPerformed(final ActionEvent e)
    {
        // Failures from setIcon or setSelected are ignored, so the window is still raised and
        // focused.
        if (window.isIcon()) {
            try {
                window.setIcon(false);
            } catch (final Exception ignored) {}
        }
        window.toFront();
        window.requestFocus();
        try {
            window.setSelected(true);
        } catch (final Exception ignored) {}
    }

}
