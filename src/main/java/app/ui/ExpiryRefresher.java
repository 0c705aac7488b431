/*
 * Runnable that ValidityActionListener queues on the Swing event thread to build a modal calendar
 * dialog over the ticket's frame. The calendar is preset to the combo's current good-till date
 * when one exists. The OK button goes to DatePickListener and Cancel to CloseDialogListener, and
 * both share the same dialog and combo box.
 */
package app.ui;

import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;
import com.toedter.calendar.JCalendar;

import java.awt.BorderLayout;
import java.util.Date;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

final class ExpiryRefresher implements Runnable {

	private ValidityActionListener listener;
	
	ExpiryRefresher(ValidityActionListener listener) {
		this.listener = listener;
	}
	
	// shows a modal calendar for picking the good-till date
	@Override
	public final void run() {
		
		ValidityComboBox2 combo = listener.combo;		
        // Null unless the combo currently shows a good-till-date item with a date set; in that
        // case the calendar keeps its own default date.
        Date date = combo.getDate();
        
        final JFrame frame = combo.context.getFrame();
        final JDialog dialog = new JDialog(frame, true);
        dialog.setTitle(MessagesDatabase.MSG_1000207.getText());
        final JCalendar calendar = new JCalendar();
        if (date != null) {
            calendar.setDate(date);
        }
        final JButton ok = new JButton(MessagesDatabase.MSG_1000208.getText());
        final JButton cancel = new JButton(MessagesDatabase.MSG_1000209.getText());
        JPanel buttons = new JPanel();
        buttons.setLayout(new BoxLayout(buttons, BoxLayout.X_AXIS));
        buttons.add(Box.createHorizontalGlue());
        buttons.add(ok);
        buttons.add(cancel);
        cancel.addActionListener(new CloseDialogListener(combo, dialog));
        ok.addActionListener(new DatePickListener(combo, calendar, dialog));
        dialog.add(calendar, BorderLayout.CENTER);
        dialog.add(buttons, BorderLayout.SOUTH);
        dialog.setLocationRelativeTo(frame);
        dialog.pack();
        // Because the dialog is modal, setVisible blocks here until the dialog is closed or
        // disposed by one of the two button listeners.
        dialog.setVisible(true);
		
	}

}
