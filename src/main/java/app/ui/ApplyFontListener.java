package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A listener for the "Apply Font" button.
 * 
 */
final class ApplyFontListener implements ActionListener
{
    /**
     * The panel containing this listener, where the "Apply Font" button appears.
     */
    private FontChooserPanel chooser;

    /**
     * Constructor to create a new listener.
     * 
     * @param parent
     *            The panel containing this listener.
     */
    ApplyFontListener(FontChooserPanel parent)
    {
        chooser = parent;
    }

    /**
     * Invoked when the Apply Font button is pressed. Notifies the listeners of the current font.
     * 
     * @param e
     *            The event that caused this method to be invoked.
     * 
     */
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // Sends the font last built by refreshPreview, not one read fresh from the controls.
        chooser.notifyListeners(chooser.currentFont);
    }
}
