/*
 * Contract-info adapter that gives order entry the fields of a ladder order, read at each call.
 * Quantities, order type, modality and validity come from the mouse-action pane, the price comes
 * from the clicked price cell, and the account comes from the controller. The side and instrument
 * are fixed at construction. The routing target decides whether the limit price is shifted by the
 * controller's price gap. The instrument's leg name, together with the selected account, selects
 * the clearing keys.
 */
package ladder;

import app.ui.AbstractContractInfo;
import app.ui.ClearingExchange;
import app.ui.Contract;
import app.ui.FxUtils;
import app.ui.OrderType;
import app.ui.ClearingKeys;
import app.ui.PriceCell;
import app.ui.SecondModelTypeRegistry;
import app.ui.Values;

import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.types.Modality;
import com.obvevex.ostp.clientserver.datamodel.types.OrderValidity;
import com.obvevex.ostp.clientserver.datamodel.types.TriggerType;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingKeyValue;
import com.obvevex.ostp.clientserver.order.BuySell;

import ladder.mouse.MouseActionPaneController;

final class LadderStopOrder extends AbstractContractInfo {

   private LadderController controller;

   private MouseActionPaneController mouseActions;
   private PriceCell priceSource;
   private BuySell side;
   private Contract instrument;

   LadderStopOrder(LadderController controller, GLContractInfo contractInfo,
                   ClearingExchange brokerExchange, MouseActionPaneController mouseActions,
                   PriceCell priceSource, BuySell side, Contract instrument) {
      super(contractInfo, brokerExchange);
      this.controller = controller;
      this.mouseActions = mouseActions;
      this.priceSource = priceSource;
      this.side = side;
      this.instrument = instrument;
   }

   @Override
   public final Integer getOrderQuantity() {
      return this.mouseActions.getMainQty();
   }

   @Override
   public final OrderValidity getValidity() {
      return this.mouseActions.getValidity();
   }

   @Override
   public final Double getLimitPrice() {
      Double price = FxUtils.toDouble(this.priceSource.getPrice());

      // the price is adjusted only where the routing target supports stop triggers
      if (!SecondModelTypeRegistry.getInstance().containsFlag(getRoutingTarget(),
            TriggerType.STOP)) {
         return price;
      }

      return this.controller.applyPriceGap(this.side, price);
   }

   @Override
   public final Modality getModality() {
      return this.mouseActions.getModality();
   }

   @Override
   public final BuySell getSide() {
      return this.side;
   }

   @Override
   public final String getAccount() {
      return this.controller.getSelectedAccount().getName();
   }

   @Override
   public final Double getStopPrice() {
      // A stop price is set only for STOP orders, where it equals the cell price; any other type
      // yields null.
      return Values.equalsNullSafe(this.mouseActions.getOrderType(), OrderType.STOP) ?
            FxUtils.toDouble(this.priceSource.getPrice()) : null;
   }

   @Override
   public final String getRoutingTarget() {
      // Resolved by the controller's static helper from the mouse-action pane, so it follows the
      // pane's current choice.
      return LadderController.resolveRoutingTarget(this.mouseActions);
   }

   @Override
   public final Integer getDisplayQuantity() {
      // The display quantity counts only when the order type is NONE. For example, NONE with 5
      // gives 5, NONE with 0 gives null, and STOP with 5 is forced to 0 and gives null.
      int dispQty = this.mouseActions.getDispQty();
      if (!Values.equalsNullSafe(this.mouseActions.getOrderType(), OrderType.NONE)) {
         dispQty = 0;
      }
      return dispQty <= 0 ? null : dispQty;
   }

   @Override
   public final ClearingKeyValue[] getClearingKeys() {
      return ClearingKeys.getInstance().getClearingKeyValues(this.instrument.getLegName(),
            this.controller.getSelectedAccount());
   }
}
