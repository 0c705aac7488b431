/*
 * Changes how order validity is written to a record. A fill-or-kill order is written as the
 * IMMEDIATE_OR_CANCEL value with 23 and its order quantity with 111; every other validity uses the
 * parent OrderSendBuilder encoding.
 */
package app.ui;

import com.obvevex.ostp.clientserver.datamodel.types.OrderValidity;
import com.caldalix.sclib.codec.Record;

public class EcbotPositionView extends OrderSendBuilder {

  public EcbotPositionView(ColumnLayoutSpec layout, ExchangeContext context) {
    super(layout, context);
  }

  @Override
  protected final void encodeValidity(ContractInfoView order, Record record) {
    OrderValidity orderValidity = order.getValidity();
    if (orderValidity == OrderValidity.FILL_OR_KILL) {
      record.setInt(OrderValidity.IMMEDIATE_OR_CANCEL.getValue(), 23);
      record.setInt(order.getOrderQuantity().intValue(), 111);
    } else {
      super.encodeValidity(order, record);
    }
  }

}
