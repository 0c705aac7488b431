/*
 * Forwards mouse input on a BaseEventTable to the component currently used as the cell editor.
 * Clicks on a selected cell whose value is a button trigger that button, while presses and
 * releases over the editor are re-targeted to it with coordinates converted into the editor's
 * space.
 */
package app.ui;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

final class EditorMouseListener extends MouseAdapter {
    private BaseEventTable table;

    EditorMouseListener(BaseEventTable table) {
        this.table = table;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        // The cell is taken from the current selection, not from the click point, which is then
        // checked against that cell.
        int column = this.table.getSelectedColumn();
        int row = this.table.getSelectedRow();

        if (column != -1 && row != -1) {
            Object editorComponent = this.table.getValueAt(row, column);
            // Cell values are components themselves. A button is clicked only when the point lies
            // within its cell.
            if (editorComponent instanceof AbstractButton && this.table.getCellRect(row, column, false).contains(e.getPoint())) {
                ((AbstractButton)editorComponent).doClick();
            }

        }
    }

    @Override
    public final void mouseReleased(MouseEvent e) {
        // The release goes to the editor only when BaseEventTable.isPointInComponent accepts the
        // point; otherwise it is ignored.
        if (BaseEventTable.isPointInComponent(this.table, this.table.getEditorComponent(), e.getX(), e.getY())) {
            Component dispatchComponent = this.table.getEditorComponent();
            MouseEvent formattedEvent = SwingUtilities.convertMouseEvent(this.table, e, dispatchComponent);
            dispatchComponent.dispatchEvent(formattedEvent);
            return;
        }
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        // Events already consumed by another listener are not forwarded again.
        if (e.isConsumed()) {
            return;
        }

        if (this.table.isEnabled() && SwingUtilities.isLeftMouseButton(e)) {
            if (BaseEventTable.isPointInComponent(this.table, this.table.getEditorComponent(), e.getX(), e.getY())) {

                Component dispatchComponent = this.table.getEditorComponent();
                MouseEvent formattedEvent = SwingUtilities.convertMouseEvent(this.table, e, dispatchComponent);
                dispatchComponent.dispatchEvent(formattedEvent);

                // With fillsViewportHeight, a press below the last row or beside the columns gives
                // -1 from rowAtPoint or columnAtPoint; the table then takes focus itself.
                if (table.fillsViewportHeight) {
                    int row = table.rowAtPoint(e.getPoint());
                    int col = table.columnAtPoint(e.getPoint());
                    if (row == -1 || col == -1) {
                        if (!table.hasFocus() && table.isRequestFocusEnabled()) {
                            table.requestFocus();
                        }
                    }
                }
            }
        }
    }
}
