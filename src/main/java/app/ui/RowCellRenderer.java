/*
 * Renders each CellStyle in the row combo as a label showing its value text and a ColourSwatchIcon
 * of its foreground and background. A style that is not allowed gets an all-white swatch. The
 * highlighted entry takes the list's selection colours, and the same label instance is reused for
 * every cell.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public final class RowCellRenderer extends JLabel
implements ListCellRenderer
{
  
  private static final long serialVersionUID = 2261033957420240093L;
  
  public RowCellRenderer()
  {
    // A JLabel is transparent by default, so without this call the background colours set below
    // would not show.
    setOpaque(true);
    setHorizontalAlignment(JLabel.CENTER);
    setVerticalAlignment(JLabel.CENTER);
  }
  
  public final Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus)
  {
    if (isSelected)
    {
      setBackground(list.getSelectionBackground());
      setForeground(list.getSelectionForeground());
    }
    else
    {
      setBackground(list.getBackground());
      setForeground(list.getForeground());
    }
    Icon icon;
    // The value must be a non-null CellStyle; anything else throws.
    final CellStyle cellStyle = (CellStyle)value;
    if (cellStyle.isAllowed())
    {
      icon = new ColourSwatchIcon(cellStyle.getForeground(), cellStyle.getBackground());
    }
    else
    {
      icon = new ColourSwatchIcon(Color.WHITE, Color.WHITE);
    }
    setIcon(icon);
    setText(cellStyle.getValue().toString());
    setFont(list.getFont());
    // Replaces the CENTER alignment set in the constructor on every render.
    setHorizontalAlignment(JLabel.LEFT);
    return this;
  }
}
