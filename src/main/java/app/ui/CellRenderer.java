/*
 * One reusable label renders every cell of a table. It takes colors, text, icon and alignment from
 * a CellValue when the cell holds one, and otherwise from colors set on the renderer or the
 * table's own. Selected cells get a background darkened to 70 percent, and a focused cell gets the
 * look-and-feel highlight border, plus the focus colors when it is editable.
 * getTableCellRendererComponent sets colors, font and border and then calls configure for content,
 * so nothing left by the previous cell survives a call.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.io.Serializable;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/**
 * Custom table cell renderer.
 */
public class CellRenderer extends JLabel implements Serializable, TableCellRenderer {

    private static final long serialVersionUID = 2674191331615718471L;

    /**
     * Default border 
     */
    protected static Border defaultBorder;

    /**
     * Custom forground
     */
    private Color customForeground;

    /**
     * Custom background
     */
    private Color customBackground;

    /*-----------------------------------------------------------*/
    /* Constructors */
    /*-----------------------------------------------------------*/

    /** Default CellRenderer */
    @SuppressWarnings("synthetic-access")
    public CellRenderer() {
        super();
        setHorizontalAlignment(CENTER);
        // Each constructor call assigns this shared static field, and every instance uses it as
        // its border when not focused.
        defaultBorder = new EmptyBorder(1, 2, 1, 2);
        setOpaque(true);
        setBorder(defaultBorder);
    }

    /*-----------------------------------------------------------*/
    /* Methods */
    /*-----------------------------------------------------------*/

    /** {@inheritDoc} */
    public void setForeground(Color c) {
        super.setForeground(c);
        // Remembered separately because the render method overwrites the component's real
        // foreground through super; null here means use the table's color.
        customForeground = c;
    }

    /** {@inheritDoc} */
    public void setBackground(Color c) {
        super.setBackground(c);
        customBackground = c;
    }

    /** {@inheritDoc} */
    public void updateUI() {
        super.updateUI();
        // Clears the custom colors when the look and feel changes, so plain cells fall back to the
        // table's colors.
        setForeground(null);
        setBackground(null);
    }

    /** {@inheritDoc} */
    public Component getTableCellRendererComponent(JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row, int column) {
        if (value instanceof CellValue) {
            super.setForeground(((CellValue) value).getForeground());
            Color color = ((CellValue) value).getBackground();
            if (isSelected) {
                super.setBackground(darken(color));
            } else {
                super.setBackground(color);
            }
        } else {
            if (customForeground != null) {
                super.setForeground(customForeground);
            } else {
                super.setForeground(table.getForeground());
            }

            // For plain values the custom background wins over the table's; selection darkens
            // whichever was chosen instead of using the table's selection color.
            Color color = customBackground != null ? customBackground : table.getBackground();
            if (isSelected) {
                super.setBackground(darken(color));
            } else {
                super.setBackground(color);
            }
        }
        setFont(table.getFont());

        if (hasFocus) {
            setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));

            // Editable focused cells take the look-and-feel focus colors, overriding both the
            // CellValue colors and the custom colors chosen above.
            if (table.isCellEditable(row, column)) {
                super.setForeground(UIManager.getColor("Table.focusCellForeground"));
                super.setBackground(UIManager.getColor("Table.focusCellBackground"));
            }
        } else {
            setBorder(defaultBorder);
        }

        configure(value);
        return this;
    }

    /**
     * Darkens the given color.
     *
     * @param color The color to darken.
     * @return The darkened color.
     */
    public static Color darken(Color color) {
        Color target = color;
        // A null color is treated as white, so a selected cell with no background renders as (178,
        // 178, 178).
        if (color == null) {
            target = Color.WHITE;
        }
        // Each channel is scaled by 0.7 and truncated, e.g. (255, 128, 0) becomes (178, 89, 0).
        return new Color(Math.max(
                (int) (target.getRed() * .7),
                0),
                Math.max((int) (target.getGreen() * .7), 0),
                Math.max((int) (target.getBlue() * .7), 0));
    }

    /**
     * Resets attributes of the (re-used) renderer.
     * Subclasses may overwrite this method.
     */
    protected void configure(Object value) {
        // Called last so that text, icon and alignment never carry over from the previously
        // rendered cell.
        if (value instanceof CellValue) {
            setIcon(((CellValue) value).getIcon());
            setText(((CellValue) value).getText());
            setHorizontalAlignment(((CellValue) value).getAlignment());
            setHorizontalTextPosition(((CellValue) value).getTextPosition());
        } else {
            // reset icon so that previous one does not remain
            setIcon(null);
            // A null value renders as an empty label.
            setText(value == null ? "" : value.toString());
            setHorizontalAlignment(CENTER);
            setHorizontalTextPosition(LEFT);
        }
    }
}
