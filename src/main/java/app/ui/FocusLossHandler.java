/*
 * Focus listener added by RegexTextField whose focusLost only calls FocusAdapter's empty default.
 */
package app.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class FocusLossHandler extends FocusAdapter {
	
	FocusLossHandler(RegexTextField regexTextField) {
	
	}

	public final void focusLost(final FocusEvent event) {
	
		super.focusLost(event);
	
	}

} // FocusLossHandler
