/*
 * Action listener for the column visibility menu that calls ColumnVisibilityMenu.setColumnsVisible
 * with false on the menu's table.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HeaderMenuListener implements ActionListener {
    private ColumnVisibilityMenu menu;

    private HeaderMenuListener(ColumnVisibilityMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        ColumnVisibilityMenu.setColumnsVisible(this.menu.table, false);
    }

    /**
     * Package-private entry point; the byte argument is ignored and construction goes through the
     * private constructor.
     */
    HeaderMenuListener(ColumnVisibilityMenu menu, byte unused) {
        this(menu);
    }
}
