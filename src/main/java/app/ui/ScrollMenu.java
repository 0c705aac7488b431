package app.ui;

import java.awt.Component;

import javax.swing.JPopupMenu;

/**
 * State of a popup menu that shows only a window of its items: the first firstIndex items and the
 * last trailingCount items always stay, and between them visibleCount items starting at
 * scrollIndex are shown. The popup listener keeps the full item list in items while the menu is
 * open; the repeat timers move scrollIndex.
 */
final class ScrollMenu {

    /** The menu whose items are windowed. */
    JPopupMenu menu;
    /** All items of the menu, taken when the popup opens. */
    Component[] items;
    /** Number of leading items that always stay visible. */
    int firstIndex;
    /** Number of trailing items that always stay visible. */
    int trailingCount;
    /** Number of scrolling items shown at a time. */
    int visibleCount;
    /** Index of the first scrolling item shown. */
    int scrollIndex;
    /** Index of the item to bring into view when the popup opens. */
    int selectedIndex;
    /** Milliseconds between scroll steps while a scroll item is armed. */
    int repeatDelay;

    /**
     * Clamps scrollIndex to the scrolling range and rebuilds the menu with the leading items, the
     * current window and the trailing items, then re-lays the open popup.
     */
    static void updateVisibleItems(final ScrollMenu owner) {
        // With 30 items, 2 trailing and 10 visible, lastStart is 18, so the last window covers 18
        // to 27 and ends just before the trailing items.
        final int lastStart = owner.items.length - owner.trailingCount - owner.visibleCount;
        // min is applied before max, so firstIndex wins when there are too few items to scroll.
        owner.scrollIndex = Math.max(owner.firstIndex, Math.min(owner.scrollIndex, lastStart));
        // The menu is emptied and refilled in order from the full list kept in items.
        owner.menu.removeAll();
        for (int i = 0; i < owner.firstIndex; i++) {
            owner.menu.add(owner.items[i]);
        }
        for (int i = owner.scrollIndex; i < owner.scrollIndex + owner.visibleCount; i++) {
            owner.menu.add(owner.items[i]);
        }
        for (int i = owner.items.length - owner.trailingCount; i < owner.items.length; i++) {
            owner.menu.add(owner.items[i]);
        }
        final JPopupMenu popup = owner.menu;
        // pack resizes the open popup to the new item set before it is repainted.
        popup.pack();
        popup.revalidate();
        popup.repaint();
    }
}
