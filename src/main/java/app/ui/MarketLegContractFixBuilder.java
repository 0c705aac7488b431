/*
 * After the base strategy-create build, writes each leg record's negotiation code from that leg's
 * own contract info.
 */
package app.ui;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.market.CreateMarketLeg;

public final class MarketLegContractFixBuilder extends StrategyCreateMessageBuilder {
	public MarketLegContractFixBuilder(ColumnLayoutSpec columnLayoutSpec, MarketRequestWrapper webRequest) {
		super(columnLayoutSpec, webRequest);
	}

	@Override
	protected final V5DecodedMessage buildMessage() {
		V5DecodedMessage message = super.buildMessage();
		// Record i pairs with request leg i-1, since record 0 is skipped, so the request needs at
		// least fieldCount-1 legs.
		for(int index = 1; index < message.fieldCount(); ++index) {
			CreateMarketLeg leg = this.request.getLegs()[index - 1];
			GLContractInfo contractInfo = this.lookupContractInfo(leg.getGlContract());
			this.encodeNegotiationCode(message.getField(index), contractInfo);
		}

		return message;
	}
}
