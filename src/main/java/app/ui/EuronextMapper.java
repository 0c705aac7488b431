/*
 * Shared outbound order builder for the Euronext licsyms, extended by the ELAMD, ELBRD, ELLID and
 * ELPAD mappers. The constructor rejects any licsym whose isEuronext() is false. New orders and
 * updates both set field 174 to 2 on records 0 to numOrders - 1, then write the factor price and
 * market sector code on the first field record, then patch the non-future legs of volatility
 * strategies. Cancels get only the factor and sector writes. All three builders are final, so
 * subclasses only choose the licsym.
 */
package app.ui;

import com.syvaren.dictionary.util.MarketLicsymUtils;
import com.syvaren.dictionary.util.ExchangeLicsym;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.order.LegInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.caldalix.sclib.codec.Record;

public abstract class EuronextMapper extends OrderMessageMapper {

  public EuronextMapper(SessionContext sessionContext, ExchangeLicsym exchange) {
    super(sessionContext, exchange);
    // Java requires the super call to come first, so the licsym check runs only after the base
    // mapper has been initialised.
    AppUtils.requireTrue(exchange.isEuronext());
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
    int legNo;
    result = super.buildNewOrder(orderEntry, request, orderInfo, legInfo, account, clientOrderId, originalClientOrderId, legs, contractInfo, message, numOrders, isAlgo);
    // With numOrders 2, records 0 and 1 get field 174 set to 2. numOrders must not exceed the
    // message's record count.
    for (legNo = 0; legNo < numOrders; legNo++) {
      result.getField(legNo).setInt(2, 174);
    }
    // Factor price and sector code go on the first field record; the leg-level volatility fields
    // that follow go on records from index 1 upward.
    applyFactorAndSector(contractInfo, result.getFirstField());
    applyVolatilityLegs(contractInfo, result);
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
    int legNo;
    result = super.buildUpdateOrder(orderRecord, request, orderInfo, legInfo, account, clientOrderId, originalClientOrderId, legs, contractInfo, message, numOrders, isAlgo);
    for (legNo = 0; legNo < numOrders; legNo++) {
      result.getField(legNo).setInt(2, 174);
    }
    applyFactorAndSector(contractInfo, result.getFirstField());
    applyVolatilityLegs(contractInfo, result);
    return result;
  }

  @Override
  protected final V5DecodedMessage buildCancelOrder(OrderEntry orderEntry,
                                     OrderRequest2 request,
                                     OrderInfo orderInfo,
                                     LegInfo legInfo,
                                     String account,
                                     LegInfo[] legs,
                                     GLContractInfo contractInfo,
                                     V5DecodedMessage message,
                                     int numOrders,
                                     boolean isAlgo) {
    final V5DecodedMessage result;
    result = super.buildCancelOrder(orderEntry, request, orderInfo, legInfo, account, legs, contractInfo, message, numOrders, isAlgo);
    // Cancels skip both the field 174 loop and the volatility legs, keeping only the factor price
    // and sector code.
    applyFactorAndSector(contractInfo, result.getFirstField());
    return result;
  }

  private static void applyVolatilityLegs(GLContractInfo contractInfo, V5DecodedMessage message) {
    int legNo;
    double priceOfUnderlying;
    int ratioInt;

    // Only volatility strategy types are patched. For each non-future leg k, record k + 1 receives
    // the contract's underlying price in fields 22 and 243, plus the leg's integer ratio in field
    // 145. For example, with legs option, future, option, records 1 and 3 are written and record 2
    // is left as built.
    if (TradeType.isVolatility(contractInfo.getGenericStrategyType())) {
      for (legNo = 0; legNo < contractInfo.getGlContractInfoLegs().length; legNo++) {
        if (!MarketLicsymUtils.isFuture(contractInfo.getGlContractInfoLegs()[legNo].getGlContract())) {
          priceOfUnderlying = contractInfo.getUnderlyingPrice();
          ratioInt = contractInfo.getGlContractInfoLegs()[legNo].getRatioInt();
          final Record field = message.getField(legNo + 1);
          field.setDouble(priceOfUnderlying, 22);
          field.setDouble(priceOfUnderlying, 243);
          field.setInt(ratioInt, 145);
        }
      }
    }
  }

  /**
   * Both arguments are checked with AppUtils.requireNonNull first. The factor price is converted
   * to a primitive double for field 108, and the market sector code is written as a string into
   * field 32.
   */
  private static void applyFactorAndSector(GLContractInfo contractInfo, Record message) {
    AppUtils.requireNonNull(contractInfo);
    AppUtils.requireNonNull((Object) message);
    message.setDouble(DecimalUtils2.toDoubleObject(contractInfo.getFactorPrice()).doubleValue(), 108);
    message.setString(contractInfo.getMarketSectorCode(), 32);
  }

}
