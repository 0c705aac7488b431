/*
 * Builds the base strategy-create message, then copies the integer in field 21 into field 145 on
 * every leg record.
 */
package app.ui;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.caldalix.sclib.codec.Record;

import java.util.ArrayList;

public final class ComboLegSideFixBuilder extends StrategyCreateMessageBuilder {
	public ComboLegSideFixBuilder(ColumnLayoutSpec columnLayoutSpec, MarketRequestWrapper webRequest) {
		super(columnLayoutSpec, webRequest);
	}

	@Override
	protected final V5DecodedMessage buildMessage() {
		V5DecodedMessage message = super.buildMessage();
		ArrayList fields = message.getFields();

		// Starts at 1, so the first record, which the other builders treat as the header, is left
		// unchanged.
		for(int index = 1; index < fields.size(); ++index) {
			Record record = (Record)fields.get(index);
			int value = record.getInt(21);
			record.setInt(value, 145);
		}

		return message;
	}
}
