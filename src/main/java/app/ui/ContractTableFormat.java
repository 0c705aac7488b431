/*
 * Adapts selection rows for a Glazed Lists table. Each row is a TreeNode2 that wraps a
 * TradeViewerContract. Column indices are ContractColumn ordinals: reads come from the node, and
 * the contract-type and maturity cells are wrapped in a CellValue with colours. Five columns are
 * editable. Their edits either flip a row's subscription flag and fire an event, or pass a new
 * threshold to the ContractMonitorSet controller, which receives -1 for each threshold it should
 * leave unchanged.
 */
package app.ui;

import ca.odell.glazedlists.gui.WritableTableFormat;
import com.obvevex.ostp.swing.tree.TreeNode2;

import java.awt.Color;
import java.util.EventObject;

public final class ContractTableFormat implements WritableTableFormat {
   private final ContractMonitorSet controller;
   /**
    * Ten headers that omit several columns, so positions here do not match ordinals; for example,
    * Strike is index 4 here but ordinal 5.
    */
   public static final String[] shortColumnNames = new String[]{
		   ContractColumn.COL_EXCHANGE.getDescription(), 
		   ContractColumn.COL_INSTRUMENT.getDescription(), 
		   ContractColumn.COL_MATURITY.getDescription(),
		   ContractColumn.COL_CTYPE.getDescription(), 
		   ContractColumn.COL_STRIKE.getDescription(), 
		   ContractColumn.COL_VOLUME_THRESHOLD.getDescription(),
		   ContractColumn.COL_RFQ_THRESHOLD.getDescription(),
		   ContractColumn.COL_SUBSCRIBE.getDescription(),
		   ContractColumn.COL_CODE.getDescription(),
		   ContractColumn.COL_SUBSCRIBE_RFQ.getDescription()};
   
   /**
    * All 17 headers, in the same order as the ContractColumn ordinals.
    */
   public static final String[] fullColumnNames = new String[]{
		   ContractColumn.COL_EXCHANGE.getDescription(),
		   ContractColumn.COL_INSTRUMENT.getDescription(), 
		   ContractColumn.COL_MATURITY.getDescription(),
		   ContractColumn.COL_CTYPE.getDescription(),
		   ContractColumn.COL_CTYPE_DESC.getDescription(),
		   ContractColumn.COL_STRIKE.getDescription(),
		   ContractColumn.COL_VOLUME_THRESHOLD.getDescription(),
		   ContractColumn.COL_RFQ_THRESHOLD.getDescription(),
		   ContractColumn.COL_SUBSCRIBE.getDescription(),
		   ContractColumn.COL_CODE.getDescription(),
		   ContractColumn.COL_SHORT_MATURITY.getDescription(),
		   ContractColumn.COL_SYMBOL.getDescription(),
		   ContractColumn.COL_NAME.getDescription(),
		   ContractColumn.COL_STOCK_NAME.getDescription(),
		   ContractColumn.COL_GLID.getDescription(),
		   ContractColumn.COL_VOL_ALERT.getDescription(),
		   ContractColumn.COL_SUBSCRIBE_RFQ.getDescription()};

   
	/**
	 * All 17 headers, with the volume alert moved beside the volume threshold and the RFQ columns
	 * grouped after the trade subscription column.
	 */
	public static final String[] reorderedColumnNames = new String[]{
		   ContractColumn.COL_EXCHANGE.getDescription(),
		   ContractColumn.COL_INSTRUMENT.getDescription(), 
		   ContractColumn.COL_MATURITY.getDescription(),
		   ContractColumn.COL_CTYPE.getDescription(),
		   ContractColumn.COL_CTYPE_DESC.getDescription(),
		   ContractColumn.COL_STRIKE.getDescription(),
		   ContractColumn.COL_VOLUME_THRESHOLD.getDescription(),
		   ContractColumn.COL_VOL_ALERT.getDescription(),
		   ContractColumn.COL_SUBSCRIBE.getDescription(),
		   ContractColumn.COL_RFQ_THRESHOLD.getDescription(),
		   ContractColumn.COL_SUBSCRIBE_RFQ.getDescription(),
		   ContractColumn.COL_CODE.getDescription(),
		   ContractColumn.COL_SHORT_MATURITY.getDescription(),
		   ContractColumn.COL_SYMBOL.getDescription(),
		   ContractColumn.COL_NAME.getDescription(),
		   ContractColumn.COL_STOCK_NAME.getDescription(),
		   ContractColumn.COL_GLID.getDescription(),
		   };
   
   public ContractTableFormat(ContractMonitorSet controller) {
      this.controller = controller;
   }

   public final int getColumnCount() {
      // Always the full ContractColumn count, 17, whichever header array is shown.
      return ContractColumn.values().length;
   }

   public final String getColumnName(int column) {
      ContractColumn[] columnNames = ContractColumn.values();
      // An index of 17 or more yields "Unknown" instead of throwing.
      return column < columnNames.length?columnNames[column].getDescription():"Unknown";
      
   }

   /**
    * Applies an edit to the row and returns the same node. Threshold text that is not a number
    * raises NumberFormatException, which is swallowed, so the row keeps its old value.
    */
   private TreeNode2 applyColumnValue(TreeNode2 node, Object aValue, int column) {
      TradeViewerContract settings = (TradeViewerContract)node.getValue();

      try {
         int threshold;
         if(column == ContractColumn.COL_SUBSCRIBE.ordinal()) {
            settings.setActive(((Boolean) aValue).booleanValue());
            // The event is fired with false to mark a trade subscription change, whereas the RFQ
            // branch below passes true.
            settings.handleEvent(new EventObject(settings), false);
         } else if(column == ContractColumn.COL_VOLUME_THRESHOLD.ordinal()) {
            threshold = (new Integer((String)aValue)).intValue();
            // A volume threshold must be above zero and differ from getRowIndex. For example,
            // typing "250" over 100 calls updateThresholds(settings, 250, -1, -1), while "0" is
            // ignored.
            if(threshold > 0 && threshold != settings.getRowIndex()) {
               this.controller.updateThresholds(settings, threshold, -1, -1);
            }
         } else if(column == ContractColumn.COL_RFQ_THRESHOLD.ordinal()) {
            threshold = (new Integer((String)aValue)).intValue();
            // Zero is accepted here, unlike for the volume threshold, and the value is compared
            // against getSortColumn; the two -1 arguments leave the other thresholds unchanged.
            if(threshold >= 0 && threshold != settings.getSortColumn()) {
               this.controller.updateThresholds(settings, -1, threshold, -1);
            }
         } else if(column == ContractColumn.COL_VOL_ALERT.ordinal()) {
             threshold = (new Integer((String)aValue)).intValue();
             // Zero is accepted for the alert too, and the value is compared against getCount.
             if(threshold >= 0 && threshold != settings.getCount()) {
                this.controller.updateThresholds(settings, -1, -1, threshold);
             }
          } else if(column == ContractColumn.COL_SUBSCRIBE_RFQ.ordinal()) {
             settings.setEnabled(((Boolean) aValue).booleanValue());
             settings.handleEvent(new EventObject(settings), true);
          }
      } catch (NumberFormatException ignored) {
         ;
      }

      return node;
   }

   public final Object setColumnValue(Object baseObject, Object aValue, int column) {
      return this.applyColumnValue((TreeNode2)baseObject, aValue, column);
   }

   public final boolean isEditable(Object baseObject, int column) {
      // Exactly the five columns that applyColumnValue handles are editable; every other column is
      // read-only.
      if(column != ContractColumn.COL_SUBSCRIBE.ordinal() 
    		  && column != ContractColumn.COL_RFQ_THRESHOLD.ordinal() 
    		  && column != ContractColumn.COL_VOLUME_THRESHOLD.ordinal() 
    		  && column != ContractColumn.COL_VOL_ALERT.ordinal() 
    		  && column != ContractColumn.COL_SUBSCRIBE_RFQ.ordinal()) {
         return false;
      } else {
         return true;
      }
   }

   /**
    * The raw value comes from the node for every column; only the contract-type and maturity cells
    * are wrapped with colours.
    */
   public final Object getColumnValue(Object baseObject, int column) {
      TreeNode2 node = (TreeNode2)baseObject;
      int col = column;
      TreeNode2 n = node;
      Object value = node.getColumnValue(column);
      if(col == ContractColumn.COL_CTYPE.ordinal()) {
         // The contract-type cell uses black text on a background looked up from the type's text.
         return new CellValue(value.toString(), Color.black, ContractUtil.colorFor(value.toString()));
      } else if(col == ContractColumn.COL_MATURITY.ordinal()) {
         TradeViewerContract settings = (TradeViewerContract)n.getValue();
         // The maturity cell takes both its colours from the row's own contract settings.
         return new CellValue(value.toString(), settings.getTextColor(), settings.getBackgroundColor());
      } else {
         return value;
      }
   }
}
