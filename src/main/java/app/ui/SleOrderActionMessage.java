/*
 * Encodes an order action (reject, dealer release, rollback to dealing, acknowledge or approve) as
 * a V5DecodedMessage of type ORDER_SEND_COMMAND. It fills the message's first record by numeric
 * field index, using the OrderInfo and OmsOperation taken from the operation context. Contract
 * info is looked up once; it feeds the exchange encoding for every operation and, for reject,
 * acknowledge and approve, the contract mapping. Any other operation throws
 * IllegalArgumentException before the secondary and session references are attached.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils.SleMessageUtils;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.types.OrderActionType;
import com.obvevex.ostp.clientserver.datamodel.types.OrderKind;
import com.obvevex.ostp.clientserver.order.OmsEventUtil;
import com.obvevex.ostp.clientserver.order.OmsOperation;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.caldalix.sclib.codec.Record;

public class SleOrderActionMessage extends AbstractSleFieldEncoder {
  /**
   * Chooses the switch branch in buildMessage; taken from the context once, at construction.
   */
  private final OmsOperation operation;
  /**
   * Read field by field when the message is built, so the values it holds at that moment are the
   * ones encoded.
   */
  protected final OrderInfo order;

  public SleOrderActionMessage(ColumnLayoutSpec layout, OrderOperationContext operationContext) {
    super(layout, operationContext);
    operation = operationContext.getOperation();
    order = operationContext.getOrderInfo();
  }

  // Builds the order send command for the configured operation.
  @Override
  protected V5DecodedMessage buildMessage() {
    GLContract ctr = order.glContract;
    String json = sessionInfo.getDescription();
    // Every field below goes into this message's first record; setString and setInt take the value
    // first and the field index second.
    V5DecodedMessage message = new V5DecodedMessage(MessageType3.ORDER_SEND_COMMAND, 1);
    Record record = message.getFirstField();
    GLContractInfo contractInfo = lookupContractInfo(ctr);
    encodeExchange(message, contractInfo);

    switch (operation) {
    case REJECT:
      record.setString(order.globalSLEOrderId, 0);
      encodeSide(order.orderBuySell, record);
      record.setString(order.clientAppliId, 5);
      putStringIfValid(record, order.exchangeOrderId, 7);
      // The constant 2 is non-zero, so this field is always written for REJECT.
      putIntIfNonZero(record, 2, 15);
      putIntIfNonZero(record, order.userDealer, 18);
      putIntIfNonZero(record, order.userSales, 19);
      record.setInt(79, 34);
      record.setInt(0, 2704);
      record.setInt(0, 2722);
      record.setInt(0, 20013);
      ContractRegistry.mapContract(record, contractInfo);
      record.setInt(OrderKind.SINGLE_ORDER_O_79.getNumericValue(), 20023);
      record.setInt(82, 20024);

      record.setString(order.rejectCode, 73);

      record.setString(order.fixRejectDescripion, 994);

      // The action type written to field 1 depends on whether the order carries an OMS event:
      // refusal by dealer if it does, otherwise reject order.
      OrderActionType reject_linktype;
      if (OmsEventUtil.hasOmsEvent(order)) {
        reject_linktype = OrderActionType.REFUSAL_BY_DEALER_3_51;
      } else
        reject_linktype = OrderActionType.REJECT_ORDER_AMPERSAND_38;
      record.setInt(reject_linktype.getNumericValue(), 1);
      break;

    case DEALER_RELEASE:
      record.setString(order.getGlobalSLEOrderId(), 0);
      record.setInt(OrderActionType.DEALER_RELEASE_Z_90.getNumericValue(), 1);
      // The strategy flag comes from the contract's market symbol. Release and rollback send no
      // side, exchange order id or contract mapping.
      encodeStrategyType(record, ctr.getMarketLicsym().isStrategy());
      record.setInt(82, 20024);
      break;

    case ROLLBACK_TO_DEALING:
      record.setString(order.getGlobalSLEOrderId(), 0);
      record.setInt(OrderActionType.ROLLBACK_TO_DEALING_U_85.getNumericValue(), 1);
      encodeStrategyType(record, ctr.getMarketLicsym().isStrategy());
      record.setInt(82, 20024);
      // Rollback also carries the dealer and sales users when they are non-zero.
      putIntIfNonZero(record, order.userDealer, 18);
      putIntIfNonZero(record, order.userSales, 19);
      break;

    case ACKNOWLEDGE:
      record.setString(order.globalSLEOrderId, 0);
      // Acknowledge and approve both send the ACCEPT action type. They differ in field 5, in field
      // 1025, and in the field 15 and dealer entries, which only approve writes.
      record.setInt(OrderActionType.ACCEPT_V_86.getNumericValue(), 1);
      encodeSide(order.orderBuySell, record);
      // ACKNOWLEDGE sends the session description in field 5 where the others send the client
      // application id, and also sets field 1025.
      record.setString(json, 5);
      putStringIfValid(record, order.exchangeOrderId, 7);
      putIntIfNonZero(record, order.userSales, 19);
      record.setInt(79, 34);
      record.setInt(0, 2704);
      record.setInt(0, 2722);
      record.setInt(0, 20013);
      ContractRegistry.mapContract(record, contractInfo);
      record.setInt(OrderKind.SINGLE_ORDER_O_79.getNumericValue(), 20023);
      record.setInt(82, 20024);
      record.setString(mapperName, 1025);

      break;

    case APPROVE:
      record.setString(order.globalSLEOrderId, 0);
      record.setInt(OrderActionType.ACCEPT_V_86.getNumericValue(), 1);
      encodeSide(order.orderBuySell, record);
      record.setString(order.clientAppliId, 5);
      putStringIfValid(record, order.exchangeOrderId, 7);
      putIntIfNonZero(record, 2, 15);
      putIntIfNonZero(record, order.userDealer, 18);
      putIntIfNonZero(record, order.userSales, 19);
      record.setInt(79, 34);
      record.setInt(0, 2704);
      record.setInt(0, 2722);
      record.setInt(0, 20013);
      ContractRegistry.mapContract(record, contractInfo);
      record.setInt(OrderKind.SINGLE_ORDER_O_79.getNumericValue(), 20023);
      record.setInt(82, 20024);

      break;

    // Any other operation lands here and throws after the exchange has already been encoded into a
    // message that is never returned.
    default:
      throw new IllegalArgumentException();
    }
    // Both references are added after the switch, so every supported operation carries the base
    // class's mapperName and a session reference taken from the order's destination.
    SleMessageUtils.setSecondaryRef(message, mapperName);
    SleMessageUtils.setSessionRef(order.orderDestination, message);
    return message;
  }
}
