/*
 * Renders a Boolean table cell as a check box whose icon shows the subscribed or unsubscribed
 * state, with colours that follow row selection.
 */
package com.syvaren.glwebtrader.tradeviewer;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

final class CheckBoxCellRenderer extends JCheckBox implements TableCellRenderer {
   private static final long serialVersionUID = -3060815166176850052L;

   private CheckBoxCellRenderer(TradeViewerPanel panel) {
   }

   @Override
   public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      // The value must be a Boolean, since a null or any other type throws here; true picks the
      // subscribe icon.
      this.setIcon(((Boolean)value).booleanValue() ? TradeViewerPanel.subscribeIcon : TradeViewerPanel.unsubscribeIcon);
      if(isSelected) {
         this.setForeground(table.getSelectionForeground());
         super.setBackground(table.getSelectionBackground());
      } else {
         this.setForeground(table.getForeground());
         this.setBackground(table.getBackground());
      }

      // The same instance serves every cell, so each call must reset both the icon and the
      // colours.
      return this;
   }

   CheckBoxCellRenderer(TradeViewerPanel panel, byte marker) {
      this(panel);
   }
}
