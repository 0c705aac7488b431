/*
 * Displays a contract's bid, last and ask line in a one-row table and turns clicks on it into a
 * size and price selection. setOrder moves this panel's depth listener registration from the
 * previous contract to the new one, swaps the model's source and refreshes. Later market-info or
 * connection-status events each re-fit the columns and repaint. Clicks reach the handler set by
 * setSelectionHandler, which receives the size as an Integer and the price as text.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTable;

public final class TradeTablePanel extends JPanel implements ContractMarketListener {

    private static final long serialVersionUID = 6408261793047021154L;

    private final SingleRowTableModel tableModel = new SingleRowTableModel();
    final JTable table = new BaseEventTable(tableModel);
    ColumnChangeListener2 selectionHandler;

    public TradeTablePanel(String name) {
        this.table.setName(name);

        Font font = Fonts.dialogBold10;

        this.table.setFont(font);

        AppUtils.sizeColumnToFit(this.table, tableModel.getColumnCount(), true);
        // Preferred and minimum heights are the font size plus 10 pixels, so a 10-point font gives
        // a 20-pixel table.
        this.table.setPreferredSize(new Dimension(this.table.getPreferredSize().width, font.getSize() + 10));
        this.table.setMinimumSize(new Dimension(this.table.getMinimumSize().width, font.getSize() + 10));
        @SuppressWarnings("unused")
        int h;
        // The row height follows the table height only when that height is already positive, and
        // before layout it is usually zero; updateRowHeight performs the same step on later calls.
        if ((h = this.table.getHeight()) > 0) {
            this.table.setRowHeight(this.table.getHeight());
        }

        this.table.setRowSelectionAllowed(false);

        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        this.add(this.table);

        this.table.addMouseListener(new ClickHandler2(this));
    }

    private void refreshTable() {
        AppUtils.sizeColumnToFit(this.table, tableModel.getColumnCount(), true);
        this.table.repaint();
    }

    public final void setOrder(Contract selectedOrder) {
        // The panel is unregistered from the old contract before the source changes, so it stops
        // receiving that contract's market events.
        if (tableModel.getSource() != null) {
            tableModel.getSource().removeDepthListener(this);
        }
        tableModel.setSource(selectedOrder);
        if (tableModel.getSource() != null) {
            tableModel.getSource().addDepthListener(this);
        }

        this.refreshTable();
    }

    public final void addTableKeyListener(KeyListener keyListener) {
        this.table.addKeyListener(keyListener);
    }

    public final void removeTableKeyListener(KeyListener keyListener) {
        this.table.removeKeyListener(keyListener);
    }

    public final void setSelectionHandler(ColumnChangeListener2 selectionHandler) {
        this.selectionHandler = selectionHandler;
    }

    public final void updateRowHeight() {
        @SuppressWarnings("unused")
        int h;
        if ((h = this.table.getHeight()) > 0) {
            this.table.setRowHeight(this.table.getHeight());
        }
    }

    public final void setTableEnabled(boolean enabled) {
        this.table.setEnabled(enabled);
    }

    @Override
    public final void exchangeConnectionStatusChanged(EventObject event) {
        this.refreshTable();
    }

    @Override
    public final void contractMarketInfoChanged(EventObject event) {
        this.refreshTable();
    }

    /**
     * Passes the clicked size (size columns only) and the matching price to the selection handler.
     */
    void handleMouseClick(MouseEvent event) {
        int row;
        // Clicks are ignored when no selection handler is set or when the point lies outside any
        // row.
        if (this.selectionHandler != null && (row = this.table.rowAtPoint(event.getPoint())) >= 0) {
            int col = this.table.columnAtPoint(event.getPoint());
            String size = null;
            String price = null;
            switch (col) {
                // Size columns also take the price from the neighboring price column: column 0
                // uses the bid price in column 1, and column 4 uses the ask price in column 3.
                // Price columns give a price and a null size.
                case 0:
                    size = String.valueOf(this.table.getValueAt(row, col));
                    price = String.valueOf(this.table.getValueAt(row, col + 1));
                    break;
                case 1:
                    price = String.valueOf(this.table.getValueAt(row, col));
                    break;
                case 2:
                    price = String.valueOf(this.table.getValueAt(row, col));
                    break;
                case 3:
                    price = String.valueOf(this.table.getValueAt(row, col));
                    break;
                case 4:
                    size = String.valueOf(this.table.getValueAt(row, col));
                    price = String.valueOf(this.table.getValueAt(row, col - 1));
                    break;
                default:
                    break;
            }
            // Empty text, such as the "" returned while no contract is set, becomes "0".
            if (size != null && size.length() == 0) {
                size = "0";
            }
            if (price != null && price.length() == 0) {
                price = "0";
            }
            // The size text must parse as an integer, or parseInt throws NumberFormatException; a
            // null size is passed on as null.
            Integer sizeValue = size != null ? Integer.valueOf(Integer.parseInt(size)) : null;
            this.selectionHandler.valueChanged(sizeValue, price);
        }
    }
}
