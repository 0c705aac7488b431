package com.obvevex.ostp.clientserver.gateway.message;

import java.io.Serializable;

/**
 * Base message class for responses sent via the gateway to the client.
 */
public abstract class OMResponse implements Serializable {
	private static final long serialVersionUID = 3309722812526907027L;

	/**
	 * Each subclass dispatches to its own visit overload.
	 */
	public abstract void accept(OMResponseVisitor responseVisitor);
}
