/*
 * Combo box of order validity choices, backed by a thread-safe Glazed Lists list and shown through
 * a SortedList ordered by validity. addItem puts entries in the list, first removing an equal item
 * or, for good-till-date, any existing good-till-date item. setValidityUntil selects an entry and
 * marks the change as programmatic, so ValidityActionListener does not open the calendar. The
 * good-till-date entry carries the chosen expiry date.
 */
package app.ui;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.swing.EventComboBoxModel;

import com.obvevex.ostp.clientserver.datamodel.types.TriggerValidity;

import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Iterator;

import javax.swing.JComboBox;

public final class ValidityComboBox2 extends JComboBox {
	private static final long serialVersionUID = -6253101836879299790L;
	
	private final ActionListener listener;
	/**
	 * A single shared instance that resetToDefault installs.
	 */
	private static final ValidityItem2 defaultItem = new ValidityItem2(TriggerValidity.DEFAULT);
	
	/**
	 * ValidityActionListener also iterates this list to clear dates.
	 */
	final EventList items = GlazedLists.threadSafeList(new BasicEventList());
	final OrderTicketPanel context;
	
	/**
	 * True except while setValidityUntil runs; ValidityActionListener reads it to tell user
	 * selections from programmatic ones.
	 */
	boolean updatingSelection = true;
	
    public ValidityComboBox2(final OrderTicketPanel context) {
    	this.context = context;
        // Display order comes from ValidityComparator2, not from insertion order.
        final SortedList validity = new SortedList(items, new ValidityComparator2(this));
        setModel(new EventComboBoxModel(validity));
        setActionCommand("VALIDITY"); 

        // The list starts empty, so this adds and selects a single Day item, and it runs before
        // the listener is attached.
        setValidity(TriggerValidity.DAY);

        listener = new ValidityActionListener(this);
        addActionListener(listener);
    }
    
    public final TriggerValidity getValidity() {
    	
    	ValidityItem2 selected;
        // Null when nothing is selected, for example when the list is empty.
        if ((selected = (ValidityItem2) getSelectedItem()) == null) {
            return null;
        }
        return selected.getValidity();
    }

    public final Date getDate() {
    	// Guarded by isGoodTillDate, so the cast only runs on a non-null selection.
    	if (isGoodTillDate()) {
    		return ((ValidityItem2) getSelectedItem()).getDate();
    	}
    	return null;
    }

    public final boolean isGoodTillDate() {
        if (getValidity() == TriggerValidity.GOOD_TILL_DATE) {
            return true;
        }
        return false;
    }

    public final void setValidity(TriggerValidity validity) {
        setValidityUntil(validity, null);
    }

    /**
     * The item is added or replaced first, and then that same instance is selected, so the
     * selection carries the given date.
     */
    public final void setValidityUntil(TriggerValidity validity, Date date) {
        updatingSelection = false;
        setSelectedItem(addItem(validity, date));
        updatingSelection = true;
    }

    /**
     * For example, adding GOOD_TILL_DATE with a new date removes the old good-till-date item even
     * if its date differs, so one such entry remains. For other validities, only an equal item,
     * meaning the same validity and date, is removed before the new one is appended.
     */
    private ValidityItem2 addItem(TriggerValidity validity, Date date) {
        
		ValidityItem2 item = new ValidityItem2(validity, date);
        if (validity == TriggerValidity.GOOD_TILL_DATE) {
        	// only one good-till-date entry is kept, whatever its date
        	ValidityItem2 existing = null;            
            for (Iterator it = items.iterator(); it.hasNext();) {
            	ValidityItem2 nxt = (ValidityItem2) it.next();
                if (nxt.getValidity() == TriggerValidity.GOOD_TILL_DATE) {
                    existing = nxt;
                    break;
                }
            }
            if (existing != null) {
                items.remove(existing);
            }
        } else {
            items.remove(item);
        }	
        items.add(item);
        return item;
    }
    
    /**
     * Rebuilds all five choices with the listener detached so the adds do not trigger it. It then
     * re-attaches the listener and selects index 0, the first item in sorted order.
     */
    public final void reset() {

    	removeActionListener(listener);
        items.clear();
        addItem(TriggerValidity.DEFAULT, null);
        addItem(TriggerValidity.DAY, null);
        addItem(TriggerValidity.IMMEDIATE_OR_CANCEL, null);
        addItem(TriggerValidity.GOOD_TILL_CANCEL, null);
        addItem(TriggerValidity.GOOD_TILL_DATE, null);
        addActionListener(listener);
        setSelectedIndex(0);
    }
    
    /**
     * Leaves only the shared DEFAULT item and selects it; the action listener stays detached until
     * reset re-attaches it.
     */
    public final void resetToDefault() {
    	removeActionListener(listener);
        items.clear();
        items.add(defaultItem);
    	setSelectedIndex(0);
    }
}
