/*
 * Supplies the parameters of a ladder order request by reading them from three sources. The
 * contract and account come from the ladder controller; quantity, order type, modality and
 * validity come from the mouse-action pane; the price comes from the clicked price cell. Each
 * getter reads its source at the moment it is called, so the values follow the pane's current
 * state rather than its state when the provider was built. The side is the only value fixed at
 * construction.
 */
package ladder;

import app.ui.ClearingExchange;
import app.ui.Contract;
import app.ui.FxUtils;
import app.ui.OrderType;
import app.ui.PriceCell;
import app.ui.RfqOrderParams;
import app.ui.Values;

import com.obvevex.ostp.clientserver.datamodel.types.Modality;
import com.obvevex.ostp.clientserver.datamodel.types.OrderValidity;
import com.obvevex.ostp.clientserver.order.BuySell;

import ladder.mouse.MouseActionPaneController;

final class LadderOrderProvider implements RfqOrderParams {

   private LadderController controller;

   private BuySell side;
   private MouseActionPaneController mouseActions;
   private PriceCell priceSource;

   LadderOrderProvider(LadderController controller, BuySell side,
                       MouseActionPaneController mouseActions, PriceCell priceSource) {
      this.controller = controller;
      this.side = side;
      this.mouseActions = mouseActions;
      this.priceSource = priceSource;
   }

   @Override
   public final Contract getContract() {
      return this.controller.selectedContract;
   }

   @Override
   public final BuySell getSide() {
      return this.side;
   }

   @Override
   public final Integer getQuantity() {
      return this.mouseActions.getMainQty();
   }

   /**
    * For STOP orders the bid price is shifted by the controller's price gap for this side. For
    * every other type, including a null type, the cell price is returned unchanged.
    */
   @Override
   public final Double getBidPrice() {
      Double price = FxUtils.toDouble(this.priceSource.getPrice());

      if (Values.equalsNullSafe(this.mouseActions.getOrderType(), OrderType.STOP)) {
         return this.controller.applyPriceGap(this.side, price);
      }

      return price;
   }

   @Override
   public final Modality getModality() {
      return this.mouseActions.getModality();
   }

   @Override
   public final OrderValidity getValidity() {
      return this.mouseActions.getValidity();
   }

   @Override
   public final ClearingExchange getAccount() {
      return this.controller.getSelectedAccount();
   }

   @Override
   public final OrderType getOrderType() {
      return this.mouseActions.getOrderType();
   }

   @Override
   public final int getSequence() {
      return this.mouseActions.getDispQty();
   }

   @Override
   public final Double getAskPrice() {
      return FxUtils.toDouble(this.priceSource.getPrice());
   }
}
