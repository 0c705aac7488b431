/*
 * Strategy leg model tied to an order ticket: the side and the auto-price flag come from the
 * ticket's drawer, and recalculatePrice writes a combined strategy price to the ticket's data
 * source.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.frontend.strategyviewer.core.StrategyLeg;

import java.math.BigDecimal;
import java.util.List;

final class TotalCostCalculator extends StrategyLegModel2 {
  private OrderTicketPanel owner;

  TotalCostCalculator(final OrderTicketPanel owner) {
    this.owner = owner;
  }

  @Override
  public final BuySell getDefaultSide() {
    return this.owner.drawer.getSide();
  }

  @Override
  public final boolean isAutoPriceEnabled() {
    return this.owner.drawer.isAutoPriceEnabled();
  }

  /**
   * Does nothing unless the drawer's auto price is on. Each leg's display price is converted to a
   * number through the contract's price converter; buy legs add and all other sides subtract, so
   * buy 1 at 10.5 and sell 2 at 4 give 10.5 - 8 = 2.5. Every leg is cast to VolatilityIndexLeg.
   */
  @Override
  public final void recalculatePrice() {
    if (this.isAutoPriceEnabled()) {
      final ContractPriceInput dataSource = this.owner.dataSource;
      List list;
      AppUtils.requireNonNull((Object) (list = this.getLegs()));
      BigDecimal newPrice = BigDecimal.valueOf(0L);
      // signed sum of ratio * price over all legs except the last volatility leg
      for (final StrategyLeg strategyLeg : (List<StrategyLeg>) list) {
        final StrategyLeg strategyLeg2;
        if (!((VolatilityIndexLeg) (strategyLeg2 = strategyLeg)).isLastVolatilityLeg()) {
          final BigDecimal bigDecimal = BigDecimal.valueOf(strategyLeg2.getRatio());
          final BigDecimal bigDecimal2 = BigDecimal.valueOf(Config.getPriceConverter().parseDouble(strategyLeg2.getContract(), strategyLeg2.getDisplayPrice()).doubleValue());
          newPrice = newPrice.add(BigDecimal.valueOf(strategyLeg2.getSide() == BuySell.BS_BUY ? 1L : -1L).multiply(bigDecimal).multiply(bigDecimal2));
        }
      }
      dataSource.setPrice(Double.valueOf(newPrice.doubleValue()));
    }
  }
}
