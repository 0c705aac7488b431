/*
 * Extends the message builder so text and allocation values also get contract prices encoded into
 * field 0 of the built message. The prices use the contract info looked up for the current order's
 * contract.
 */
package app.ui;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.obvevex.ostp.configuration.ResourceLocator;

public final class SleOrderBuilder extends OrderMessageBuilder {
   public SleOrderBuilder(ColumnLayoutSpec layout, ResourceLocator locator) {
      super(layout, locator);
   }

   @Override
   public final V5DecodedMessage visit(TextValue2 value) {
      V5DecodedMessage message = super.visit(value);
      // orderInfo must be set before visiting, because its contract drives the lookup.
      encodePrices(lookupContractInfo(this.orderInfo.glContract), message.getField(0));
      return message;
   }

   @Override
   public final V5DecodedMessage visit(AllocationValue value) {
      V5DecodedMessage message = super.visit(value);
      encodePrices(lookupContractInfo(this.orderInfo.glContract), message.getField(0));
      return message;
   }
}
