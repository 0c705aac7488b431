package app.ui;

import com.toedter.calendar.JDateChooser;

import java.awt.Component;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.plaf.UIResource;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a cell as a date chooser. The cell value may be a JDateChooser or a Date.
 */
public class DateCellRenderer extends JDateChooser implements UIResource, TableCellRenderer
{
	private static final long serialVersionUID = 7671111207740309668L;

	public DateCellRenderer()
	{
		super();
	}

	@Override
	public Component getTableCellRendererComponent(JTable table,
	                                               Object value,
	                                               boolean isSelected,
	                                               boolean hasFocus,
	                                               int row,
	                                               int column)
	{
		setFont(table.getFont());
		// Other values, including null, clear the date, because one instance is reused and would
		// otherwise keep the date from the previously rendered cell.
		if (value instanceof JDateChooser) //take the date of the given chooser
		{
			JDateChooser dateChooser = (JDateChooser) value;
			setDate(dateChooser.getDate());
		}
		else if (value instanceof Date) //just set date
			setDate((Date) value);
		else
			setDate(null);
		return this;
	}
}
