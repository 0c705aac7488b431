package com.caldalix.sclib.codec;

/**
 * Base of the codec engine: the record codec's field and bitmap operations, and the engine's
 * per-message encoders and decoders built from them, which {@link SCCodecEngine} looks up by name
 * ({@code _EncodeRequest<id>}, {@code _DecodeResponse<id>}...).
 * <p>
 * The order manager messages carry a list of records (a header and one record per leg or fill),
 * each with its own set of fields: each record is written as its size followed by its fields as
 * tag/value pairs, and read back until the end of the message.
 */
public class CodecBase extends RecordCodec {

	/**
	 * Tells whether the containers of a message are chained when the engine has no setting of its
	 * own for the message id: a message is chained only where chaining is turned on for it with
	 * {@link SCCodecEngine#setChainingForMessage(boolean, int)}, so none is by default.
	 */
	static boolean IsChaining(int id) {
		// The engine's own per-message setting is the only way a message becomes chained.
		return false;
	}

	/** Order send command (new, replace, cancel, order operations, fills, RFQ, create market). */
	public boolean _EncodeRequest2940(final FrameContext frame) {
		return CodeRecords(frame);
	}

	public boolean _DecodeRequest2940(final FrameContext frame) {
		return DecodeRecords(frame);
	}

	/** Order book reply: the orders and fills of the order book download. */
	public boolean _EncodeResponse2968(final FrameContext frame) {
		return CodeRecords(frame);
	}

	public boolean _DecodeResponse2968(final FrameContext frame) {
		return DecodeRecords(frame);
	}

	/** Order refresh: the order manager's reply to an order send command. */
	public boolean _EncodeResponse2971(final FrameContext frame) {
		return CodeRecords(frame);
	}

	public boolean _DecodeResponse2971(final FrameContext frame) {
		return DecodeRecords(frame);
	}

	/**
	 * Writes every record of the message: its size, then its fields as tag/value pairs.
	 */
	protected static boolean CodeRecords(final FrameContext frame) {
		// The record count is taken once, before any record is written.
		for (int index = 0, count = frame.fieldList.size(); index < count; index++) {
			// frame.count holds the index of the record being handled.
			frame.count = index;
			// The size position is set before the fields and the size is written after them, once
			// the fields are known. The first failing step stops the loop, leaving later records
			// unwritten.
			if (!SelectRecord(frame, index) || !SetRecordSizePosition(frame) || !CodeRecordAsTagValues(frame)
					|| !CodeRecordSize(frame)) {
				return (false);
			}
		}
		return (true);
	}

	/**
	 * Reads records until the end of the message, each from its size and its tag/value pairs.
	 */
	protected static boolean DecodeRecords(final FrameContext frame) {
		// A message already at its end decodes as no records and succeeds.
		for (int index = 0; !IsEndOfMessage(frame); index++) {
			frame.count = index;
			// SeekRecordEnd moves to the record end after the fields are read. Any failing step
			// stops decoding with false.
			if (!SelectRecord(frame, index) || !SetRecordSizePosition(frame) || !DecodeRecordAsTagValues(frame)
					|| !SeekRecordEnd(frame)) {
				return (false);
			}
		}
		return (true);
	}
}
