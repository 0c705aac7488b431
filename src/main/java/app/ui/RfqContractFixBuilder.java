/*
 * After the base RFQ build, looks up the RFQ's contract info and has VolatilityLegPricer apply
 * volatility leg prices to the message.
 */
package app.ui;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;

public final class RfqContractFixBuilder extends RfqMessageBuilder {
	public RfqContractFixBuilder(ColumnLayoutSpec columnLayoutSpec, RfqWrapper webRequest) {
		super(columnLayoutSpec, webRequest);
	}

	@Override
	protected final V5DecodedMessage buildMessage() {
		V5DecodedMessage message = super.buildMessage();
		GLContractInfo contractInfo = this.lookupContractInfo(this.rfq.getGLContract());
		VolatilityLegPricer.applyVolatilityLegPrices(contractInfo, message);
		return message;
	}
}
