/*
 * Colours cells of the contract and trade tables from a shared array of metal colour pairs.
 * getTableCellRendererComponent sets the cell text and, for an unselected cell in the instrument
 * or symbol column of either table, looks up a pair by metal name or metal code and applies its
 * foreground and background; cells in those tables with no match get black on white. The same
 * label instance is returned for every cell, which is why text, font and opacity are set on each
 * call. setMetalForeground and setMetalBackground change the shared pairs in place, and because
 * each render builds a new Color from the pair, a change shows on the next repaint.
 */
package com.syvaren.glwebtrader.tradeviewer;

import app.ui.ContractColumn;
import app.ui.OrderColumn;
import app.ui.VisibleColumnModel;

import com.obvevex.ostp.clientserver.settings.tradeviewer.TradeViewerKeyValuePair;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Metal Colour Renderer
 */
final class MetalColourRenderer extends JLabel implements TableCellRenderer {

    private static final long serialVersionUID = 1L;

    /**
     * Shared lookup table whose entries each carry a metal name, a metal code and int RGB
     * foreground and background values; only the first entry matching a name or code is ever used,
     * so later duplicates have no effect.
     */
    private final TradeViewerKeyValuePair colorPairs[];

    /**
     * Used only to tell, by reference comparison, whether the rendering table is the panel's
     * contract table or its trade table.
     */
    private TradeViewerPanel panel = null;

    /**
     * The constructor
     */
    public MetalColourRenderer(TradeViewerPanel panel, TradeViewerKeyValuePair colorPairs[]) {
        super();
        this.panel = panel;
        this.colorPairs = colorPairs;
    }

    /**
     * Handle a table cell render request
     *
     * @param jTable     The table that the request is made from
     * @param value      The object being rendered
     * @param isSelected Flag indicating if the cell is selected.
     * @param hasFocus   Flag indicating if the cell has the focus.
     * @param row        The view row index of the cell being rendered
     * @param column     The view column index of the cell being rendered
     * @return The component that needs to be displayed
     */
    public final Component getTableCellRendererComponent(JTable jTable, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        // Non-String values are shown as their string form, and null as an empty cell.
        String text = null;
        if (value instanceof String) {
            text = (String) value;
        } else {
            text = (value == null) ? "" : value.toString();
        }

        // Set as soon as any pair matches; if it is still false after the lookups, the cell falls
        // back to black on white.
        boolean found = false;

        setText(text);
        setFont(jTable.getFont());
        // A JLabel is transparent by default, so it must be made opaque for the background colour
        // chosen below to be painted.
        setOpaque(true);

        // Selection colours take precedence over metal colours, so a selected row looks the same
        // in every column.
        if (isSelected) {
            setForeground(jTable.getSelectionForeground());
            setBackground(jTable.getSelectionBackground());
        } else {
            if (jTable == panel.contractTable) {
                // Columns are identified by their displayed name compared with the ContractColumn
                // description, so a header whose text differs from that description is not
                // coloured.
                if (jTable.getColumnName(column).compareTo(ContractColumn.COL_INSTRUMENT.getDescription()) == 0) {
                    for (int i = 0; i < colorPairs.length; i++) {
                        // In the instrument column the cell text is matched against the metal
                        // name; text equal to an entry's getMetal() takes that entry's colours.
                        if (colorPairs[i].getMetal().compareTo(text) == 0) {
                            setForeground(new Color(colorPairs[i].getFGColour()));
                            setBackground(new Color(colorPairs[i].getBGColour()));
                            found = true;
                            break;
                        }
                    }
                    // If no name matched, the symbol value of the same row is matched against
                    // metal codes instead; this fallback only runs when the column model is a
                    // VisibleColumnModel and the symbol value is a String.
                    if (found == false) {
                        TableModel model = jTable.getModel();
                        if (jTable.getColumnModel() instanceof VisibleColumnModel) {
                            VisibleColumnModel tableColumnModel = (VisibleColumnModel) jTable.getColumnModel();
                            TableColumn tableColumn = tableColumnModel.getColumnById(ContractColumn.COL_SYMBOL.getDescription());
                            // The model index is needed because the value is read from the
                            // TableModel, whose column order can differ from the order shown in
                            // the view.
                            int columnIndex = tableColumn.getModelIndex();
                            value = model.getValueAt(row, columnIndex);
                            if (value instanceof String) {
                                String symbol = (String) value;
                                for (int i = 0; i < colorPairs.length; i++) {
                                    if (colorPairs[i].getMetalCode().compareTo(symbol) == 0) {
                                        setForeground(new Color(colorPairs[i].getFGColour()));
                                        setBackground(new Color(colorPairs[i].getBGColour()));
                                        found = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } else if (jTable.getColumnName(column).compareTo(ContractColumn.COL_SYMBOL.getDescription()) == 0) {
                    for (int i = 0; i < colorPairs.length; i++) {
                        if (colorPairs[i].getMetalCode().compareTo(text) == 0) {
                            setForeground(new Color(colorPairs[i].getFGColour()));
                            setBackground(new Color(colorPairs[i].getBGColour()));
                            found = true;
                            break;
                        }
                    }
                }
                // Resets to defaults so that colours left on this shared label by an earlier cell
                // do not carry over.
                if (found == false) {
                    setForeground(Color.black);
                    setBackground(Color.white);
                }
            } else if (jTable == panel.tradeTable) {
                if (jTable.getColumnName(column).compareTo(OrderColumn.COL_INSTRUMENT.getDescription()) == 0) {
                    for (int i = 0; i < colorPairs.length; i++) {
                        if (colorPairs[i].getMetal().compareTo(text) == 0) {
                            setForeground(new Color(colorPairs[i].getFGColour()));
                            setBackground(new Color(colorPairs[i].getBGColour()));
                            found = true;
                            break;
                        }
                    }
                    if (found == false) {
                        TableModel model = jTable.getModel();
                        if (jTable.getColumnModel() instanceof VisibleColumnModel) {
                            VisibleColumnModel tableColumnModel = (VisibleColumnModel) jTable.getColumnModel();
                            TableColumn tableColumn = tableColumnModel.getColumnById(OrderColumn.COL_SYMBOL.getDescription());
                            int columnIndex = tableColumn.getModelIndex();
                            value = model.getValueAt(row, columnIndex);
                            if (value instanceof String) {
                                String symbol = (String) value;
                                for (int i = 0; i < colorPairs.length; i++) {
                                    if (colorPairs[i].getMetalCode().compareTo(symbol) == 0) {
                                        setForeground(new Color(colorPairs[i].getFGColour()));
                                        setBackground(new Color(colorPairs[i].getBGColour()));
                                        found = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } else if (jTable.getColumnName(column).compareTo(OrderColumn.COL_SYMBOL.getDescription()) == 0) {
                    for (int i = 0; i < colorPairs.length; i++) {
                        if (colorPairs[i].getMetalCode().compareTo(text) == 0) {
                            setForeground(new Color(colorPairs[i].getFGColour()));
                            setBackground(new Color(colorPairs[i].getBGColour()));
                            found = true;
                            break;
                        }
                    }
                }
                if (found == false) {
                    setForeground(Color.black);
                    setBackground(Color.white);
                }
            }
        }

        // The same label is returned for each cell; the JTable paints it and then reuses it for
        // the next cell.
        return (this);
    }

    /**
     * Set the foreground color for the given metal code
     *
     * @param metalCode the metal code
     * @param color     the foreground color
     */
    public final synchronized void setMetalForeground(String metalCode, int color) {
        // Only the first entry whose metal code equals the argument is updated, and an unknown
        // code changes nothing; because both setters are synchronized on this renderer, they
        // cannot run at the same time.
        for (int i = 0; i < colorPairs.length; i++) {
            if (colorPairs[i].getMetalCode().compareTo(metalCode) == 0) {
                colorPairs[i].setFGColour(color);
                break;
            }
        }
    }

    /**
     * Set the background color for the given metal code
     *
     * @param metalCode the metal code
     * @param color     the background color
     */
    public final synchronized void setMetalBackground(String metalCode, int color) {
        // Same lookup as setMetalForeground, but it updates the background colour; the new colour
        // appears once the table repaints.
        for (int i = 0; i < colorPairs.length; i++) {
            if (colorPairs[i].getMetalCode().compareTo(metalCode) == 0) {
                colorPairs[i].setBGColour(color);
                break;
            }
        }
    }

}
