/*
 * OK-button handler for the good-till-date calendar dialog. It accepts the picked date only if it
 * lies after the current moment, stores it on the combo box as a good-till-date selection, and
 * closes the dialog. Otherwise it shows an error box over the dialog and leaves the dialog open so
 * the user can pick again.
 */
package app.ui;

import com.obvevex.ostp.clientserver.datamodel.types.TriggerValidity;
import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;
import com.toedter.calendar.JCalendar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

final class DatePickListener implements ActionListener {

	private JCalendar calendar;
	private JDialog dialog;
	private ValidityComboBox2 combo;
	
	DatePickListener(ValidityComboBox2 combo, JCalendar calendar, JDialog dialog) {
		this.combo = combo;
		this.calendar = calendar;
		this.dialog = dialog;
	}
	
    @Override
    public final void actionPerformed(ActionEvent event) {
        
    	Date selected;
        // The check is strictly after now, so a date equal to the current instant or earlier is
        // rejected.
        if ((selected = calendar.getDate()).after(new Date())) {
            combo.setValidityUntil(TriggerValidity.GOOD_TILL_DATE, selected);
            dialog.dispose();
            combo.requestFocus();
        } else {
            JOptionPane.showMessageDialog(dialog,
                    new StringBuilder("<html> <h4> <font color=red>")
                    .append(MessagesDatabase.MSG_1000210.getText())
                    .append(".</font></html>")
                    .toString(), MessagesDatabase.MSG_1000211.getText(), JOptionPane.ERROR_MESSAGE);
        }
    }

}
