/*
 * Opens a font chooser for the owning menu's table. If a font comes back, it is applied to the
 * table cells, and the header gets the same family and style at its previous size. The row height
 * is adjusted and the font is passed to the column model's applyHeaderFont.
 */
package app.ui;

import com.l2fprod.common.swing.JFontChooser;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FontChooserListener2 implements ActionListener
{
  private ColumnVisibilityMenu owner;

  /**
   * Sole constructor.
   *
   * @param owner menu holding the table.
   */
  private FontChooserListener2(final ColumnVisibilityMenu owner)
  {
    this.owner = owner;
  }

  FontChooserListener2(final ColumnVisibilityMenu owner, final byte marker)
  {
    this(owner);
  }

  /**
   * Implementation for {@link java.awt.event.ActionListener}. Called when the font chooser menu item is clicked.
   */
  @Override
  public final void actionPerformed(final ActionEvent event)
  {
    final Font oldFont = owner.table.getFont();
    // The header size is read before the dialog, so the header keeps its own size while taking the
    // new family and style.
    final int headerFontSize = owner.table.getTableHeader().getFont().getSize();
    final Font newTableFont = JFontChooser.showDialog(owner.table, "Choose font", oldFont);
    // A null result leaves the table, header and model unchanged.
    if (newTableFont != null) {
      final Font newHeaderFont = new Font(newTableFont.getName(),
          newTableFont.getStyle(), headerFontSize);
      owner.table.setFont(newTableFont);
      owner.table.getTableHeader().setFont(newHeaderFont);
      // Row height follows the font size; for example, a 12-point font gives 16-pixel rows.
      owner.table.setRowHeight(newTableFont.getSize() + 4);
      owner.columnModel.applyHeaderFont(newTableFont);
    }
  }

}
