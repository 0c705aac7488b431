/*
 * Result of a price or cross request: its message type and its reject text, where null text means
 * success.
 */
package app.ui;

public final class RfqEvent extends OrderEvent {

	private final String msgType;
	private final String text;

	public RfqEvent(String msgType, String text) {
		AppUtils.requireVisibleText(msgType);

		this.msgType = msgType;
		this.text = text;
	}

	public final boolean isSuccess() {
		return text == null;
	}

	public final String getMsgType() {
		return msgType;
	}

	public final String getText() {
		return text;
	}

    @Override
    public final void accept(EventVisitor visitor) {
        visitor.visit(this);
    }
}
