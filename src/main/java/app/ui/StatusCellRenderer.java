/*
 * Table cell renderer that colours each cell by the connection state of the TestClient in its row.
 * It takes the client from the same SortedList that backs the table model, so table row indices
 * map directly to list positions.
 */
package app.ui;

import ca.odell.glazedlists.SortedList;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

final class StatusCellRenderer extends DefaultTableCellRenderer
{

  private static final long serialVersionUID = -4994035896094022975L;
  private SortedList rows;

  StatusCellRenderer(SendTestPanel sessionLogPanel, SortedList rows)
  {
    super();
    this.rows = rows;
  }

  @Override
  public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    TestClient client = (TestClient) rows.get(row);
    ConnectionState2 status = client.getState();
    Color background;
    Color foreground;
    // Logical connection shows green on black. Physical connection and logical disconnection show
    // yellow on black. Physical disconnection and shutdown show red on white. Any other state
    // throws.
    switch(status)
    {
      case LOGICAL_CONNECTED :
        background = Color.black;
        foreground = Color.green;
        break;
      case PHYSICAL_DISCONNECTED :
      case SHUTDOWN :
        background = Color.white;
        foreground = Color.red;
        break;
      case PHYSICAL_CONNECTED :
        background = Color.black;
        foreground = Color.yellow;
        break;
      case LOGICAL_DISCONNECTED :
        background = Color.black;
        foreground = Color.yellow;
        break;
      default:
        throw new IllegalArgumentException("unknown status: " + status);
    }

    // DefaultTableCellRenderer keeps colours set here as its unselected colours. Because they are
    // set before super is called, super applies them to unselected cells, while selected cells
    // keep the table's selection colours.
    setBackground(background);
    setForeground(foreground);

    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    return this;
  }
}
