/*
 * Builds outbound order messages for the IPE licsym on top of OrderMessageMapper. New orders and
 * updates get strike and ratio writes on every leg record of a volatility strategy, after the base
 * builder has filled the message. Cancels are not overridden and keep the base output.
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

public final class IpeMapper extends OrderMessageMapper {

  public IpeMapper(final SessionContext sessionContext) {
    super(sessionContext, ExchangeLicsym.IPE);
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
    // Written after the base build, so these leg values replace anything the base put in the same
    // fields.
    applyVolatilityStrikes(contractInfo, result);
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
    result = super.buildUpdateOrder(orderRecord, request, orderInfo, legInfo, account, clientOrderId, originalClientOrderId, legs, contractInfo, message, numOrders, isAlgo);
    applyVolatilityStrikes(contractInfo, result);
    return result;
  }

  /**
   * Does nothing for non-volatility strategy types.
   */
  private static void applyVolatilityStrikes(GLContractInfo contractInfo, V5DecodedMessage message) {
    int legIndex;
    GLContractInfoLeg legInfo;

    if (TradeType.isVolatility(contractInfo.getGenericStrategyType())) {
      // Unlike the DTB and Euronext variants, every leg is written, futures included. Leg k maps
      // to record k + 1.
      for (legIndex = 0; legIndex < contractInfo.getGlContractInfoLegs().length; legIndex++) {
        legInfo = contractInfo.getGlContractInfoLegs()[legIndex];
        final Record field = message.getField(legIndex + 1);
        final GLContractInfo contract = legInfo.getGlContractInfo();
        // A future leg gets the strike of its own contract info in field 257. Any other leg gets
        // the leg's strike in field 243 and its integer ratio times the factor read from
        // contractInfo in field 145.
        if (MarketLicsymUtils.isFuture(legInfo.getGlContract())) {
          field.setDouble(contract.getStrike(), 257);
        } else {
          field.setDouble(legInfo.getStrike(), 243);
          // The int ratio is widened to double before multiplying; for example, ratio 3 with a
          // factor of 0.5 writes 1.5.
          field.setDouble(legInfo.getRatioInt() * contractInfo.getGarethFisherFactor(), 145);
        }
      }
    }
  }

}
