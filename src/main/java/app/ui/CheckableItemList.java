/*
 * Holds one CheckableItem per sorted currency code from the converter and exposes a sorted view of
 * them as a combo box model. updateSelection sets each item's flag from a set of names. It then
 * stores the item back, so the view, ordered by ItemComparator, moves selected items to the front.
 */
package app.ui;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.swing.EventComboBoxModel;

import java.util.Iterator;
import java.util.Set;

import javax.swing.ComboBoxModel;

public final class CheckableItemList {
    private final EventList allItems     = new BasicEventList<>();
    private final EventList visibleItems = new SortedList<>(allItems, new ItemComparator(this));

    public CheckableItemList() {
        for (String code : new CurrencyConverter(FieldRegistry.getInstance()).getSortedCodes()) {
            allItems.add(new CheckableItem(this, code));
        }
    }

    public final ComboBoxModel getModel() {
        return new EventComboBoxModel<>(visibleItems);
    }

    public final void updateSelection(Set selection) {
        for (Iterator i = allItems.iterator(); i.hasNext();) {
            CheckableItem item = (CheckableItem)i.next();
            item.selected = selection.contains(item.name);
            int index = allItems.indexOf(item);
            // Setting the same item back at its index makes the event list publish an update, so
            // the sorted view and the combo box reorder for the changed flag; changing the field
            // alone fires no event.
            allItems.set( index, item );
        }
    }

    public final CheckableItem findItem(String name) {
        // A linear search by name over every item, returning null when none matches.
        for (CheckableItem checkable : (EventList<CheckableItem>) allItems) {
            if ( Values.equalsNullSafe(checkable.name, name) ) {
                return checkable;
            }
        }
        return null;
    }

 }
