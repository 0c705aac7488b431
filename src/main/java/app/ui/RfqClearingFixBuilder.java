package app.ui;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;

/**
 * Adds clearing keys to the RFQ message after the base build.
 */
public final class RfqClearingFixBuilder extends RfqMessageBuilder {
	public RfqClearingFixBuilder(ColumnLayoutSpec columnLayoutSpec, RfqWrapper webRequest) {
		super(columnLayoutSpec, webRequest);
	}

	@Override
	protected final V5DecodedMessage c() {
		V5DecodedMessage message;
		FixOrderBuilder.applyClearingKeys(message = super.c(), this);
		return message;
	}
}
