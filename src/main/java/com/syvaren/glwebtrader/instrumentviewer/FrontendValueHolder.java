/*
 * Wraps one order reference as a ValueProvider2, returning that same reference from every getValue
 * call.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.ValueProvider2;

import com.obvevex.ostp.frontend.OrderRef;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;

public final class FrontendValueHolder implements ValueProvider2
{
	private final OrderRef frontend;

	public FrontendValueHolder(JTable table, ListSelectionEvent event, OrderRef ref) {
		frontend = ref;
	}

	@Override
	public final Object getValue() {
		return frontend;
	}
}
