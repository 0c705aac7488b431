package com.caldalix.valdilator.common.message.external.app.ordermanager;

import app.ui.Activatable;

/** <pre>
 * to retrieve all the orders for the given firm user
 * </pre> 
 */

public final class GetAllOrders extends FirmOrderMessage {

	private static final long serialVersionUID = 4310529361135365589L;

	@Deprecated
	public GetAllOrders() {
	}

	/**
	 * The firm username is validated by the superclass constructor.
	 */
	public GetAllOrders(String firmUsername) {
		super(firmUsername);
	}
	
	/**
	 * Intentionally does nothing for this request type.
	 */
	@Override
    public final void accept(Activatable activatable) {
		// nothing to do
	}
	
}
