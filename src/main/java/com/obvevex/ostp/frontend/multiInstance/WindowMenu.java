/*
 * Keeps a menu whose first item adds a window, followed by a separator and one item per window
 * sorted by text. Window items start at index 2; the separator is added with the first window item
 * and removed with the last. A title set mirrors the item texts so that containsTitle and
 * uniqueTitle avoid scanning the menu.
 */
package com.obvevex.ostp.frontend.multiInstance;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * Menu with an entry to add a window, followed by one sorted item per window
 * 
 */
public class WindowMenu implements WindowMenuController
{
    // instance fields
    private final JMenu menu;
    /**
     * Holds the title of each window item; being a set, two windows with the same title share one
     * entry.
     */
    private final Set<String> titles = new HashSet<String>();

    public WindowMenu(String menuName, ActionListener listener)
    {
        this.menu = new JMenu(menuName);
        JMenuItem menuItem = new JMenuItem(new StringBuilder().append("Add ").append(menuName)
                .toString());
        menu.add(menuItem);
        menuItem.addActionListener(listener);
    }

    @Override
    public final void removeItem(String title)
    {
        // Only the first item with this exact title is removed.
        for (int i = 2; i < menu.getMenuComponentCount(); i++) {
            JMenuItem menuItem = (JMenuItem) menu.getMenuComponent(i);
            if (menuItem.getText().equals(title)) {
                menu.remove(i);
                titles.remove(title);
                break;
            }
        }
        
        // A count of 2 leaves just the add item and the separator, so the separator goes too.
        if (menu.getMenuComponentCount() == 2) {
            // there is only the separator left
            menu.remove(1);
        }
    }

    @Override
    public final void renameItem(String oldTitle, String newTitle)
    {
        for (int i = 2; i < menu.getMenuComponentCount(); i++) {
            JMenuItem menuItem = (JMenuItem) menu.getMenuComponent(i);
            if (menuItem.getText().equals(oldTitle)) {
                menuItem.setText(newTitle);
                sortItems();
                titles.remove(oldTitle);
                titles.add(newTitle);
                return;
            }
        }
    }

    private void sortItems()
    {
        // get items
        final List<JMenuItem> menuItems = new ArrayList<JMenuItem>();
        // s is read before the loop because each step removes the item at index 2 and shrinks the
        // menu; with five components the loop moves the three window items out.
        for (int i = 2, s = menu.getMenuComponentCount(); i < s; i++) {
            menuItems.add((JMenuItem) menu.getMenuComponent(2));
            menu.remove(2);
        }
        // sort
        Collections.sort(menuItems, new MenuItemComparator());
        // set items
        for (JMenuItem menuItem : menuItems) {
            menu.add(menuItem);
        }
    }

    @Override
    public final void addItem(ManagedWindow window)
    {
        // Only the add item is present, so this is the first window item and needs a separator
        // before it.
        if (menu.getMenuComponentCount() == 1) {
            menu.add(new JSeparator());
        }
        JMenuItem menuItem = new JMenuItem(window.getTitle());
        menu.add(menuItem);
        sortItems();
        titles.add(window.getTitle());
        menuItem.addActionListener(window);
    }

    @Override
    public final boolean containsTitle(String title)
    {
        return titles.contains(title);
    }

    public final String uniqueTitle(String title)
    {
        int counter = 0;
        String ret = null;
        do {
            // Numbering starts at 1 and the bare title is never returned; for "Chart" with "Chart
            // 1" taken the result is "Chart 2".
            ret = title + " " + ++counter;
        } while (titles.contains(ret));
        
        return ret;
    }

    public final JMenu getMenu()
    {
        return menu;
    }
}
