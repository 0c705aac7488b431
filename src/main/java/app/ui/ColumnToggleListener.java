/*
 * Handles a click on one of the column check-box items of ColumnVisibilityMenu. It finds the
 * item's position in the Columns submenu, then shows or hides the column at that position among
 * all columns, visible or hidden.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.table.TableColumn;

final class ColumnToggleListener implements ActionListener
{
  private ColumnVisibilityMenu owner;

  /**
   * Sole constructor.
   *
   * @param owner menu holding the column items.
   */
  private ColumnToggleListener(final ColumnVisibilityMenu owner)
  {
    this.owner = owner;
  }

  /**
   * The byte argument is ignored; it only selects this package-visible constructor over the
   * private one.
   */
  ColumnToggleListener(final ColumnVisibilityMenu owner, final byte marker)
  {
    this(owner);
  }

  /**
   * Implementation for {@link java.awt.event.ActionListener}. Called when column visibility will be toggled.
   */
  @Override
  public final void actionPerformed(final ActionEvent event)
  {
    try {
      final JCheckBoxMenuItem source = (JCheckBoxMenuItem) event.getSource();

      int columnIndex = -1;
      // Relies on the submenu items being added in enumerateAllColumns order, so item i matches
      // column i.
      for (int i = 0; i < owner.columnsMenu.getItemCount(); i++) {
        if (owner.columnsMenu.getItem(i) == source) {
          columnIndex = i;
          break;
        }
      }
      if (columnIndex >= 0) {
        final TableColumn column = owner.columnModel.getAllColumnAt(columnIndex);
        owner.columnModel.setColumnVisible(column, source.isSelected());
      }
    } catch (Exception e) {
      // Failures, including a source that is not a check-box item, are logged rather than
      // rethrown.
      ColumnVisibilityMenu.LOG.error(e.getMessage(), e);
    }
  }

}
