/*
 * Keeps a ScrollMenu's popup in step with its scroll position. Before the popup shows, it stores
 * the menu's components in the owner's items array, moves scrollIndex so the selected item falls
 * inside the visible window, and asks ScrollMenu to update the visible items when there are more
 * items than fit. When the popup closes or is cancelled, the stored components are put back into
 * the menu.
 */
package app.ui;

import java.awt.Component;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * The listener for popup notifications which calls the correct methods
 */
@SuppressWarnings("synthetic-access")
final class ScrollMenuPopupListener implements PopupMenuListener {

    private ScrollMenu owner;

    /* ----------------------------------------------------- */
    /* Constructors */
    /* ----------------------------------------------------- */

    /**
     * 
     * @param scrollMenu {@link ScrollMenu}
     */
    ScrollMenuPopupListener(ScrollMenu scrollMenu) {
        this.owner = scrollMenu;
    }

    /* ----------------------------------------------------- */
    /* Methods */
    /* ----------------------------------------------------- */

    public final void popupMenuWillBecomeVisible(final PopupMenuEvent e) {
        owner.items = owner.menu.getComponents();
        if ((owner.selectedIndex >= owner.firstIndex) && (owner.selectedIndex <= owner.items.length - owner.trailingCount)) {
            if ((owner.selectedIndex > owner.scrollIndex + owner.visibleCount) || (owner.selectedIndex < owner.scrollIndex)) {
                owner.scrollIndex = Math.min(owner.scrollIndex, owner.selectedIndex);
                // Clamps the window so the selection becomes its first or last row, e.g.
                // scrollIndex 0, visibleCount 5 and selectedIndex 8 give min 0, then max(0, 4) =
                // 4.
                owner.scrollIndex = Math.max(owner.scrollIndex, owner.selectedIndex - owner.visibleCount + 1);
            }
        }
        if (owner.items.length > owner.firstIndex + owner.visibleCount + owner.trailingCount) {
            ScrollMenu.updateVisibleItems(owner);
        }
    }

    public final void popupMenuWillBecomeInvisible(final PopupMenuEvent e) {
        rebuildMenu();
    }

    public final void popupMenuCanceled(final PopupMenuEvent e) {
        rebuildMenu();
    }

    private void rebuildMenu() {
        // Restores every item stored when the popup was shown, in their stored order, so the next
        // showing starts from the complete list.
        owner.menu.removeAll();
        for (final Component item : owner.items) {
            owner.menu.add(item);
        }
    }

}
