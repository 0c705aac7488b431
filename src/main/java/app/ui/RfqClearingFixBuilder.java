package app.ui;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;

/**
 * Adds field 130, as FixOrderBuilder does for orders, to the RFQ message after the base build.
 */
public final class RfqClearingFixBuilder extends RfqMessageBuilder {
	public RfqClearingFixBuilder(ColumnLayoutSpec columnLayoutSpec, RfqWrapper webRequest) {
		super(columnLayoutSpec, webRequest);
	}

	@Override
	protected final V5DecodedMessage buildMessage() {
		V5DecodedMessage message;
		FixOrderBuilder.addTag99(message = super.buildMessage(), this);
		return message;
	}
}
