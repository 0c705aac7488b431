/*
 * Orders checkable items with selected ones first, then by name.
 */
package app.ui;

import java.util.Comparator;

final class ItemComparator implements Comparator {
    ItemComparator(CheckableItemList list) {
    }

    @Override
    public final int compare(Object a, Object b) {
        CheckableItem itemA = (CheckableItem)a;
        CheckableItem itemB = (CheckableItem)b;
        // The arguments are swapped so that a selected item sorts before an unselected one; ties
        // fall back to name order.
        int result = AppUtils.compareBooleans( itemB.selected, itemA.selected );
        if (result == 0) {
            result = AppUtils.compareNullable(itemA.name, itemB.name);
        }
        return result;
    }
 }
