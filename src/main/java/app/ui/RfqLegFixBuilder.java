/*
 * After the base RFQ build, encodes prices from the RFQ contract's info onto the first record
 * only.
 */
package app.ui;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;

public final class RfqLegFixBuilder extends RfqMessageBuilder {
	public RfqLegFixBuilder(ColumnLayoutSpec columnLayoutSpec, RfqWrapper webRequest) {
		super(columnLayoutSpec, webRequest);
	}

	@Override
	protected final V5DecodedMessage buildMessage() {
		V5DecodedMessage message = super.buildMessage();
		GLContractInfo contractInfo = this.lookupContractInfo(this.rfq.getGLContract());
		this.encodePrices(contractInfo, message.getField(0));
		return message;
	}
}
