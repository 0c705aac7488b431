package app.ui;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;

/**
 * Adds clearing keys to the strategy-create message after the base build.
 */
public final class MarketClearingFixBuilder extends StrategyCreateMessageBuilder {
	public MarketClearingFixBuilder(ColumnLayoutSpec columnLayoutSpec, MarketRequestWrapper webRequest) {
		super(columnLayoutSpec, webRequest);
	}

	@Override
	protected final V5DecodedMessage c() {
		V5DecodedMessage message;
		FixOrderBuilder.applyClearingKeys(message = super.c(), this);
		return message;
	}
}
