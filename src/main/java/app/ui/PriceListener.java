/*
 * Callback contract for decoded price-feed events: PriceReceiverAdapter calls it with prices,
 * depth books, RFQs and exchange status batches, and AbstractPriceAdapter implements it by
 * forwarding to the subscription manager.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.service2.descriptor.price.clientserver.ImpliedTrigger;
import com.obvevex.ostp.clientserver.price.BuySellBook;
import com.obvevex.ostp.clientserver.price.PriceSnapshot;
import com.obvevex.ostp.clientserver.price.SessionState;

public interface PriceListener {
  void publishPrice(PriceSnapshot update);
  void publishDepth(GLContract contract, BuySellBook depth);
  void publishBatch(SessionState[] updates);
  void publishNotice(OrderRow2 notice);
  void publishRfq(ImpliedTrigger rfq);
}
