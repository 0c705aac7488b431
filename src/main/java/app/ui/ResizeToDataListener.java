package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Resizes the table's columns to fit their data.
 */
final class ResizeToDataListener implements ActionListener
{
  private ColumnVisibilityMenu owner;

  /**
   * Sole constructor.
   *
   * @param columnVisibilityMenu menu holding the table.
   */
  private ResizeToDataListener(final ColumnVisibilityMenu columnVisibilityMenu)
  {
    this.owner = columnVisibilityMenu;
  }

  ResizeToDataListener(final ColumnVisibilityMenu columnVisibilityMenu, final byte marker)
  {
    this(columnVisibilityMenu);
  }

  /**
   * Implementation for {@link java.awt.event.ActionListener}. Receives when menu item got clicked, and resizes the columns to their data.
   */
  @Override
  public final void actionPerformed(final ActionEvent event)
  {
    // Does nothing when the menu has no table.
    if (owner.table != null) {
      // The 5 and true are passed as they stand to the sizing helper.
      AppUtils.sizeColumnToFit(owner.table, 5, true);
    }
  }

}
