/*
 * Order action message whose built message also gets prices encoded into its field at index 0,
 * using contract info looked up from the order's contract.
 */
package app.ui;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;

public final class SleOrderBuilder2 extends SleOrderActionMessage {
  public SleOrderBuilder2(ColumnLayoutSpec layoutSpec, OrderOperationContext orderOperationContext) {
    super(layoutSpec, orderOperationContext);
  }

  @Override
  protected V5DecodedMessage buildMessage() {
    V5DecodedMessage argV = super.buildMessage();

    encodePrices(lookupContractInfo(order.glContract), argV.getField(0));

    return argV;
  }
}
