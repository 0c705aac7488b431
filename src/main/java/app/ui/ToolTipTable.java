/*
 * Depth table whose tooltips show the implied quantity of the top row's bid or ask. A tooltip text
 * appears only over row 0, in a bid-side or ask-side column, while that side of the instrument's
 * current price is implied. The tooltip is placed at the hovered cell.
 */
package app.ui;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.table.TableModel;

final class ToolTipTable extends BaseEventTable
{
    private static final long serialVersionUID = 1L;
    private DepthViewer viewer;
    
    ToolTipTable(DepthViewer viewer, TableModel model) {
      super(model);
      this.viewer = viewer;
    }

    @Override
    public final String getToolTipText(MouseEvent event)
    {
      String tooltip = "";
      int row = rowAtPoint(event.getPoint());
      int column = columnAtPoint(event.getPoint());
      // Only row 0 is checked, and the column lists match those that ColourCellRenderer colours as
      // bid and ask.
      if (row == 0) {
        if (getColumnName(column).equals("Bid") || getColumnName(column).equals("BVol") || getColumnName(column).equals("Cum BVol") || getColumnName(column).equals("Avg B") || getColumnName(column).equals("B MyVol")) {
          if (this.viewer.instrument.getTreeNode().getCurrentPrice().isBidImplied()) {
            tooltip = "Implied Bid Qty: " + this.viewer.instrument.getTreeNode().getCurrentPrice().getBidImplied();
          }
        }
        else if ((getColumnName(column).equals("Ask") || getColumnName(column).equals("AVol") || getColumnName(column).equals("Cum AVol") || getColumnName(column).equals("Avg A") || getColumnName(column).equals("A MyVol")) && this.viewer.instrument.getTreeNode().getCurrentPrice().isAskImplied()) {
            tooltip = "Implied Ask Qty: " + this.viewer.instrument.getTreeNode().getCurrentPrice().getAskImplied();
        }
      }
      // Rows below the top, and a column index of -1 from columnAtPoint, give an empty string.
      if ((row == 0) && (column >= 0))
        return tooltip;
      return "";
    }

    @Override
    public final Point getToolTipLocation(MouseEvent event)
    {
      Point location = getCellRect(rowAtPoint(event.getPoint()), columnAtPoint(event.getPoint()), true).getLocation();
      // Shifts the tooltip one pixel left and two pixels up from the cell's top-left corner.
      location.translate(-1, -2);
      return location;
    }
}
