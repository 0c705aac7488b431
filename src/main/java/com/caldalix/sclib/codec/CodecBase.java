package com.caldalix.sclib.codec;

/**
 * Base of the codec engine: the record codec's field and bitmap operations, which the engine's
 * per-message encoders and decoders are built from.
 */
public class CodecBase extends RecordCodec {

	/**
	 * Tells whether the containers of a message are chained when the engine has no setting of its
	 * own for the message id: a message is chained only where chaining is turned on for it with
	 * {@link SCCodecEngine#setChainingForMessage(boolean, int)}, so none is by default.
	 */
	static boolean IsChaining(int id) {
		return false;
	}
}
