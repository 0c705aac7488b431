/*
 * Builds outbound order messages for the DTB licsym on top of OrderMessageMapper, adjusting fields
 * only after the base builder returns. New orders and updates both get underlying-price writes on
 * the non-future legs of a volatility strategy. Updates also set field 174 to 2 on each of the
 * first numOrders records. Cancels are not overridden here, so they come out exactly as the base
 * class builds them.
 */
package app.ui;

import com.syvaren.dictionary.util.MarketLicsymUtils;
import com.syvaren.dictionary.util.ExchangeLicsym;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLeg;
import com.obvevex.ostp.clientserver.order.LegInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.caldalix.sclib.codec.Record;

public final class DtbMapper extends OrderMessageMapper {

  public DtbMapper(final SessionContext sessionContext) {
    super(sessionContext, ExchangeLicsym.DTB);
  }

  @Override
  protected final V5DecodedMessage buildNewOrder(FilledOrderEntry orderEntry,
                                     OrderRequest2 request,
                                     OrderInfo orderInfo,
                                     LegInfo legInfo,
                                     String account,
                                     String clientOrderId,
                                     String originalClientOrderId,
                                     LegInfo[] legs,
                                     GLContractInfo contractInfo,
                                     V5DecodedMessage message,
                                     int numOrders,
                                     boolean isAlgo) throws OrderBuildException {
    final V5DecodedMessage result;
    result = super.buildNewOrder(orderEntry, request, orderInfo, legInfo, account, clientOrderId, originalClientOrderId, legs, contractInfo, message, numOrders, isAlgo);
    applyVolatilityPrices(contractInfo, result);
    return result;
  }

  @Override
  protected final V5DecodedMessage buildUpdateOrder(OrderRecord orderRecord,
                                     OrderRequest2 request,
                                     OrderInfo orderInfo,
                                     LegInfo legInfo,
                                     String account,
                                     String clientOrderId,
                                     String originalClientOrderId,
                                     LegInfo[] legs,
                                     GLContractInfo contractInfo,
                                     V5DecodedMessage message,
                                     int numOrders,
                                     boolean isAlgo) {
    final V5DecodedMessage result;
    int index;
    // The loop reads records 0 to numOrders - 1, so numOrders must not exceed the message's record
    // count. With numOrders 3, records 0, 1 and 2 get field 174 set to 2.
    result = super.buildUpdateOrder(orderRecord, request, orderInfo, legInfo, account, clientOrderId, originalClientOrderId, legs, contractInfo, message, numOrders, isAlgo);
    for (index = 0; index < numOrders; index++) {
      result.getField(index).setInt(2, 174);
    }
    // Runs after the field 174 loop. The two steps write different fields, so swapping them would
    // not change the result.
    applyVolatilityPrices(contractInfo, result);
    return result;
  }

  private static void applyVolatilityPrices(GLContractInfo contractInfo, V5DecodedMessage message) {
    int numLegs;
    int numOrders;
    final GLContractInfoLeg[] childLegs;
    GLContractInfoLeg legInfo;

    // Does nothing unless the contract's generic strategy type is a volatility type; for any other
    // type the message stays as built.
    if (TradeType.isVolatility(contractInfo.getGenericStrategyType())) {
      childLegs = contractInfo.getGlContractInfoLegs();
      numLegs = childLegs.length;
      // Leg k of the contract maps to message record k + 1, so record 0 is never written here. A
      // contract with 2 legs touches records 1 and 2 at most.
      for (numOrders = 0; numOrders < numLegs; ++numOrders) {
        legInfo = contractInfo.getGlContractInfoLegs()[numOrders];
        // Future legs are skipped. Every other leg gets the contract-level price of underlying in
        // both field 22 and field 243.
        if (!MarketLicsymUtils.isFuture(legInfo.getGlContract())) {
          final double priceOfUnderlying = contractInfo.getPriceOfUnderlying();
          final Record field = message.getField(numOrders + 1);
          field.setDouble(priceOfUnderlying, 22);
          field.setDouble(priceOfUnderlying, 243);
        }
      }
    }
  }

}
