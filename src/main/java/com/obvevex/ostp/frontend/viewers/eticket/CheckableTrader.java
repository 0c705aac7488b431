/*
 * Row bean for the traders dialog: a trader name plus a checked flag, each firing a property
 * change so the dialog's observable list sees edits. Changing the flag can also drop the row from
 * the dialog's filtered list when it no longer fits the status filter.
 */
package com.obvevex.ostp.frontend.viewers.eticket;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class CheckableTrader {
    /**
     * setChecked unboxes the new value, so it must not be null.
     */
    private Boolean checked;
    String trader;
    /**
     * ObservableElementList's bean connector registers its listener here through
     * addPropertyChangeListener.
     */
    private final PropertyChangeSupport support;


    /**
     * Back-reference used to read the status combo and to edit the filtered list.
     */
    final TradersFilterDialog dialog;


    public CheckableTrader(TradersFilterDialog dialog, Boolean checked, String trader) {
        this.dialog = dialog;
        this.support = new PropertyChangeSupport(this);
        this.checked = checked;
        this.trader = trader;
    }

    public Boolean getChecked() {
        return checked;
    }

    /**
     * When checkbox is checked, the item is removed from the table, if
     * appropriate.
     *
     * @param checked
     *            checked status
     */
    public void setChecked(Boolean checked) {
        Boolean oldValue = this.checked;
        this.checked = checked;
        // PropertyChangeSupport fires only when the old and new values differ.
        support.firePropertyChange("checked", oldValue, checked);
        if (checked) {
            // Index 2 is "Not selected", which a just-checked trader no longer fits, so its row is
            // removed from filteredTraders.
            if (dialog.statusCombo.getSelectedIndex() == 2)
                dialog.filteredTraders.remove(this);
        } else {
            // Index 1 is "Selected", so unchecking there removes the row from filteredTraders.
            if (dialog.statusCombo.getSelectedIndex() == 1)
                dialog.filteredTraders.remove(this);
        }
    }

    public String getTrader() {
        return trader;
    }

    public void setTrader(String trader) {
        String oldValue = this.trader;
        this.trader = trader;
        support.firePropertyChange("trader", oldValue, trader);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        support.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        support.removePropertyChangeListener(listener);
    }
}
