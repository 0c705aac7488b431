/*
 * Wraps a reply object of any type, null included, as a WireMessage; toString uses String.valueOf,
 * so a null payload prints "null" instead of throwing.
 */
package com.caldalix.valdilator.common.message.external.app.priceservice;

import app.ui.WireMessage;

public final class TransportMesasgePriceServiceReply implements WireMessage {

	private static final long serialVersionUID = -7033165903205270657L;

	protected Object obj;

	@Deprecated
	public TransportMesasgePriceServiceReply() {
	}

	public TransportMesasgePriceServiceReply(Object obj) {
		this.obj = obj;
	}

	public final Object getObj() {
		return obj;
	}

	@Override
	public final String toString() {
		return String.valueOf(obj);
	}
}
