/*
 * Builds a right-click popup for a JTable whose column model is a VisibleColumnModel, rebuilding
 * its contents on each show. It offers a Columns submenu with one check box per column, then items
 * to hide the clicked column, show all columns, choose a font and resize columns to their data.
 * Each item's action is a small listener holding this menu and reaching the table and column model
 * through its package-visible fields. When the click is not over a column, the popup is shown with
 * no items.
 */
package app.ui;

import java.awt.Component;
import java.awt.Point;
import java.util.Enumeration;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ColumnVisibilityMenu extends JPopupMenu
{
  static final Logger LOG = LoggerFactory.getLogger(ColumnVisibilityMenu.class);
  private static final long serialVersionUID = -950371162095875755L;
  /**
   * Package-visible so the listeners can change column visibility through it.
   */
  VisibleColumnModel columnModel;
  final JTable table;
  private JMenuItem fontMenuItem;
  /**
   * Reused across shows and emptied each time; its item order must match the model's column order
   * for ColumnToggleListener.
   */
  final JMenu columnsMenu = new JMenu("Columns");
  private boolean fontMenuVisible;


  public ColumnVisibilityMenu(final JTable table, boolean fontMenuVisible)
  {
    super();
    // The cast below and every listener depend on this model type, so any other model is rejected
    // up front.
    if (!(table.getColumnModel() instanceof VisibleColumnModel)) {
      throw new IllegalArgumentException("JTable has no VisibilityTableColumnModel");
    }
    this.columnModel = (VisibleColumnModel) table.getColumnModel();
    this.table = table;
    this.fontMenuVisible = fontMenuVisible;
    new ColumnMenuItemFactory(columnsMenu, 30);
  }

  @Override
  public void show(final Component invoker, final int x, final int y)
  {
    // Clearing both menus first stops items from piling up across repeated shows.
    removeAll();
    columnsMenu.removeAll();
    final JMenuItem hideMenuItem = new JMenuItem("Hide Column");

    final int columnIndex = table.columnAtPoint(new Point(x, y));
    if (columnIndex != -1) {
      final TableColumn column = table.getColumn(table.getColumnName(columnIndex));
      hideMenuItem.setEnabled(columnModel.isColumnMovable(column));
      hideMenuItem.addActionListener(new HideColumnListener(this, column));

      TableColumn col;
      Enumeration<TableColumn> e = columnModel.enumerateAllColumns();
      while (e.hasMoreElements()) {
        col = e.nextElement();

        String identifier = col.getIdentifier().toString();
        String header = col.getHeaderValue().toString();
        // Shows the identifier alone when the header starts with that package prefix or equals the
        // identifier; otherwise both are shown. For example, header Price with identifier px gives
        // "Price ( px ) ".
        String text =
            col.getHeaderValue().toString().startsWith("com.obvevex") ? identifier
                : identifier.equals(header) ? identifier : header + " ( " + identifier + " ) ";

        JCheckBoxMenuItem item = new JCheckBoxMenuItem(text);
        item.setSelected(columnModel.isColumnVisible(col));
        // Columns the model marks as not movable cannot be toggled, and locked columns are left
        // out of view.
        item.setEnabled(columnModel.isColumnMovable(col));
        item.setVisible(columnModel.isColumnUnlocked(col));
        item.addActionListener(new ColumnToggleListener(this, (byte) 0));
        columnsMenu.add(item);
      }
      add(columnsMenu);
      add(hideMenuItem);

      final JMenuItem showAllMenuItem = new JMenuItem("Show all columns");
      showAllMenuItem.addActionListener(new HeaderMenuListener(this, (byte) 0));
      add(showAllMenuItem);

      fontMenuItem = new JMenuItem("Font chooser");
      fontMenuItem.addActionListener(new FontChooserListener2(this, (byte) 0));
      fontMenuItem.setVisible(fontMenuVisible);
      add(fontMenuItem);

      final JMenuItem resizeToDataItem = new JMenuItem("Resize to data");
      resizeToDataItem.addActionListener(new ResizeToDataListener(this, (byte) 0));
      add(resizeToDataItem);
    }
    super.show(invoker, x, y);
  }

  public static void setColumnsVisible(JTable table, boolean visible)
  {
    TableColumn column;
    VisibleColumnModel columnModel = (VisibleColumnModel) table.getColumnModel();
    Enumeration<TableColumn> e = columnModel.enumerateAllColumns();
    while (e.hasMoreElements()) {
      column = e.nextElement();
      if (visible || (!visible && (columnModel.isColumnMovable(column)))) {
        columnModel.setColumnVisible(column, true);
      }
    }
  }

}
