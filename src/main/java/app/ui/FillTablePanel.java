/*
 * Holds one leg's fills as an event list shown in a single-selection execution table, builds
 * FillInfo rows from form values and reports totals. Removing a row moves the selection to the
 * same index, or to the new last row. The panel hides itself once its list is empty, as clear also
 * does. linkSelection lets another panel mirror this table's selected row.
 */
package app.ui;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;

import com.obvevex.ostp.clientserver.datamodel.types.LiquidityFlag;
import com.obvevex.ostp.clientserver.datamodel.types.LiquidityType;
import com.obvevex.ostp.clientserver.datamodel.types.OrderOrigin;
import com.obvevex.ostp.clientserver.datamodel.types.TransactionFlag;
import com.obvevex.ostp.clientserver.order.FillInfo;
import com.obvevex.ostp.clientserver.settings.TableSettings;
import com.obvevex.ostp.frontend.viewers.executions2.settings.ExecutionTicketSettings;
import com.obvevex.ostp.frontend.viewers.executions2.viewer.ExecutionsTable;

import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public final class FillTablePanel extends JPanel {
   private static final long serialVersionUID = 1L;
   /**
    * Backing list for the table; each FillView wraps a FillInfo built for orderSource.
    */
   private final EventList<FillView> fills = new BasicEventList();
   final ExecutionTable table;
   private final LegRow orderSource;
   private final ExecutionsTable viewer;

   public FillTablePanel(LegRow orderSource, ExecutionTicketSettings settings) {
      this.orderSource = orderSource;
      this.table = ExecutionTable.create(this.fills, true, this);
      // removeFill and SelectionSyncListener rely on single selection, moving a single row.
      this.table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // The viewer receives a ticket validator and the listed columns in this order, and its
      // settings are what getTableSettings returns.
      this.viewer = new ExecutionsTable(this.table, new TicketValidator(true), settings.getTableSettings(), ExecutionColumn.FILLED_VOLUME, ExecutionColumn.PRICE, ExecutionColumn.AGREEMENT_DATE, ExecutionColumn.AGREEMENT_TIME, ExecutionColumn.EXEC_FIRM, ExecutionColumn.EXECUTION_DECISION_MAKER_TYPE, ExecutionColumn.EXECUTION_DECISION_MAKER_ID, ExecutionColumn.NOTE);
      JScrollPane pane = new JScrollPane(this.table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      this.add(pane, "Center");
      pane.setPreferredSize(new Dimension(450, 150));
   }

   /**
    * Returns a new array in list order; an empty list gives a zero-length array.
    */
   public final FillInfo[] getFills() {
      return this.fills.stream().map((fill) -> {
         return fill.getFillInfo();
      }).toArray((size) -> {
         return new FillInfo[size];
      });
   }

   public final void addFill(int lots, double price, String agreementDate, String agreementTime, String execFirm, OrderOrigin decisionMakerType, String decisionMakerId, LiquidityType liquidityType, LiquidityFlag condition, String note, TransactionFlag source) {
      // Enum arguments are turned into their numeric codes, so a null type, liquidityType, condition or
      // source throws here.
      FillInfo info = AppUtils.buildFillInfo(this.orderSource, lots, price, agreementDate, agreementTime, execFirm, decisionMakerType.getNumericValue().intValue(), decisionMakerId, liquidityType.getNumericValue().intValue(), condition.getIntValue(), note, source.getCode());
      FillView view = new FillView(this.orderSource, info);
      this.fills.add(view);
   }

   public final FillInfo getFill(int index) {
      return this.fills.get(index).getFillInfo();
   }

   public final int getSelectedRow() {
      return this.table.getSelectedRow();
   }

   public final FillInfo removeFill(int index) {
      FillInfo removed;
      // An open cell editor is stopped first, so its pending value is committed before the row is
      // removed.
      if (this.table != null && this.table.isEditing()) {
         this.table.getCellEditor().stopCellEditing();
         this.table.transferFocus();
      }

      // An out-of-range index removes nothing and returns null.
      if (index >= 0 && index < this.fills.size()) {
         removed = this.fills.get(index).getFillInfo();
         this.fills.remove(index);
         if (!this.hasFills()) {
            this.setVisible(false);
         } else {
            // Reselects the same index, clamped to the new last row. Removing row 2 of 3 leaves
            // rows 0 and 1, so row 1 is selected.
            int row = index > this.table.getRowCount() - 1 ? this.table.getRowCount() - 1 : index;
            this.table.getSelectionModel().setSelectionInterval(row, row);
         }
      } else {
         removed = null;
      }

      return removed;
   }

   public final void linkSelection(FillTablePanel other) {
      this.table.getSelectionModel().addListSelectionListener(new SelectionSyncListener(this, other));
   }

   public final boolean hasFills() {
      if (this.fills.size() > 0) {
         return true;
      } else {
         return false;
      }
   }

   public final void clear() {
      this.fills.clear();
      this.setVisible(false);
   }

   /**
    * Sums lots over all fills in int arithmetic. Fills of 5 and 3 lots give 8, and an empty list
    * gives 0.
    */
   public final int getTotalLots() {
      int size = this.fills.size();
      int total = 0;

      for(int i = 0; i < size; ++i) {
         total += this.getFill(i).getLots();
      }

      return total;
   }

   public final int getFillCount() {
      return this.fills.size();
   }

   public final ExecutionTable getTable() {
      return this.table;
   }

   public final TableSettings getTableSettings() {
      return this.viewer.getSettings();
   }
}
