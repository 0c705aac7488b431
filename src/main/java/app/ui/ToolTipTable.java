package app.ui;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.table.TableModel;

final class ToolTipTable extends BaseEventTable
{
    private static final long serialVersionUID = 1L;
    private DepthViewer viewer;
    
    ToolTipTable(DepthViewer paramDepthViewer, TableModel paramTableModel) {
      super(paramTableModel);
      this.viewer = paramDepthViewer;
    }

    @Override
    public final String getToolTipText(MouseEvent paramMouseEvent)
    {
      String str1 = "";
      int i = rowAtPoint(paramMouseEvent.getPoint());
      int j = columnAtPoint(paramMouseEvent.getPoint());
      // Only the top row can show an implied quantity; every other row gets an empty tooltip.
      if (i == 0) {
        // These five names must match the bid-side column names tested in ColourCellRenderer, or
        // the tooltip and the implied colouring will disagree.
        if (getColumnName(j).equals("Bid") || getColumnName(j).equals("BVol") || getColumnName(j).equals("Cum BVol") || getColumnName(j).equals("Avg B") || getColumnName(j).equals("B MyVol")) {
          if (this.viewer.instrument.getTreeNode().getCurrentPrice().isBidImplied()) {
            str1 = "Implied Bid Qty: " + this.viewer.instrument.getTreeNode().getCurrentPrice().getBidImplied();
          }
        }
        else if ((getColumnName(j).equals("Ask") || getColumnName(j).equals("AVol") || getColumnName(j).equals("Cum AVol") || getColumnName(j).equals("Avg A") || getColumnName(j).equals("A MyVol")) && this.viewer.instrument.getTreeNode().getCurrentPrice().isAskImplied()) {
            str1 = "Implied Ask Qty: " + this.viewer.instrument.getTreeNode().getCurrentPrice().getAskImplied();
        }
      }
      // columnAtPoint returns -1 outside any column, which also yields an empty string.
      if ((i == 0) && (j >= 0))
        return str1;
      return "";
    }

    @Override
    public final Point getToolTipLocation(MouseEvent paramMouseEvent)
    {
      // The tooltip is anchored to the hovered cell's corner and shifted one pixel left and two
      // up, so it covers that cell.
      Point localPoint = getCellRect(rowAtPoint(paramMouseEvent.getPoint()), columnAtPoint(paramMouseEvent.getPoint()), true).getLocation();
      localPoint.translate(-1, -2);
      return localPoint;
    }
}
