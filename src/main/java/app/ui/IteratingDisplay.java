/*
 * Shows one leg of a multi-leg order at a time, using a cursor that advance and rewind move. Each
 * getter reads leg index+1, because the cursor starts at 0 and legs are fetched one-based. When
 * that leg is missing, the label and subtitle are null and the foreground is black. Once the leg
 * has any filled quantity, the subtitle shows the lots and price of the last fill that the fill
 * store holds for the leg's contract.
 */
package app.ui;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.OrderStatus;

import java.awt.Color;
import java.util.List;

public final class IteratingDisplay extends TradeDisplayBase {
  private int index;
  private final FillStore tradeLookup;
  private final UserSettings settings;

  private IteratingDisplay(OrderNode trade, FillStore tradeLookup) {
    super(trade);
    AppUtils.requireNonNull(tradeLookup);
    this.tradeLookup = tradeLookup;
    this.settings = Config.getUserSettings();
  }

  public IteratingDisplay(OrderNode trade) {
    // The fill store is the primary quote of the gateway that is active when the display is
    // created.
    this(trade, TraderApp.getActiveGateway().getPrimaryQuote());
  }

  /**
   * Neither method clamps the cursor, so keeping it within 0 to getCount()-1 is the caller's job.
   */
  public final int advance() {
    return ++index;
  }

  public final int rewind() {
    return --index;
  }

  @Override
  public final String getLabel() {
    LegRow leg;
    if ((leg = trade.getLeg(index + 1)) == null) {
      return null;
    }

    return leg.getLotsText();
  }

  @Override
  public final String getSubtitle() {
    LegRow leg;
    if ((leg = trade.getLeg(index + 1)) == null) {
      return null;
    }

    List list;
    if (leg.getFilledQty() > 0
        && !(list =
            this.tradeLookup.filterByContract(trade.getLabel(),
                leg.getGLContract())).isEmpty()) {
      // The last matching fill in the list is shown, for example "5/101.25" if it formats as 5
      // lots at 101.25.
      final FillView fill = (FillView) list.get(list.size() - 1);
      return new StringBuffer(fill.formatLots()).append("/")
          .append(fill.formatPrice()).toString();
    }

    return "";
  }

  @Override
  public final Color getForeground() {
    LegRow leg;
    if ((leg = trade.getLeg(index + 1)) == null) {
      return Color.black;
    }

    OrderStatus status;
    // Balance-cancelled, cancelled and cancel-requested orders show in green on every leg; other
    // statuses use the user's buy or sell colour for the leg's side.
    if ((status = trade.getOrderInfo().getStatus()) != OrderStatus.OS_BALANCE_CANCELLED
        && status != OrderStatus.OS_CANCELLED
        && status != OrderStatus.OS_CANCEL_REQUEST) {
      if (leg.getLeg().getLegBuySell() == BuySell.BS_BUY) {
        return settings.getKOEBuyColour();
      } else {
        return settings.getKOESellColour();
      }
    } else {
      return new Color(0, 153, 0);
    }
  }

  @Override
  public final Color getBackground() {
    return new Color(255, 255, 153);
  }

  @Override
  public final int getIndex() {
    return this.index;
  }

  @Override
  public final int getCount() {
    return this.trade.getLegCount();
  }

  @Override
  public final boolean isIndexed() {
    return true;
  }
}
