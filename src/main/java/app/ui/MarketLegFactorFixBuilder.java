/*
 * After the base build, puts each leg contract's factor price into field 108 of its record, then
 * encodes prices on the first record.
 */
package app.ui;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.market.CreateMarketLeg;
import com.caldalix.sclib.codec.Record;

import java.util.ArrayList;

public final class MarketLegFactorFixBuilder extends StrategyCreateMessageBuilder {
	public MarketLegFactorFixBuilder(ColumnLayoutSpec columnLayoutSpec, MarketRequestWrapper webRequest) {
		super(columnLayoutSpec, webRequest);
	}

	@Override
	protected final V5DecodedMessage buildMessage() {
		V5DecodedMessage message = super.buildMessage();
		ArrayList fields = message.getFields();

		// Each factor price is rounded to a long, then narrowed to int for field 108.
		for(int index = 1; index < fields.size(); ++index) {
			CreateMarketLeg leg = this.request.getLegs()[index - 1];
			GLContractInfo contractInfo = this.lookupContractInfo(leg.getGlContract());
			((Record)fields.get(index)).setInt((int)DecimalUtils2.toLongRounded(contractInfo.getFactorPrice()), 108);
		}

		// Header prices come from the first leg's contract, so the request needs at least one leg
		// even when the message has no leg records.
		this.encodePrices(this.lookupContractInfo(this.request.getLegs()[0].getGlContract()), message.getFirstField());
		return message;
	}
}
