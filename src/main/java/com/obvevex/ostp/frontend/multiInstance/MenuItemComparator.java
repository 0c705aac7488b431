/*
 * Orders menu items by their text through AppUtils.compareStringsIgnoreCase, leaving any
 * comparison with a null item to AppUtils.compareObjects; WindowMenu uses it to keep window
 * entries sorted.
 */
package com.obvevex.ostp.frontend.multiInstance;

import app.ui.AppUtils;

import java.util.Comparator;

import javax.swing.JMenuItem;

final class MenuItemComparator implements Comparator
{
    @Override
    public final int compare(Object o1, Object o2)
    {
        final JMenuItem item1 = (JMenuItem) o1;
        final JMenuItem item2 = (JMenuItem) o2;
        if ((item1 == null) || (item2 == null)) {
            return AppUtils.compareObjects(item1, item2);
        }
        else {
            return AppUtils.compareStringsIgnoreCase(item1.getText(), item2.getText());
        }
    }
}
