/*
 * Renders workspace table cells. Column 3 becomes a centred check box built anew on each call.
 * Every other non-null value is shown as text on this label. Colours for both come from the owning
 * panel, so each row's highlight follows its Name value.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Workspace cell renderer, rendering the cells.
 */
final class WorkspaceCellRenderer extends CellRenderer {
  
  private static final long serialVersionUID = 3294070798988451623L;
  
  /**
   * workspace panel
   */
  private WorkspacePanel2 panel;

  /**
   * Constructor
   * 
   * @param panel The workspace panel.
   */
  WorkspaceCellRenderer(final WorkspacePanel2 panel) {
    super();
    this.panel = panel;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
    // The Name column is found by its identifier, not its position, so reordered columns still
    // resolve. getColumnIndex throws if no column has that identifier.
    Object theValue = table.getValueAt(row, table.getColumnModel().getColumnIndex("Name"));
    if (value != null) {
      if (column == 3) {
        boolean boolval = ((Boolean) value).booleanValue();
        JCheckBox checkBox = new JCheckBox();
        checkBox.setHorizontalAlignment(SwingConstants.CENTER);
        checkBox.setBackground(Color.white);
        checkBox.setSelected(boolval);
        // updateColors writes the panel's shared foreground and background fields, so they must be
        // read straight after it. A selected default row, for example, gets the darker aqua
        // background.
        panel.updateColors(Boolean.valueOf(isSelected), theValue);
        checkBox.setForeground(panel.foreground);
        checkBox.setBackground(panel.background);
        return checkBox;
      } else {
        setText(value.toString());
        panel.updateColors(Boolean.valueOf(isSelected), theValue);
        setForeground(panel.foreground);
        setBackground(panel.background);
        table.repaint();
      }
    }
    return this;
  }

}
