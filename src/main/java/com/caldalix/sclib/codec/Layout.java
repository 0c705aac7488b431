package com.caldalix.sclib.codec;

/**
 * Bitmap layout of a message: which field ids the message carries and the bitmap column of each.
 * A field id {@code fid} in [start, end] has the column {@code codes[fid - start]} (negative when
 * the message does not carry it), and column {@code c} stands for the field id {@code ids[c]}
 * (negative for an unused column). The bitmap is {@code count} bytes long.
 */
class Layout {
	/** First field id of the range the layout maps. */
	int start;
	/** Last field id of the range the layout maps. */
	int end;
	/** Length of the bitmap in bytes, eight columns a byte. */
	int count;
	/** Field id of each bitmap column. */
	int[] ids;
	/** Bitmap column of each field id of the range. */
	short[] codes;
	/** Values are encoded in the fixed (SLE character) form. */
	boolean fixed;
	/** The message carries a select-all marker (field 2733) before its bitmap. */
	boolean compressed;
	/** Field 20022 is encoded as a GLID. */
	boolean glidEnabled;
}
