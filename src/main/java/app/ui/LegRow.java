/*
 * Presents one leg of an order as a row in the order tree, beneath its parent OrderNode. Lots,
 * fills, prices and references come from a LegInfo that setLeg can replace, while names, labels
 * and colours come from the Contract model. The constructor and setLeg both run refresh to rebuild
 * the cached reference, side and lots cells, then write the model's GL contract into the leg.
 * getColumnValue and compareColumn serve the tree table, and some columns show values only when
 * the parent's contract source is a pack leg.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.types.LegWorkingFlag;
import com.obvevex.ostp.clientserver.datamodel.types.Modality;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.LegInfo;
import com.obvevex.ostp.clientserver.order.OrderDisplay;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.clientserver.order.SendLegAsType;
import com.obvevex.ostp.swing.tree.ComparableRow;
import com.obvevex.ostp.swing.tree.TreeNode2;

import java.awt.Color;

import org.slf4j.LoggerFactory;

public final class LegRow extends AbstractTreeNode {
   // obtains the class logger; the result is not kept
   static {
      LoggerFactory.getLogger(LegRow.class);
   }

   /**
    * The owning order supplies order-wide data such as iceberg clip size, status and leg count,
    * and it is this row's tree parent.
    */
   private final OrderNode parentOrder;
   private LegInfo leg;
   /**
    * Cached copy of the leg's reference, set by refresh; getLabel reads the live leg field
    * instead.
    */
   private String orderRef;
   /**
    * These cells are rebuilt only by refresh, so they go stale if the leg's fields change in place
    * without a refresh.
    */
   private CellValue sideCell;
   private CellValue lotsCell;
   private final Contract model;

   public LegRow(OrderNode parentOrder, LegInfo leg, Contract model) {
      AppUtils.requireNonNull(parentOrder);
      AppUtils.requireNonNull(leg);
      AppUtils.requireNonNull((Object)model);
      this.model = model;
      this.parentOrder = parentOrder;
      this.leg = leg;
      // Both steps are needed here and in setLeg: refresh fills the cached cells, and
      // updateContract gives the leg the model's GL contract.
      this.refresh();
      this.updateContract();
   }

   private void updateContract() {
      this.leg.setGLContract(this.model == null ? null : this.model.getGlContract());
   }

   public final double getAvgFillPrice() {
      return this.leg.avgFillPrice;
   }

   public final LegInfo getLeg() {
      return this.leg;
   }

   final void setLeg(LegInfo leg) {
      AppUtils.requireNonNull(leg);
      this.leg = leg;
      this.refresh();
      this.updateContract();
   }

   public final void refresh() {
      if (this.leg != null) {
         this.orderRef = this.leg.obmsReference;
         BuySell side;
         // A leg with no side is styled as BS_NONE rather than passing null to styleFor.
         this.sideCell = ContractLegRow.styleFor(side = this.leg.getLegBuySell() == null ? BuySell.BS_NONE : this.leg.getLegBuySell());
         OrderInfo info = this.parentOrder.getOrderInfo();
         int legLots = this.leg.legLots;
         OrderInfo orderInfo = info;
         CellValue cell = new CellValue();
         String text = ContractUtil.toText(legLots);
         // Iceberg orders append the order's clip size: if toText gives "10" and the clip size is
         // 5, the cell reads "10(5)".
         if (orderInfo.isIceberg()) {
            text = text + "(" + orderInfo.getClipSize() + ")";
         }

         cell.setText(text);
         cell.setForeground(Color.black);
         cell.setBackground(Color.green);
         cell.setAlignment(4);
         this.lotsCell = cell;
      }

   }

   @Override
   public final OrderNode getOrder() {
      return this.parentOrder;
   }

   public final int getFilled() {
      return this.leg.filled;
   }

   public final int getLegLots() {
      int lots = 0;
      if (this.leg != null) {
         lots = this.leg.legLots;
      }

      return lots;
   }

   public final CellValue getLotsCell() {
      return this.lotsCell;
   }

   public final GLContract getGLContract() {
      return this.leg == null ? null : this.leg.glContract;
   }

   public final String getName() {
      return this.model.getLegName();
   }

   public final String getDisplayName() {
      String name;
      if (this.leg != null) {
         name = this.getName();
         if (this.parentOrder.isLocalOrder()) {
            name = name + " (Local)";
         }
      } else {
         name = "";
      }

      return name;
   }

   public final String getSymbol() {
      return this.model.getCodeLabel();
   }

   public final String getExchange() {
      return this.model.getShortLabel();
   }

   public final Color getColor() {
      return this.model.getColor();
   }

   public final String getFormattedPrice() {
      return this.model.getLongLabel();
   }

   public final String getDescription() {
      return this.model.getLegCode();
   }

   public final int getLegNo() {
      // With no leg the row counts as leg 1, which keeps the legNo - 1 index used by getLotsText
      // and VOLRATIO at 0.
      int legNo = 1;
      if (this.leg != null) {
         legNo = this.leg.legNo;
      }

      return legNo;
   }

   public final String getLotsText() {
      GLContractInfo contractInfo = this.parentOrder.getContractSource().getContractInfo();
      // The leg's share of the order lots is looked up by zero-based index. Leg 3 of a three-leg
      // order asks for index 2, while a single-leg order asks for index 0 whatever its legNo.
      return OrderDisplay.formatStatusQuantity(this.parentOrder.getOrderStatus(), contractInfo.getOrderEntryLegLots(this.parentOrder.getOrderLots(), this.parentOrder.getLegCount() > 1 ? this.getLegNo() - 1 : 0), this.leg.filled, this.parentOrder.getOrderInfo().isInactive(), this.parentOrder.getOrderInfo().isParent());
   }

   public final BuySell getLegBuySell() {
      return this.leg.getLegBuySell();
   }

   public final CellValue getSideCell() {
      return this.sideCell;
   }

   public final boolean isHighlighted() {
      return this.model.isSelected();
   }

   public final String getToolTip() {
      return this.model.getFirstLegAlias();
   }

   public final String getDetailLabel() {
      return this.model.getDetailLabel();
   }

   public final int getTicks() {
      return this.leg.ticks;
   }

   public final int getFilledQty() {
      return this.leg.filled;
   }

   public final Contract getModel() {
      return this.model;
   }

   @Override
   public final String getLabel() {
      return this.leg.obmsReference;
   }

   public final String getOrderRef() {
      return this.orderRef;
   }

   public static LegInfo emptyLeg() {
      // A placeholder leg with no contract, no side and leg number -1, with quantities and prices
      // at zero and empty reference strings.
      return new LegInfo(0, null, -1, BuySell.BS_NONE, 0, 0, "", 0.0D, "", 1, 0);
   }

   public static LegInfo copyLeg(LegInfo source) {
      // Passes the eleven constructor values through and sets the GL contract again on the copy;
      // avgFillPrice, status and account are not among the values passed.
      LegInfo copy;
      (copy = new LegInfo(source.legLots, source.getGLContract(), source.legNo, source.getLegBuySell(), source.ticks, source.filled, source.obmsReference, source.limitPrice, source.parentOrderId, source.legModality, source.maxUnbalQty)).setGLContract(source.getGLContract());
      return copy;
   }

   public static String formatPrice(double price) {
      return OrderDisplay.toIntString(price);
   }

   public static String formatPriceValue(Contract contract, Double price) {
      return Config.getPriceConverter().formatDouble(contract, price);
   }

   public static String describeOrderPrices(OrderInfo info, Contract contract) {
      Double limitPrice = info.getLimitPriceDouble();
      Double triggerPrice = info.getTriggerPriceDouble();
      Modality modality;
      // Without a modality the prefix becomes an error marker followed by the formatted trigger
      // list, so the problem shows in the cell text.
      String prefix = (modality = info.modality) != null ? info.modality.getDescription() : "!!! NO MODALITY - ERROR !!! " + SecondModelTypeRegistry.getInstance().format(info.triggerList);
      // info is read on the first line, so it must be non-null. Both prices give "prefix
      // trigger/limit" and a trigger alone gives "prefix trigger". Neither gives the prefix alone,
      // and a limit alone gives just the formatted limit without the prefix.
      if (info != null && triggerPrice != null && limitPrice != null) {
         return prefix + " " + formatPriceValue(contract, info.getTriggerPriceDouble()) + "/" + formatPriceValue(contract, info.getLimitPriceDouble());
      } else if (info != null && triggerPrice != null) {
         return prefix + " " + formatPriceValue(contract, info.getTriggerPriceDouble());
      } else {
         return info != null && triggerPrice == null && limitPrice == null ? prefix : formatPriceValue(contract, info.getLimitPriceDouble());
      }
   }

   public final CellValue getPriceCell() {
      String text = this.getFormattedPrice();
      return new CellValue(text, this.model.getLegColor(), this.getColor());
   }

   @Override
   public final TreeNode2 getParent() {
      return this.parentOrder;
   }

   @Override
   public final TreeNode2[] getChildren() {
      // Legs are leaves of the tree and return null rather than an empty array.
      return null;
   }

   @Override
   public final String toString() {
      return String.valueOf(this.getLegNo());
   }

   @Override
   public final int compareColumn(ComparableRow row, int column) {
      int result;
      if (row instanceof LegRow) {
         LegRow other;
         // Legs of the same order, matched by identity or by equal order labels, sort by leg
         // number: leg 2 against leg 5 gives -3, so leg 2 comes first. Legs of different orders
         // sort by their references.
         if (this.parentOrder == (other = (LegRow)row).parentOrder || Values.equalsNullSafe((Object)this.parentOrder.getLabel(), (Object)other.parentOrder.getLabel())) {
            return this.getLegNo() - other.getLegNo();
         }

         result = this.leg.obmsReference.compareTo(other.leg.obmsReference);
      } else if (row instanceof OrderNode) {
         String reference = this.leg.obmsReference;
         String label = ((OrderNode)row).getLabel();
         // A leg sorts before any child order row, and other orders compare the leg's reference
         // with the order label. The column argument is not used, so legs sort the same under
         // every column.
         if (((OrderNode)row).getOrderInfo().isChild()) {
            return -1;
         }
         result = reference.compareTo(label);
      } else {
         result = 0;
      }

      return result;
   }

   @Override
   public final Object getColumnValue(int columnIndex) {
      Object value = null;
      ColumnType column = ColumnType.getByIndex(columnIndex);
      LegInfo legInfo = this.leg;
      // Contract string columns are answered by the model and never reach the switch.
      if (ContractCellValue.isStringColumn(columnIndex)) {
         return ContractCellValue.getContractValue(this.model, columnIndex);
      } else {
         // Only pack-leg orders count as detailed, and only then do the account, alias,
         // institution, modality, status, account id and working-leg columns get values.
         boolean detailed = this.parentOrder.getContractSource().isPackLeg();
         switch(column) {
         case AMEND_BUTTON:
         case ALLOCATE_BUTTON:
         case AUDIT_BUTTON:
         case CANCEL_BUTTON:
            value = null;
            break;
         case ALGO:
         case ALGO_TACTICS:
         case CHANGE_DATE_TIME:
         case CLIENT_ORDER_ID:
         case CLIENT_MODALITY:
         case CLIENT_STATUS:
         case CONFIRM:
         case CREATE_DATE_TIME:
         case DESK:
         case DESTINATION:
         case FOR_REF:
         case HUB:
         case SERVICE_NAME:
         case RELEASE_BUTTON:
         case OPEN_CLOSE:
         case ORDER_LOCATION:
         case SPECIAL:
         case ORDER_STATE:
         case STOP:
         case TON:
         case TRADER:
         case CHANGE_TRADER:
         case VALIDITY:
         case QTY_REMAIN:
         case QTY_WORK:
         case QTY_PENDING:
         case TRADING_PHASE:
         case HANDLING_INSTRUCTION:
         case EXECUTION_BALANCE:
         case TYPE_REPLY:
         case REJECT_CODE:
         case EXEC_ALGO_ID:
         case SUB_STATUS:
         case INDEX:
         case EXCHANGE_MSG_TYPE:
         case SLE_ORDER_ID:
         case CURRENT_OWNER:
         case EVENT_TYPE:
         case MEMBER_CTPY:
         case UTI:
            value = null;
            break;
         case ACCOUNT_ALIAS:
            if (detailed) {
               ClearingExchange alias;
               // The leg account is looked up in the exchange registry and shown as that
               // exchange's currency, or null if none is found.
               value = (alias = ContextHolder.getContext().getExchangeRegistry().getExchange(legInfo.account)) == null ? null : alias.getCurrency();
            } else {
               value = null;
            }
            break;
         case BUYSELL:
            value = (legInfo.getLegBuySell() == null ? BuySell.BS_NONE : legInfo.getLegBuySell()).getShortName();
            break;
         case FILL:
            // Zero fills show as a blank cell, and the average fill price below is shown only once
            // something has filled.
            value = legInfo.filled == 0 ? null : Integer.valueOf(legInfo.filled);
            break;
         case FILL_AVG:
            if (legInfo.filled > 0) {
               value = Config.getPriceConverter().formatDouble(this.model, Double.valueOf(legInfo.avgFillPrice));
            }
            break;
         case INSTITUTION:
            if (detailed) {
               value = legInfo.institution;
            }
            break;
         case LIMIT:
            // A limit price of exactly 0.0 is treated as no limit and left blank.
            if (legInfo.limitPrice == 0.0D) {
               value = null;
            } else {
               value = Config.getPriceConverter().formatDouble(this.model, Double.valueOf(legInfo.limitPrice));
            }
            break;
         case MODALITY:
            if (detailed) {
               value = SendLegAsType.fromCode(legInfo.legModality).getValue();
            }
            break;
         case ORDER:
            value = this;
            break;
         case PARENT:
            String parentId = legInfo.parentOrderId;
            OrderInfo orderInfo = this.parentOrder.getOrderInfo();
            // The parent id is blanked when it matches the order's own parentOrderId, so only a
            // differing parent shows.
            value = Values.equalsNullSafe((Object)parentId, (Object)orderInfo.parentOrderId) ? "" : legInfo.parentOrderId;
            break;
         default:
            // Any column not listed is rejected; the position of default inside the switch does
            // not change this, since Java takes default only when no case matches.
            throw new IllegalArgumentException("unknown column: " + column);
         case STATUS:
            if (detailed) {
               value = AppUtils.describeStatusCode(legInfo.status);
            }
            break;
         case TACTICS:
            value = null;
            break;
         case TACTICS_PARAM:
            value = null;
            break;
         case TRIGGER_EXTERNAL:
            value = null;
            break;
         case TYPE:
            value = null;
            break;
         case USER_DEALER:
            value = null;
            break;
         case USER_SALES:
            value = null;
            break;
         case VOLUME:
            value = legInfo.legLots;
            break;
         case VOLRATIO:
            Contract contract;
            // Only ratio contracts show a value, the contract side at index legNo - 1: leg 2 reads
            // getSide(1).
            value = (contract = this.parentOrder.getContractSource()).getContractInfo().hasRatio() ? Integer.valueOf(contract.getSide(this.getLegNo() - 1)) : null;
            break;
         case TR_ACCOUNT:
            if (detailed) {
               value = legInfo.accountId;
            }
            break;
         case WORKING_LEG:
            if (detailed) {
               // True when the leg's flag equals the numeric value of IS_WORKING_LEG.
               value = legInfo.workingFlag == LegWorkingFlag.IS_WORKING_LEG.getNumericValue().intValue();
            }
            break;
         case ACCOUNT:
            if (detailed) {
               value = legInfo.account;
            }
         }

         return value;
      }
   }

   @Override
   public final String getColumnLabel(int columnIndex) {
      Contract contract = this.model;
      ColumnType column = ColumnType.getByIndex(columnIndex);
      String label;
      switch(column) {
      case CTYPE:
         // Only the CTYPE label comes from this leg's contract description; every other column
         // uses the inherited label.
         label = contract.getDescription();
         break;
      default:
         label = super.getColumnLabel(columnIndex);
      }

      return label;
   }

   /**
    * The status of this leg's routing order, as the detailed STATUS column shows it.
    */
   public final String getStatusText() {
      return AppUtils.describeStatusCode(this.leg.status);
   }
}
