package com.caldalix.valdilator.common.message.external.app.ordermanager;

import app.ui.Activatable;
import app.ui.AppUtils;

/** <pre>
 * sends one or more V5 messages
 * </pre> 
 */

public final class SendV5Message extends FirmOrderMessage {

	private static final long serialVersionUID = -8273372581467095415L;

	protected String sleOrderId;

	/** one or more entire V5 messages */
    protected byte[][] v5Message;

	@Deprecated
	public SendV5Message() {
	}

    /**
     * The order id is not checked and may be null; the message array must be non-empty.
     */
    public SendV5Message(String firmUsername, String sleOrderId, byte[][] v5Message) {
		super(firmUsername);
		this.sleOrderId = sleOrderId;
		AppUtils.requireNonEmptyArray(v5Message);
		this.v5Message = v5Message;
	}
    
    public final String getSleOrderId() {
		return sleOrderId;
	}

	/**
	 * Returns the stored array itself, so callers can modify the message contents.
	 */
	public final byte[][] getV5Message() {
		return v5Message;
	}

	/**
	 * Intentionally does nothing for this message type.
	 */
	@Override
    public final void accept(Activatable activatable) {
		// nothing to do
	}
}
