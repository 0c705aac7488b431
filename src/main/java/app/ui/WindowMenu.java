/*
 * Keeps the Swing "Window" menu listing open windows and frames, sorted by title ignoring case.
 * The map and the sorted title list are changed under the object lock. Menu changes are then
 * queued to the event thread as AddMenuItemTask and RemoveMenuItemTask. Listeners attached in
 * addWindow and addFrame call back into renameItem, removeWindow and removeFrame as titles change
 * or windows close.
 */
package app.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

public final class WindowMenu
{
    private static final Comparator titleOrder = new TitleComparator();

    /**
     * Package-private so the queued menu tasks can change it.
     */
    final JMenu menu;

    /**
     * Sorted titles of listed items, used only to find each item's menu index. Equal titles appear
     * once per item.
     */
    private final List titles = new ArrayList();

    /**
     * Keys are GatorWindow or JFrame instances, and each maps to its one NamedMenuItem.
     */
    private final Map itemsByWindow = new HashMap();

    public WindowMenu()
    {
        menu = new JMenu("Window");
    }

    public final JMenu getMenu()
    {
        return menu;
    }

    public final synchronized void addWindow(
        final GatorWindow window)
    {
        // Null windows and windows already listed are ignored, so each window has at most one item
        // and one set of listeners.
        if ((window != null) && (!itemsByWindow.containsKey(window))) {
            final NamedMenuItem item = new NamedMenuItem(window.getTitle());
            final JMenuItem menuItem = item.getMenuItem();
            itemsByWindow.put(window, item);
            menuItem.addActionListener(new ActivateWindowListener(this, window));
            addItem(item);
            window.addGatorWindowListener(new RemoveFromMenuOnCloseAdapter(this, window));
            window.addPropertyChangeListener("title", new TitleChangeListener(this, window));
            // Both the closing callback and the "closed" property remove the item, and whichever
            // comes second does nothing.
            window.addPropertyChangeListener("closed", new VisibleChangeListener(this, window));
        }
    }

    public final synchronized void addFrame(
        final JFrame frame)
    {
        if ((frame != null) && (!itemsByWindow.containsKey(frame))) {
            final NamedMenuItem item = new NamedMenuItem(frame.getTitle());
            final JMenuItem menuItem = item.getMenuItem();
            itemsByWindow.put(frame, item);
            menuItem.addActionListener(new RestoreFrameListener(this, frame));
            addItem(item);
            // Window events remove the item on close and re-add it on activation.
            frame.addWindowListener(new FrameMenuWindowListener(this, frame));
            frame.addPropertyChangeListener("title", new FrameTitleListener(this, frame));
        }
    }

    public final synchronized void removeWindow(
        final GatorWindow window)
    {
        removeItem(window);
    }

    public final synchronized void removeFrame(
        final JFrame frame)
    {
        removeItem(frame);
    }

    private synchronized void removeItem(
        final Object owner)
    {
        if (owner != null) {
            final NamedMenuItem item;
            if ((item = (NamedMenuItem) itemsByWindow.remove(owner)) != null) {
                final JMenuItem menuItem = item.getMenuItem();
                // The title is removed by value, which is the first equal string. This leaves the
                // right number of copies when titles repeat.
                titles.remove(item.getName());
                SwingUtilities.invokeLater(new RemoveMenuItemTask(this, menuItem));
            }
        }
    }

    /**
     * Removing the old title and then adding the item again places it by its new title.
     * AddMenuItemTask removes the item before inserting it.
     */
    final synchronized void renameItem(
        final Object owner,
        final String title)
    {
        if ((owner != null) && (title != null)) {
            final NamedMenuItem item;
            if ((item = (NamedMenuItem) itemsByWindow.get(owner)) != null) {
                titles.remove(item.getName());
                item.setName(title);
                addItem(item);
            }
        }
    }

    private synchronized void addItem(
        final NamedMenuItem item)
    {
        final String title = item.getName();
        titles.add(title);
        // The index is taken from the sorted list. For titles [alpha, Gamma], adding beta gives
        // [alpha, beta, Gamma] and index 1.
        Collections.sort(titles, titleOrder);
        // indexOf returns the first equal title, so items with the same title are inserted at that
        // first position.
        final int index = titles.indexOf(title);
        final AddMenuItemTask addTask;
        addTask = new AddMenuItemTask(this, item, title, index);
        EdtUtil.invokeLaterOnEdt(addTask);
    }

}
