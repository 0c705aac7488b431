/*
 * After the base build, copies the request's pricing, tick size, fraction, decimals and rounding
 * into the first record. It also copies each request leg's two price offsets and coefficient into
 * the matching leg record.
 */
package app.ui;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.obvevex.ostp.clientserver.datamodel.market.CreateMarketLeg;
import com.caldalix.sclib.codec.Record;

public final class MarketPricingFixBuilder extends StrategyCreateMessageBuilder {
	public MarketPricingFixBuilder(ColumnLayoutSpec columnLayoutSpec, MarketRequestWrapper webRequest) {
		super(columnLayoutSpec, webRequest);
	}

	@Override
	protected final V5DecodedMessage buildMessage() {
		V5DecodedMessage message;
		Record header = (message = super.buildMessage()).getFirstField();
		header.setInt(this.request.getPricing(), 699);
		header.setDouble(this.request.getTickSize(), 768);
		// Fraction is sent only above 1: 8 sets field 769, while 1 leaves it off.
		if (this.request.getFraction() > 1) {
			header.setInt(this.request.getFraction(), 769);
		}

		header.setInt(this.request.getNumberOfDecimals(), 770);
		header.setInt(this.request.getRounding(), 771);

		// Leg record i reads request leg i-1.
		for(int index = 1; index < message.fieldCount(); ++index) {
			CreateMarketLeg leg = this.request.getLegs()[index - 1];
			Record legRecord;
			(legRecord = message.getField(index)).setDouble(leg.getPriceOffset1(), 696);
			legRecord.setDouble(leg.getPriceOffset2(), 697);
			legRecord.setDouble(leg.getPriceCoefficient(), 698);
		}

		return message;
	}
}
