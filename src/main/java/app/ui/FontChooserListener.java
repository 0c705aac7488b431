package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A listener for changes to any of the font combos, check boxes or font header settings.
 */
final class FontChooserListener implements ActionListener, ChangeListener
{
    /**
     * The font chooser panel containing this listener.
     */
    private FontChooserPanel chooser;

    /**
     * Constructor. Creates a listener.
     * 
     * @param parent
     *            The panel containing this listener.
     */
    FontChooserListener(FontChooserPanel parent)
    {
        chooser = parent;
    }

    /**
     * Invoked when a font combo/box setting is changed. Refreshes the panel preview.
     * 
     * @param e
     *            The event that caused this method to be invoked.
     */
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // Called for family and size combo changes; listeners are told only when Apply Font is
        // pressed.
        chooser.refreshPreview();
    }


    @Override
    public final void stateChanged(ChangeEvent e)
    {
        // Check box changes arrive here, including lock header, so the lock flag is synced before
        // the preview is rebuilt.
        chooser.headerLocked = chooser.lockHeaderBox.isSelected();
        chooser.refreshPreview();
    }
}
