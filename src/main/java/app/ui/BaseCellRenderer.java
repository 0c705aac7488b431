package app.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/**
 * Cell renderer for styled cell values.
 */
public class BaseCellRenderer extends JLabel implements TableCellRenderer {

	/**
	 * Serial version ID.
	 */
	private static final long serialVersionUID = -7151023435151943096L;

	/**
	 * Default foreground.
	 */
	private Color foregroundColour;

	/**
	 * Default background.
	 */
	private Color backgroundColour;

	/**
	 * Default border.
	 */
	private Border defaultBorder = new EmptyBorder(1, 1, 1, 1);

	/**
	 * True if a focus border should override cell borders.
	 */
	private final boolean useFocusBorder;

	/**
	 * Contructor for this component.
	 */
	public BaseCellRenderer() {
		this(false);
	}

	private BaseCellRenderer(final boolean useFocusBorder) {
		this.useFocusBorder = useFocusBorder;
		setBorder(defaultBorder);
		// JLabel is not opaque by default; without this the cell background colour would not be
		// painted.
		setOpaque(true);

	}

	/**
	 * {@inheritDoc}
	 */
	public void setForeground(final Color foreground) {
		// Only outside calls record default colours. Rendering uses super.setForeground and
		// super.setBackground, so per-cell colours never overwrite the remembered defaults.
		super.setForeground(foreground);
		this.foregroundColour = foreground;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setBackground(final Color background) {
		super.setBackground(background);
		this.backgroundColour = background;
	}

	/**
	 * Decide how to render depending on the object type.
	 *
	 *@param table the table.
	 * @param object the object to render.
	 * @param selected selection type.
	 * @param focused true if the cell has focus.
	 * @param row row index.
	 * @param column column index.
	 *
	 * @return the rendered object.
	 */
	public Component getTableCellRendererComponent(JTable table, Object object, boolean selected, boolean focused, int row, int column) {

		//
		//  Set the colours for this item
		//
		applyCellColours(table, object, selected);

		// useFocusBorder is always false through the public constructor, so a cell's own border
		// always wins over the focus highlight.
		if (object instanceof ColoredValue && ((ColoredValue) object).getBorder() != null && (!useFocusBorder || !focused)) {
			setBorder(((ColoredValue) object).getBorder());
		} else if (focused) {
			setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
			// The focus colours replace the applied colours only for editable cells.
			if (table.isCellEditable(row, column)) {
				super.setForeground(UIManager.getColor("Table.focusCellForeground"));
				super.setBackground(UIManager.getColor("Table.focusCellBackground"));
			}
		} else {
			setBorder(defaultBorder);
		}

		//
		//  Set the text, colours, etc for this item
		//
		if (object instanceof ColoredValue) {
			setIcon(((ColoredValue) object).getIcon());
			setFont(((ColoredValue) object).getFont());
			setText(((ColoredValue) object).getText());
			setHorizontalAlignment(((ColoredValue) object).getAlignment());
			setHorizontalTextPosition(((ColoredValue) object).getTextPosition());
		} else {
			setIcon(null);
			// A null font makes the label fall back to its parent's font.
			setFont(null);
			// A null cell renders as empty text.
			setText(object == null ? "" : object.toString());
			setHorizontalAlignment(SwingConstants.CENTER);
			setHorizontalTextPosition(SwingConstants.LEFT);
		}

		return this;
	}

	/**
	 * Apply the specified colours for the cell.
	 *
	 * @param table the table.
	 * @param object the object to render.
	 * @param selected selection type.
	 */
	protected void applyCellColours(final JTable table, final Object object, final boolean selected) {
		if (selected) {
			super.setForeground(table.getSelectionForeground());
			super.setBackground(table.getSelectionBackground());
		} else {
			if (object instanceof ColoredValue) {
				super.setForeground(((ColoredValue) object).getForeground());
				super.setBackground(((ColoredValue) object).getBackground());
			} else {
				// Defaults set through setForeground or setBackground take precedence over the
				// table's colours.
				super.setForeground(foregroundColour != null ? foregroundColour : table.getForeground());
				super.setBackground(backgroundColour != null ? backgroundColour : table.getBackground());
			}
		}
	}

}
