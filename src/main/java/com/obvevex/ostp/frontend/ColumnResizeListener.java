package com.obvevex.ostp.frontend;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * listens for column resize events and updates column settings
 */
public final class ColumnResizeListener
  extends MouseAdapter
{
  private final com.obvevex.ostp.frontend.viewers.Settings.ColumnSettings2 settings;

  /**
   * Set only when a press lands on a column resize handle, so releases after ordinary clicks are
   * ignored.
   */
  private TableColumn resizingColumn = null;
  private boolean resizing = false;
  

  public ColumnResizeListener(com.obvevex.ostp.frontend.viewers.Settings.ColumnSettings2 settings)
    { this.settings = settings; }

  /**
   * track start of column resizing
   */
  @Override
  public final void mousePressed(MouseEvent e)
  {
    resizingColumn = ((JTableHeader)e.getSource()).getResizingColumn();
    
    if (resizingColumn != null)
      resizing = true;
  }

  /**
   * end of column resizing, so update column settings
   */
  @Override
  public final void mouseReleased(MouseEvent e)
  {
    if (resizing)
    {
      // Width is recorded against the model index, so it stays with the column even after columns
      // are reordered.
      settings.setColumnWidth(resizingColumn.getModelIndex(), resizingColumn.getWidth());
      resizing = false;
    }
  }

}
