/*
 * Extends the base order-message builder: after the superclass fills the message, each of the
 * first groupSetIndex fields gets 174 written at position 2, and the first field gets the text
 * "99" followed by the mapper name at position 130.
 */
package app.ui;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.caldalix.sclib.codec.Record;

/**
 * Builds order messages in the SLE format, marking each repeating group and
 * adding field 130.
 * 
 */
public final class FixOrderBuilder extends OrderSendBuilder {

   public FixOrderBuilder(ColumnLayoutSpec fields, ExchangeContext exchange) {
      super(fields, exchange);
   }

   @Override
   protected final V5DecodedMessage fillOrderMessage(ContractInfoView info, String route, String nvp2, String nvp3, OrderLeg[] legs, GLContractInfo leg, V5DecodedMessage message, int groupSetIndex, boolean addTag99) {
      V5DecodedMessage decOrd = super.fillOrderMessage(info, route, nvp2, nvp3, legs, leg, message, groupSetIndex, addTag99);
      // With groupSetIndex 0 the loop does nothing and only the position-130 value is added.
      for (int i = 0; i < groupSetIndex; ++i) {
         Record repeatingFld = decOrd.getField(i);
         repeatingFld.setInt(2, 174);
      }
      FixOrderBuilder.addTag99(decOrd,this);
      return decOrd;
   }

   /**
    * Public and static so any mapper can stamp the same value; e.g. a mapper named X yields "99X".
    */
   public static void addTag99(V5DecodedMessage decOrd, AbstractSleMapper mapper) {
      Record msg = decOrd.getFirstField();
      String tag99 = "99" + mapper.getMapperName();
      msg.setString(tag99, 130);
   }

}
