package app.ui;

import com.obvevex.ostp.clientserver.datamodel.types.OrderValidity;
import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;
import com.toedter.calendar.JCalendar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/** Action listener that accepts the date chosen in the calendar dialog. */
final class OkListener implements ActionListener
{
    // Fields
    private JCalendar calendar;
    private JDialog dialog;
    private ValidityComboBox owner;

    // Constructor
    OkListener(ValidityComboBox owner, JCalendar cal, JDialog dlg)
    {
        super();
        this.owner = owner;
        this.calendar = cal;
        this.dialog = dlg;
    }

    // Public methods
    /** Apply the chosen date as good-till-date if it lies in the future. */
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        Date date = this.calendar.getDate();
        // Strictly after now: a date equal to the current instant is rejected too, and the dialog
        // stays open.
        if (date.after(new Date()))
        {
            // The date is applied before the dialog closes, so the owner holds it by the time
            // focus returns.
            this.owner.setValidityWithDate(OrderValidity.GOOD_TILL_DATE, date);
            this.dialog.dispose();
            // Only a valid date closes the dialog; on error the message is shown over the
            // still-open dialog.
            this.owner.requestFocus();
        }
        else
        {
            // Can't be a date in the past
            JOptionPane.showMessageDialog(
                this.dialog, "<html> <h4> <font color=red>" + MessagesDatabase.MSG_1000210.getText() + ".</font></html>",
                MessagesDatabase.MSG_1000211.getText(),
                JOptionPane.ERROR_MESSAGE);
        }
    }
}
