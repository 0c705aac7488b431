/*
 * Builds outbound order messages for the CME licsym by adding one write on top of the fill-or-kill
 * builder chain. Each builder first delegates to FillOrKillMapper, which delegates to
 * OrderMessageMapper, so fill-or-kill validity is already rewritten before this class acts.
 * Afterwards the contract's factor price is stored as a double in field 108 of the message's first
 * field record. New, update and cancel messages all receive this same write.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.order.LegInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.caldalix.sclib.codec.Record;

public final class CmeMapper extends FillOrKillMapper {

  /**
   * Binds the session to ExchangeLicsym.CME. On the decoding side, MapperRegistry pairs CME with
   * ValidityOverrideMapper.
   */
  public CmeMapper(SessionContext sessionContext) {
    super(sessionContext, ExchangeLicsym.CME);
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
    // The base message is fully built before the factor price is written, so this write lands last
    // and is the value the first field carries.
    result = super.buildNewOrder(orderEntry, request, orderInfo, legInfo, account, clientOrderId, originalClientOrderId, legs, contractInfo, message, numOrders, isAlgo);
    applyFactorPrice(contractInfo, result.getFirstField());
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
    applyFactorPrice(contractInfo, result.getFirstField());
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
    // Cancels get the factor price as well, so new, update and cancel messages agree on field 108.
    result = super.buildCancelOrder(orderEntry, request, orderInfo, legInfo, account, legs, contractInfo, message, numOrders, isAlgo);
    applyFactorPrice(contractInfo, result.getFirstField());
    return result;
  }

  /**
   * Checks both arguments with AppUtils.requireNonNull before writing. The factor price passes
   * through DecimalUtils2 and is unboxed to a primitive double for setDouble.
   */
  private static void applyFactorPrice(GLContractInfo contractInfo, Record message) {
    AppUtils.requireNonNull(contractInfo);
    AppUtils.requireNonNull((Object) message);
    message.setDouble(DecimalUtils2.toDoubleObject(contractInfo.getFactorPrice()).doubleValue(), 108);
  }

}
