/*
 * Combo box of order-validity choices. Entries live in a thread-safe GlazedLists list that is
 * shown through a SortedList using ValidityComparator. Entries are added through addValidityItem,
 * which removes any existing entry for the same validity first. rebuildValidityItems refills the
 * list according to the exchange id, with the action listener detached during the rebuild. A
 * static modal dialog lets the user pick a good-till date with a calendar.
 */
package app.ui;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.swing.EventComboBoxModel;

import com.obvevex.ostp.clientserver.datamodel.types.OrderValidity;
import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;
import com.toedter.calendar.JCalendar;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public final class ValidityComboBox extends JComboBox {

    private static final long serialVersionUID = -6253101836879299790L;

    private final ActionListener selectionListener;

    /**
     * One static DAY entry is shared by every combo box. resetToDefault puts it back.
     */
    private static final ValidityItem defaultItem = new ValidityItem(OrderValidity.DAY);

    final EventList items ;

    final OrderTicketPanel context;

    /**
     * This is false only while setValidityWithDate adds and selects an entry.
     */
    boolean updating = true;

    public ValidityComboBox(final OrderTicketPanel context) {

        // Display order comes from the comparator, not from the order of insertion, so index 0 is
        // the first entry in sorted order.
        items = GlazedLists.threadSafeList(new BasicEventList<ValidityItem>());
        final SortedList sorted = new SortedList<>(items, new ValidityComparator(this));
        setModel(new EventComboBoxModel<>(sorted));

        this.context = context;

        // actions
        this.setActionCommand("VALIDITY");

        // DAY is selected before the listener is attached, so this first selection does not reach
        // ValidityChangeListener.
        setValidityWithDate(OrderValidity.DAY, null);
        selectionListener = new ValidityChangeListener(this);
        this.addActionListener(selectionListener);
    }

    // -----------------------------------------------------------
    // API Start
    // -----------------------------------------------------------

    public final OrderValidity getValidity() {

        final ValidityItem item = (ValidityItem) this.getSelectedItem();
        return (item != null) ? item.getValidity() : null;
    }

    public final Date getGoodTillDate() {

        if (isGoodTillDate()) {
            // The cast is safe here: isGoodTillDate is true only when a selected item exists and
            // has GOOD_TILL_DATE.
            return ((ValidityItem)this.getSelectedItem()).getExpiry();
        }

        return null;
    }

    public final boolean isGoodTillDate() {
        return (getValidity() == OrderValidity.GOOD_TILL_DATE);
    }

    public final void setValidity(final OrderValidity validity) {
        setValidityWithDate(validity, null);
    }

    public final void setValidityWithDate(final OrderValidity validity, final Date goodTillDate) {

        updating = false;

        final ValidityItem item = addValidityItem(validity, goodTillDate);
        setSelectedItem(item);

        updating = true;
    }

    private ValidityItem addValidityItem(final OrderValidity validity, final Date goodTillDate) {

        final ValidityItem item = new ValidityItem(validity, goodTillDate);
        // For other validities, the entry that ValidityItem's equality treats as equal is removed.
        // For GOOD_TILL_DATE, the first such entry is removed whatever its date. So if an entry
        // with date A exists and date B is set, one entry with date B remains.
        if (validity != OrderValidity.GOOD_TILL_DATE) {
             items.remove(item);
        }
        else {
            ValidityItem isGoodTillDatefound = null;
            for (ValidityItem found : (EventList<ValidityItem>) items) {
                if ((found).getValidity() == OrderValidity.GOOD_TILL_DATE) {
                    isGoodTillDatefound = found;
                    break;
                }
            }

            if (isGoodTillDatefound != null) {
                items.remove(isGoodTillDatefound);
            }
        }

        items.add(item);

        return item;
    }

    public final void rebuildValidityItems(final String instrumentExchangeId) {

        // The listener is detached so that clearing and re-adding fire no selection events. It is
        // re-attached before setSelectedIndex(0), so that final selection does notify. An id
        // matching both isStockExchange and isDerivative gets DAY, FILL_OR_KILL and GOOD_TILL_DATE
        // with no date.
        this.removeActionListener(selectionListener);
        items.clear();
        addValidityItem(OrderValidity.DAY, null);

        if (ExchangeId.isStockExchange(instrumentExchangeId)) {
            addValidityItem(OrderValidity.FILL_OR_KILL, null);
        }
        if (ExchangeId.isPrimary(instrumentExchangeId) || ExchangeId.isXlme(instrumentExchangeId)) {
            addValidityItem(OrderValidity.IMMEDIATE_OR_CANCEL, null);
        }
        if (ExchangeId.isRestricted(instrumentExchangeId)) {
            addValidityItem(OrderValidity.GOOD_TILL_CANCEL, null);
        }
        if (ExchangeId.isDerivative(instrumentExchangeId)) {
            addValidityItem(OrderValidity.GOOD_TILL_DATE, null);
        }

        if (ExchangeId.isExcluded(instrumentExchangeId)) {
            addValidityItem(OrderValidity.CLOSING, null);
        }
        if (ExchangeId.isMeff(instrumentExchangeId)) {
            addValidityItem(OrderValidity.PREOPEN, null);
        }

        this.addActionListener(selectionListener);
        this.setSelectedIndex(0);
    }

    public final void resetToDefault() {
        // The listener is removed here and not re-attached. rebuildValidityItems attaches it
        // again.
        this.removeActionListener(selectionListener);
        items.clear();
        items.add(defaultItem);
        this.setSelectedIndex(0);
    }

    // modal dialog for picking a good-till date, preset to the given date if any
    static void openDateDialog(final ValidityComboBox comboBox, final Date date) {

        final JFrame frame = comboBox.context.getFrame();
        // The dialog is modal, so setVisible blocks until the OK or Cancel listener closes it. The
        // calendar is preset only when a date is given.
        final JDialog dialog = new JDialog(frame, true);
        dialog.setTitle(MessagesDatabase.MSG_1000207.getMessage());

        final JCalendar calendar = new JCalendar();
        if (date != null) {
            calendar.setDate(date);
        }

        final JButton confirmButton = new JButton(MessagesDatabase.MSG_1000208.getMessage());
        final JButton cancelButton = new JButton(MessagesDatabase.MSG_1000209.getMessage());

        final JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(confirmButton);
        buttonPanel.add(cancelButton);

        cancelButton.addActionListener(new CancelListener(comboBox, dialog));
        confirmButton.addActionListener(new OkListener(comboBox, calendar, dialog));

        dialog.add(calendar, BorderLayout.CENTER);
        dialog.add(buttonPanel, BorderLayout.SOUTH);
        dialog.setLocationRelativeTo(frame);
        dialog.pack();
        dialog.setVisible(true);
    }
}
