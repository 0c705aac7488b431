/*
 * Wraps one call to OptionDialog.show as a Callable, keeping its resource, default option and
 * options until call runs it and returns the chosen label.
 */
package com.quarenia.trader.sso.client.app;

import java.util.concurrent.Callable;

final class DialogTask implements Callable {
	
	private String message;
	private String defaultOption;
	private String[] options;
	
	DialogTask(final String message, final String defaultOption, final String[] options) {
		this.message = message;
		this.defaultOption = defaultOption;
		this.options = options;
	}

	@Override
	public final Object call() {
		return OptionDialog.show(message, defaultOption, options);
	}
	
}
