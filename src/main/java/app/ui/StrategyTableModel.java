/*
 * Serves a StrategyMatrix to a JTable as a read-only table. Column 0 holds the row labels, and
 * each later group of four columns shows one matrix cell's bid size, bid price, ask price and ask
 * size. getValueAt takes the chosen CellValue from the cell's ContractPrice and copies it into the
 * matrix's shared valueCell. applyBorders then adds month-change and group-edge borders, and the
 * cell is recoloured from the panel's individual settings. buildTooltip describes the same cell as
 * one line of text.
 */
package app.ui;

import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerIndividualSettings;

import java.awt.Color;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

final class StrategyTableModel extends AbstractTableModel {
    private static final long serialVersionUID = 5623632175142323743L;
    /**
     * Supplies the labels, the cell grid, the populated flag, and the valueCell and borders
     * objects that every call reuses.
     */
    private StrategyMatrix matrix;

    StrategyTableModel(StrategyMatrix m) {
        this.matrix = m;
    }

    @Override
    public final int getColumnCount() {
        return this.matrix.columnLabels.length;
    }

    @Override
    public final int getRowCount() {
        return this.matrix.rowLabels.length;
    }

    @Override
    public final String getColumnName(int index) {
        // A column outside the label array gets an empty header instead of an exception.
        if ((index < 0) || (index >= this.matrix.columnLabels.length))
            return "";
        return this.matrix.columnLabels[index];
    }

    @Override
    public final Class getColumnClass(int col) {
        // Uses row 0 to pick the class; with no rows or a null row-0 value it falls back to Object.
        Object v = (getRowCount() > 0) ? getValueAt(0, col) : null;
        return (v == null) ? Object.class : v.getClass();
    }

    @Override
    public final boolean isCellEditable(int row, int col) {
        return false;
    }

    @Override
    public final Object getValueAt(int row, int col) {
        // Row labels are served even before the matrix is populated.
        if (col == 0) return this.matrix.rowLabels[row];
        else if ((this.matrix.populated) &&
        		(row < this.getRowCount()) &&
        		(col < this.getColumnCount())) {
            boolean ask = false;

            // Model columns 1 to 4 map to cell 0, and columns 5 to 8 map to cell 1. For column 6,
            // (6 - 1) / 4 = 1 and 6 % 4 = 2, so it shows cell 1's bid price.
            int columnIndex = (col - 1) / 4;
            ContractStrategy el;
            if ((el = this.matrix.matrix[row][columnIndex]) != null) {
                CellValue value = null;
                ContractPrice cp = el.getTreeNode();
                switch (col % 4) {
                    case 0: // Volume offered
                        value = cp.getAskSizeCell();
                        ask = true;

                        // When the price and size do not both hold, the content of the cell from
                        // getAskSizeCell is set to null, so the column shows no size.
                        if (!ContractPrice.hasPriceAndSize(cp.getAskPrice(),
                                                           cp.getAskSize()))
                            value.setContent((Comparable) null);

                        break;
                    case 1: // Volume bid
                        value = cp.getBidSizeCell();
                        if (!ContractPrice.hasPriceAndSize(cp.getBidPrice(),
                                                           cp.getBidSize()))
                            value.setContent((Comparable) null);

                        break;
                    case 2: // Price bid
                        value = cp.getBidPriceCell();

                        break;
                    case 3: // Price offered
                        value = cp.getAskPriceCell();
                        ask = true;

                        break;
                }

                if (value != null) {
                    // Every call returns this same valueCell object, overwritten by the next call,
                    // so the caller must use the result before asking for another cell.
                    this.matrix.valueCell.copyFrom(value);
                    applyBorders(row, col, this.matrix.valueCell);

					InstrumentViewerIndividualSettings settings = this.matrix.panel.getIndividualSettings();

                    // A source background other than Color.WHITE takes the best bid or ask
                    // styling. A white one takes the implied colours, but only when the settings
                    // turn custom implied colours on.
                    if (value.getBackground() != Color.WHITE) {
                        this.matrix.valueCell.setStyle(Font.PLAIN);

                        // the viewer's best bid and ask price colours, as its settings set them
                        if (ask) {
                            if (settings.isCustomBestAskPriceColours()) {
                                this.matrix.valueCell.setForeground(settings.getBestAskPriceForegroundColour());
                                this.matrix.valueCell.setBackground(settings.getBestAskPriceBackgroundColour());
                            }
                        }
                        else {
                            if (settings.isCustomBestBidPriceColours()) {
                                this.matrix.valueCell.setForeground(settings.getBestBidPriceForegroundColour());
                                this.matrix.valueCell.setBackground(settings.getBestBidPriceBackgroundColour());
                            }
                        }

                        // The arrow icon copied from the source cell is removed when the settings
                        // turn arrows off.
                        if (!settings.arrowsEnabled())
                            this.matrix.valueCell.setIcon((ImageIcon) null);
                    }
                    else {
                        if (settings.isCustomImpliedColours()) {
                            if (ask) {
                                this.matrix.valueCell.setForeground(settings.getImpliedOfferForegroundColour());
                                this.matrix.valueCell.setBackground(settings.getImpliedOfferBackgroundColour());
                            }
                            else {
                                this.matrix.valueCell.setForeground(settings.getImpliedBidForegroundColour());
                                this.matrix.valueCell.setBackground(settings.getImpliedBidBackgroundColour());
                            }
                        }
                    }

                    return this.matrix.valueCell;
                }
                else
                    return StrategyMatrix.BLANK_VALUE;
            }
            else {
                // A position with no strategy still gets a bordered blank cell, so month
                // separators run unbroken across empty cells.
                this.matrix.valueCell.copyFrom(StrategyMatrix.BLANK_VALUE);
                applyBorders(row, col, this.matrix.valueCell);

                return this.matrix.valueCell;
            }
        }

        // Returned for out-of-range or unpopulated cells.
        return null;
    }

    /**
     * Fills the shared borders object for one cell. The first and third flags mark a change of
     * month against the rows above and below. The other two depend on the column's place in its
     * group of four.
     */
    private void applyBorders(int row, int col, CellValue value) {
        boolean aboveChange    = false;
        boolean belowChange    = false;

        // Row 0 never gets month-change flags.
        if (row > 0) {
            String h = this.matrix.rowLabels[row];
            String hAbove  = this.matrix.rowLabels[row - 1];
            String hBelow  = null;

            if (row + 1 < this.matrix.rowLabels.length)
                hBelow  = this.matrix.rowLabels[row + 1];

            int month      = 0;
            int monthAbove = -1;
            int monthBelow = -1;

            // A five-character label takes its month from index 3 onward; any other label takes it
            // from indexes 2 and 3.
            if (h.length() == 5)
                month = Integer.parseInt(h.substring(3));
            else
                month = Integer.parseInt(h.substring(2, 4));

            if (hAbove != null) {
                if (hAbove.length() == 5)
                    monthAbove = Integer.parseInt(hAbove.substring(3));
                else
                    monthAbove = Integer.parseInt(hAbove.substring(2, 4));
            }

            if (hBelow != null) {
                if (hBelow.length() == 5)
                    monthBelow = Integer.parseInt(hBelow.substring(3));
                else
                    monthBelow = Integer.parseInt(hBelow.substring(2, 4));
            }

            // The -1 sentinel keeps a flag off where there is no neighbour. With months 3, 3, 6 in
            // rows 0 to 2, row 1 gets belowChange and row 2 gets aboveChange, so both cells at the
            // change are marked.
            aboveChange = ((monthAbove != -1) && (month != monthAbove));
            belowChange = ((monthBelow != -1) && (month != monthBelow));
        }

        // Vertical separators go on the outer edges of each four-column group; the price-column
        // edges are used only when the volume columns, which hold the outer edges, are hidden.
        switch (col % 4) {
            case 0: // Volume offered
                // The ask size column ends each group. With nine columns, column 4 gets the flag
                // (4 < 7) and column 8 does not, so the last group has no trailing edge.
                this.matrix.borders.setSides(aboveChange,
                			   (col < this.getColumnCount() - 2),
                               belowChange,
                               false);

                break;
            case 1: // Volume bid
                // The bid size column starts each group. The test col > 2 leaves the flag off for
                // column 1, so the first group has no leading edge.
                this.matrix.borders.setSides(aboveChange, false,
                               belowChange, (col > 2));

                break;
            case 2: // Price bid
                this.matrix.borders.setSides(aboveChange, false,
                               belowChange, (col > 2) && this.matrix.volumeHidden);

                break;
            case 3: // Price offered
                this.matrix.borders.setSides(aboveChange,
                               (col < this.getColumnCount() - 2) && this.matrix.volumeHidden,
                               belowChange,
                               false);

                break;
        }

        // The same borders object is handed to every cell, so its flags hold only until the next
        // call overwrites them.
        value.setBorder(this.matrix.borders);
    }

    /**
     * Builds one line from the short label, then bid and ask sizes and prices, the day range and
     * implied volumes. Each part is added only when its cell text is not empty. Returns null when
     * the matrix is unpopulated, the position is out of range, the cell holds no strategy, or no
     * price node is found.
     */
    public final String buildTooltip(int row, int col) {
        String text = null;

        if ((this.matrix.populated) && (row < this.getRowCount()) && (col < this.getColumnCount()))
        {
            // MatrixTable passes the model column less one, so col / 4 gives the same matrix cell
            // as getValueAt: model columns 1-4 (col 0-3) map to cell 0.
            int columnIndex = col / 4;
            ContractStrategy el;
            if ((el = this.matrix.matrix[row][columnIndex]) != null)
            {
                StringBuilder buffer = new StringBuilder();
                buffer.append(el.getShortLabel());

                ContractPrice cp = el.getTreeNode();
                // When the strategy has no node of its own, falls back to the tree node of the
                // first element that isAbsoluteLimitSet returns.
                if (cp == null) cp = el.isAbsoluteLimitSet()[0].getTreeNode();
                if (cp != null)
                {
                    buffer.append(' ');
                    if (cp.getBidSizeCell().toString().length() > 0)
                    {
                        buffer.append("BVol ");
                        buffer.append(cp.getBidSizeCell());
                    }
                    if (cp.getBidPriceCell().toString().length() > 0)
                    {
                        buffer.append(" Bid ");
                        buffer.append(cp.getBidPriceCell());
                    }
                    if (cp.getAskSizeCell().toString().length() > 0)
                    {
                        buffer.append(" AVol ");
                        buffer.append(cp.getAskSizeCell());
                    }
                    if (cp.getAskPriceCell().toString().length() > 0)
                    {
                        buffer.append(" Ask ");
                        buffer.append(cp.getAskPriceCell());
                    }
                    String high = cp.getHighPriceCell().toString();
                    String low  = cp.getLowPriceCell().toString();
                    if ((high.length() > 0) || (low.length() > 0))
                    {
                        buffer.append(" (Day High/Low: ");
                        // A missing side of the day range prints as 0, so a high of 12 with no low
                        // gives (Day High/Low: 12/0).
                        buffer.append((high.length() == 0) ? "0" : high);
                        buffer.append("/");
                        buffer.append((low.length() == 0) ? "0" : low);
                        buffer.append(")");
                    }
                    // Implied volumes appear only for active sides: the bid side uses getVolume
                    // and the ask side uses getLastSize.
                    if (cp.isBidSideActive())
                    {
                        buffer.append(" BVol-Implied ");
                        buffer.append(cp.getVolume());
                    }
                    if (cp.isAskSideActive())
                    {
                        buffer.append(" AVol-Implied ");
                        buffer.append(cp.getLastSize());
                    }

                    text = buffer.toString();
                }
            }
        }

        return text;
    }
}
