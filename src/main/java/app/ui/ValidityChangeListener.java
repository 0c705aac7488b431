/*
 * Reacts to each action on the validity combo box. For good-till-date, it opens the owner's date
 * dialog only while the owner's updating flag is set, queuing that work with invokeLater so it
 * runs after the current event. For any other validity, it clears the expiry date on every item in
 * the owner's list.
 */
package app.ui;

import ca.odell.glazedlists.EventList;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/** Listener acting on changes of the validity selection. */
final class ValidityChangeListener implements ActionListener
{
    // Fields
    final ValidityComboBox owner;

    // Constructors
    ValidityChangeListener(ValidityComboBox owner)
    {
        this.owner = owner;
    }

    // Listener method
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        if (this.owner.isGoodTillDate())
        {
            if (this.owner.updating)
            {
                SwingUtilities.invokeLater(new ValidityResetTask(this));
            }
        }
        else
        {
            for (ValidityItem vi : (EventList<ValidityItem>) this.owner.items)
            {
                if (vi.getExpiry() != null)
                {
                    vi.clearExpiry();
                }
            }
        }
    }
}
