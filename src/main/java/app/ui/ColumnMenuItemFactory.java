package app.ui;

import java.awt.GridLayout;

import javax.swing.BoxLayout;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.DefaultMenuLayout;

/**
 * Lays the items of a menu out in columns of at most the given number of items each time the menu
 * opens, so that a long list of table columns stays on the screen.
 */
final class ColumnMenuItemFactory implements PopupMenuListener
{
  private final JMenu menu;
  private final int itemsPerColumn;

  ColumnMenuItemFactory(JMenu menu, int itemsPerColumn)
  {
    this.menu = menu;
    // Must be positive, since GridLayout rejects zero rows together with zero columns.
    this.itemsPerColumn = itemsPerColumn;
    // The layout is chosen again on every opening, so items added or removed since last time are
    // counted.
    menu.getPopupMenu().addPopupMenuListener(this);
  }

  @Override
  public void popupMenuWillBecomeVisible(PopupMenuEvent e)
  {
    JPopupMenu popup = menu.getPopupMenu();
    // A short menu keeps the normal single column.
    if (menu.getMenuComponentCount() > itemsPerColumn) {
      // Zero columns lets GridLayout add as many as needed. With 25 items and 10 per column that
      // makes 3 columns, filled row by row.
      popup.setLayout(new GridLayout(itemsPerColumn, 0));
    } else {
      // Puts back the normal layout when a menu that once had a grid has shrunk.
      popup.setLayout(new DefaultMenuLayout(popup, BoxLayout.Y_AXIS));
    }
  }

  @Override
  public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
  {
  }

  @Override
  public void popupMenuCanceled(PopupMenuEvent e)
  {
  }
}
