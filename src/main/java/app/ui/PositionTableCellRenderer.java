/*
 * Renders position table cells. P+L and price columns holding a Double are shown with the
 * configured decimal places, Net Qty and P+L cells are coloured by sign when not selected, and
 * every cell takes the settings font and right alignment. Columns are recognised by header name,
 * so renaming a header drops its formatting. The colour setters and applyDecimalPlaces change
 * state that is read on the next render.
 */
package app.ui;

import com.obvevex.ostp.clientserver.settings.positionviewer.PositionViewerSettings;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public final class PositionTableCellRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = -2067584275242570514L;

    private final PositionViewerSettings settings;

    /**
     * Default sign colours; zero values keep plain black on white.
     */
    private Color positiveQtyBackground = Color.blue;
    private Color positiveQtyForeground = Color.white;
    private Color negativeQtyBackground = Color.red;
    private Color negativeQtyForeground = Color.white;

    private Color positiveProfitBackground = Color.green;
    private Color positiveProfitForeground = Color.black;
    private Color negativeProfitBackground = Color.red;
    private Color negativeProfitForeground = Color.white;

    private final NumberFormat numberFormat;

    public PositionTableCellRenderer(final PositionViewerSettings settings) {
        this.settings = settings;
        // With a minimum of 0 fraction digits, trailing zeros are dropped: with 2 places, 1.5
        // shows as 1.5 and 1.234 as 1.23.
        numberFormat = new DecimalFormat();
        numberFormat.setMinimumFractionDigits(0);
        settings.getDecimalPlaces();
        applyDecimalPlaces();
        setOpaque(true);
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
        // super sets the text from the value and applies selection colours; the text is replaced
        // below for formatted columns.
        final Component cellComponent = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // Profit and price columns holding a Double are formatted with the configured decimal places
        final String colName = table.getColumnName(column);
        // DecimalFormat rounds half-even, so 2.125 with 2 places shows as 2.12; values that are
        // not Double keep super's text.
        if ((colName.equals("Realised P+L") || colName.equals("Mid Unrealised P+L") || colName.equals("Ltp Unrealised P+L") || colName.equals("Currency Realised P+L") || colName.equals("Mid Currency Unrealised P+L") || colName.equals("Ltp Currency Unrealised P+L") || colName.equals("Mid Price") || colName.equals("Avg Buy Price") || colName.equals("Avg Sell Price") || colName.equals("Avg Price")) && (value instanceof Double)) {
            // The format is locked because DecimalFormat is not thread-safe and applyDecimalPlaces
            // may change it.
            synchronized (numberFormat) {
                setText(numberFormat.format(value));
            }
        }

        // The renderer is one component reused for every cell, so colours are reset first;
        // otherwise a coloured cell would tint the next one.
        if (!isSelected) {
            cellComponent.setForeground(Color.black);
            cellComponent.setBackground(Color.white);

            if (colName.equals("Net Qty")) {
                // Only Integer values are coloured; a Net Qty held as another type stays black on
                // white.
                if (value instanceof Integer) {
                    final Integer qtyValue = (Integer) value;
                    if (qtyValue > 0) {
                        cellComponent.setForeground(positiveQtyForeground);
                        cellComponent.setBackground(positiveQtyBackground);
                    } else if (qtyValue < 0) {
                        cellComponent.setForeground(negativeQtyForeground);
                        cellComponent.setBackground(negativeQtyBackground);
                    }
                }
            } else if (colName.equals("Realised P+L") || colName.equals("Mid Unrealised P+L") || colName.equals("Ltp Unrealised P+L") || colName.equals("Currency Realised P+L") || colName.equals("Mid Currency Unrealised P+L") || colName.equals("Ltp Currency Unrealised P+L")) {
                // Sign colouring covers the six P+L columns, not the price columns formatted
                // above.
                if (value instanceof Double) {
                    final Double amount = (Double) value;
                    if (amount > 0) {
                        cellComponent.setForeground(positiveProfitForeground);
                        cellComponent.setBackground(positiveProfitBackground);
                    } else if (amount < 0) {
                        cellComponent.setForeground(negativeProfitForeground);
                        cellComponent.setBackground(negativeProfitBackground);
                    }
                }
            }
        }
        cellComponent.setFont(settings.getFont());
        // The preferred size is taken from super after the text was set.
        cellComponent.setPreferredSize(super.getPreferredSize());
        // Right-to-left orientation makes the leading alignment of DefaultTableCellRenderer mean
        // right, so values sit at the right edge.
        cellComponent.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        return cellComponent;
    }

    public void setPositiveQtyBackground(final Color positiveQtyBackground) {
        this.positiveQtyBackground = positiveQtyBackground;
    }

    public void setPositiveQtyForeground(final Color positiveQtyForeground) {
        this.positiveQtyForeground = positiveQtyForeground;
    }

    public void setNegativeQtyBackground(final Color negativeQtyBackground) {
        this.negativeQtyBackground = negativeQtyBackground;
    }

    public void setNegativeQtyForeground(final Color negativeQtyForeground) {
        this.negativeQtyForeground = negativeQtyForeground;
    }

    public void setPositiveProfitBackground(final Color positiveProfitBackground) {
        this.positiveProfitBackground = positiveProfitBackground;
    }

    public void setPositiveProfitForeground(final Color positiveProfitForeground) {
        this.positiveProfitForeground = positiveProfitForeground;
    }

    public void setNegativeProfitBackground(final Color negativeProfitBackground) {
        this.negativeProfitBackground = negativeProfitBackground;
    }

    public void setNegativeProfitForeground(final Color negativeProfitForeground) {
        this.negativeProfitForeground = negativeProfitForeground;
    }

    /**
     * Call after the settings' decimal places change; the new maximum applies to the next rendered
     * cell.
     */
    public void applyDecimalPlaces() {
        synchronized (numberFormat) {
            numberFormat.setMaximumFractionDigits(settings.getDecimalPlaces());
        }
    }
}
