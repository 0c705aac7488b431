/*
 * Inbound contract for turning decoded V5 messages into order and fill views for one licsym.
 * MapperRegistry keeps one implementation per ExchangeLicsym and rejects any whose getExchange
 * differs from its key.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.order.FillInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;

import java.util.Optional;

public interface ExchangeMapper {

  ExchangeLicsym getExchange();

  Optional<OrderInfo> tryMapOrder(V5DecodedMessage message);

  OrderInfo mapOrderInfo(V5DecodedMessage message, GLContractInfo glContractInfo);

  Optional<FillInfo> tryMapFill(V5DecodedMessage message);

  FillInfo mapFillInfo(V5DecodedMessage message, GLContractInfo glContractInfo);

}
