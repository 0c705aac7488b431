package app.ui;

import com.obvevex.ostp.swing.glazed.combo.FilterComboBox;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.table.TableCellRenderer;

/**
 *
 * A column filter editor that also renders the column header cell.
 *
 *
 */
public final class ColumnFilterRenderer extends ColumnFilterEditor implements TableCellRenderer
{
  private static final long serialVersionUID = -8367560807349402797L;

  /**
   * Class constructor - creates a new instance.
   *
   * @param colName the name shown for the column
   * @param t the table the header is attached to
   * @param c the model column index the header represents
   */
  public ColumnFilterRenderer(String colName, FilterableTable t, int c)
  {
    super(colName, t, c);
  }

  /**
   * Implements the default cell renderer's call -
   * places the default header label over a combo-box spacer.
   */
  @Override
  public final Component getTableCellRendererComponent(JTable table,
                                                       Object value, boolean isSelected, boolean hasFocus, int row,
                                                       int column)
  {
    TableCellRenderer defaultRenderer = table.getTableHeader().
      getDefaultRenderer();
    JPanel cellRenderer = new JPanel(new GridBagLayout());
    // spacer panel the size of the combo-box element of the filter
    FilterComboBox spacerPanel = new FilterComboBox();
    spacerPanel.setBorder(null);

    // Both children share grid cell 0,0, so the label is drawn over the spacer.
    cellRenderer.add(spacerPanel, new GridBagConstraints(0, 0, 0, 0, 1.0, 1.0,
      GridBagConstraints.EAST,
      GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    Component headerComp = defaultRenderer.getTableCellRendererComponent(
      table, value, isSelected, hasFocus, row, column);
    if (headerComp instanceof JLabel)
    {
      JLabel label = (JLabel) headerComp;
      label.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
      label.setHorizontalTextPosition(SwingConstants.LEADING);
      if (value instanceof ColumnFilterRenderer)
      {
        // Takes the colors from the header value, so an active filter is shown in its selected
        // colors.
        label.setForeground(((ColumnFilterRenderer) value).getForeground());
        label.setBackground(((ColumnFilterRenderer) value).getBackground());
      }
      //move away so combo-box can fit over
      cellRenderer.add(headerComp, new GridBagConstraints(0, 0, 0, 0, 1.0, 1.0,
        GridBagConstraints.CENTER,
        GridBagConstraints.BOTH, new Insets(0, 0, 0, 17), 0, 0), 0);
    }

    cellRenderer.setBorder(null);
    cellRenderer.getInsets(new Insets(0, 0, 0, 0));

    return cellRenderer;
  }

  @Override
  public final String toString()
  {
    // The header text is the model's first element, which is the column name given at
    // construction.
    return getModel().getElementAt(0).toString();
  }
}
