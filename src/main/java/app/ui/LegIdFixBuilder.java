/*
 * After the base order fill, sets field 115 to the constant 48 on every record.
 */
package app.ui;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.caldalix.sclib.codec.Record;

public final class LegIdFixBuilder extends OrderSendBuilder {
	public LegIdFixBuilder(ColumnLayoutSpec columnLayoutSpec, ExchangeContext exchangeContext) {
		super(columnLayoutSpec, exchangeContext);
	}

	@Override
	protected final V5DecodedMessage fillOrderMessage(ContractInfoView order, String firstText, String secondText, String thirdText, OrderLeg[] orderLegs,
			GLContractInfo contractInfo, V5DecodedMessage message, int fieldCount, boolean flag) {
		message = super.fillOrderMessage(order, firstText, secondText, thirdText, orderLegs, contractInfo, message, fieldCount, flag);

		// Starts at 0, so the first record changes along with the legs; records from fieldCount
		// onward are left as the base built them.
		for(int index = 0; index < fieldCount; ++index) {
			Record record;
			(record = message.getField(index)).setInt(48, 115);
		}

		return message;
	}
}
