/*
 * Inbound mapper for UDI that calls applyOriginator once per leg record after SleMessageMapper
 * builds the order view. Record i, from 1 to fieldCount - 1, is paired with contract leg i - 1. A
 * message with 3 records therefore needs at least 2 contract legs, or the array lookup throws.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLeg;
import com.obvevex.ostp.clientserver.order.OrderInfo;

final class UdiMapper extends SleMessageMapper {

  public UdiMapper(ExchangeLicsym exchange) {
    super(exchange);
  }

  @Override
  public final OrderInfo mapOrderInfo(V5DecodedMessage message, GLContractInfo contractInfo) {
    final OrderInfo orderInfo;
    final int size;
    GLContractInfoLeg[] legs;
    GLContractInfoLeg leg;

    orderInfo = super.mapOrderInfo(message, contractInfo);
    size = message.fieldCount();
    for (int i = 1; i < size; i++) {
      legs = contractInfo.getGlContractInfoLegs();
      applyOriginator(orderInfo, (leg = legs[i - 1]).getGlContractInfo(), message.getField(i));
    }
    return orderInfo;
  }

}
