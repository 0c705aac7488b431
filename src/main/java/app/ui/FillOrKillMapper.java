/*
 * Outbound order builder base for licsyms whose fill-or-kill orders are sent as
 * immediate-or-cancel with a minimum quantity; CmeMapper and EcbotMapper extend it. The three
 * build methods pass straight through to OrderMessageMapper and stay non-final, so subclasses can
 * add writes after them. The only behaviour added here is the addOrderValidity override.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.types.OrderValidity;
import com.obvevex.ostp.clientserver.order.LegInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.caldalix.sclib.codec.Record;

public abstract class FillOrKillMapper extends OrderMessageMapper {

  public FillOrKillMapper(SessionContext sessionContext, ExchangeLicsym exchange) {
    super(sessionContext, exchange);
  }

  /**
   * Returns the base message unchanged. CmeMapper overrides this and appends its factor price
   * after calling it.
   */
  @Override
  protected V5DecodedMessage buildNewOrder(FilledOrderEntry orderEntry,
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
    return result;
  }

  @Override
  protected V5DecodedMessage buildUpdateOrder(OrderRecord orderRecord,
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
    return result;
  }

  @Override
  protected V5DecodedMessage buildCancelOrder(OrderEntry orderEntry,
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
    return result;
  }

  /**
   * Final, so no subclass can undo the rewrite. A FILL_OR_KILL order gets the immediate-or-cancel
   * validity value in field 23 and the full order lots in field 111. Every other validity is
   * handled by the superclass.
   */
  @Override
  protected final void addOrderValidity(OrderInfo orderInfo, Record orderMessage) {
    final OrderValidity validity;
    if ((validity = orderInfo.orderValidity) == OrderValidity.FILL_OR_KILL) {
      final int minQty;
      // The minimum quantity is the full order lots, so 10 lots
      // becomes IOC with minimum 10.
      minQty = orderInfo.orderLots;
      // The superclass validity logic is not called for fill-or-kill, so these two writes are the
      // only validity fields this method sets in that case.
      orderMessage.setInt(OrderValidity.IMMEDIATE_OR_CANCEL.getValue(), 23);
      // On the decoding side, ValidityOverrideMapper (used by MapperRegistry for CME and ECBOT)
      // reports FILL_OR_KILL when base extraction yields immediate-or-cancel and field 111 is
      // positive. An order of 0 lots would therefore read back as plain immediate-or-cancel.
      orderMessage.setInt(minQty, 111);
    } else {
      super.addOrderValidity(orderInfo, orderMessage);
    }
  }

}
