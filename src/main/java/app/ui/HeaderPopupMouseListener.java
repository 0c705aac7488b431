/*
 * Opens a new column visibility menu at the pointer on a single right-click on the table header,
 * and stores it in the column model's headerMenu.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

final class HeaderPopupMouseListener extends MouseAdapter {
    private JTable table;
    private VisibleColumnModel columnModel;

    HeaderPopupMouseListener(VisibleColumnModel columnModel, JTable table) {
        this.columnModel = columnModel;
        this.table = table;
    }

    @Override
    public final void mouseClicked(MouseEvent ev) {
        // A mask of 0 means no modifier keys are required; otherwise every bit of the shared
        // static mask must be held, so a Ctrl mask needs Ctrl down.
        if((VisibleColumnModel.modifierMask == 0 || (ev.getModifiersEx() & VisibleColumnModel.modifierMask) == VisibleColumnModel.modifierMask) && ev.getClickCount() == 1 && ev.getButton() == MouseEvent.BUTTON3) {
            this.columnModel.headerMenu = new ColumnVisibilityMenu(this.table, this.columnModel.menuEnabled);
            this.columnModel.headerMenu.show(this.table.getTableHeader(), ev.getX(), ev.getY());
        }

    }
}
