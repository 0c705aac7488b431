/*
 * Presents a contract's market line as one read-only row of five cells, fetched fresh from the
 * contract's ContractPrice on each getValueAt call. The source is set through setSource and may be
 * null, in which case every cell reads as an empty string. Size and last cells are blanked when
 * their price pair is incomplete, and every returned cell is restyled centered with no icon or
 * border.
 */
package app.ui;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableModel;

/**
 * Single-row table model showing the market info cells of a contract.
 */
final class SingleRowTableModel extends DefaultTableModel {
    /**
     * Every cell comes from the contract's ContractPrice. Columns are 0 bid size, 1 bid price, 2
     * last price, 3 ask price, 4 ask size.
     */
    private static final long serialVersionUID = 1L;
    private Contract source;

    SingleRowTableModel() {
        // Five empty identifiers give the table blank headers, while getColumnCount fixes the
        // count at 5.
        this.setColumnIdentifiers(new Object [] {"", "", "", "", ""});
    }

    @Override
    public final int getColumnCount() {
        return 5;
    }

    @Override
    public final int getRowCount() {
        return (1);
    }

    @Override
    public final Object getValueAt(int row, int col) {
        CellValue cell;

        if (this.source == null) {
            return "";
        }

        ContractPrice m = this.source.getTreeNode();

        switch (col) {
            // bid size
            case 0:
                cell = m.getBidSizeCell();
                // Bid size is kept only when hasPriceAndSize accepts the bid price and size pair;
                // otherwise its value is set to null, and ask size is handled the same way.
                if (!ContractPrice.hasPriceAndSize(m.getBidPrice(), m.getBidSize())) {
                    cell.setValue((Comparable<?>) null);
                }
                break;

            // ask size
            case 4:
                cell = m.getAskSizeCell();
                if (!ContractPrice.hasPriceAndSize(m.getAskPrice(), m.getAskSize())) {
                    cell.setValue((Comparable<?>) null);
                }
                break;

            case 1:
                cell = m.getBidPriceCell();
                break;

            case 3:
                cell = m.getAskPriceCell();
                break;

            case 2:
                cell = m.getLastPriceCell();
                // Last price is checked against the trade count instead of a size before it is
                // shown.
                if (!ContractPrice.hasPriceAndSize(m.getLastPrice(), m.getTradeCount())) {
                    cell.setValue((Comparable<?>) null);
                }
                break;

            default:
                cell = new CellValue("?", Color.BLACK, Color.WHITE);
        }

        cell.setIcon((ImageIcon) null);
        cell.setAlignment(SwingConstants.CENTER);
        cell.setBorder((Border) null);

        return cell;
    }

    @Override
    public final boolean isCellEditable(int row, int col) {
        return false;
    }

    public final void setSource(Contract symbolDown) {
        this.source = symbolDown;
    }

    public final Contract getSource() {
        return this.source;
    }
}
