/*
 * Rejects every RFQ: building a message always throws UnsupportedOperationException, and no base
 * build runs.
 */
package app.ui;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;

public final class UnsupportedRfqFixBuilder extends RfqMessageBuilder {
	public UnsupportedRfqFixBuilder(ColumnLayoutSpec columnLayoutSpec, RfqWrapper webRequest) {
		super(columnLayoutSpec, webRequest);
	}

	@Override
	protected final V5DecodedMessage buildMessage() {
		throw new UnsupportedOperationException("rfq not supported");
	}
}
