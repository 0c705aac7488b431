package app.ui;

import java.util.Comparator;

import javax.swing.JMenuItem;

/**
 * Orders menu items by their text ignoring case; if either item is null the pair is compared by
 * AppUtils.compareObjects instead.
 */
final class MenuItemTextComparator implements Comparator {
    MenuItemTextComparator(TraderApp appContext) { }
    public final int compare(Object o1, Object o2) {
        // Elements that are not JMenuItem fail here with ClassCastException.
        JMenuItem menuItem1 = (JMenuItem)o1;
        JMenuItem menuItem2 = (JMenuItem)o2;
        if(menuItem1 == null || menuItem2 == null) {
            return AppUtils.compareObjects(menuItem1, menuItem2);
        }
        return AppUtils.compareStringsIgnoreCase(menuItem1.getText(), menuItem2.getText());
    }    
    
}
