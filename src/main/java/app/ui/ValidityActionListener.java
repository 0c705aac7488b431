/*
 * Handles selection changes of the validity combo box. Choosing good-till-date opens the calendar
 * dialog on a later event-thread turn, while any other choice clears the date stored on every
 * item.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.SwingUtilities;

final class ValidityActionListener implements ActionListener {
	
	final ValidityComboBox2 combo;
	
    ValidityActionListener(ValidityComboBox2 combo) {
    	this.combo = combo;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        
        if (combo.isGoodTillDate()) {
            // The flag is false while setValidityUntil changes the selection from code, so
            // programmatic selections do not open the dialog.
            if (combo.updatingSelection) {
            	// Deferred with invokeLater so the modal dialog opens after the combo's own event
            	// handling has finished.
            	SwingUtilities.invokeLater(new ExpiryRefresher(this));
            }
        } else {       	
            for (Iterator it = combo.items.iterator(); it.hasNext();) {
            	ValidityItem2 i;
                if ((i = (ValidityItem2) it.next()).getDate() != null) {
                    i.clearDate();
                }
            }
        }
    }

}
