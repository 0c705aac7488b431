package com.caldalix.sclib.codec;

/**
 * Tables and helpers shared by the dense value encoder ({@link NumberCodec}) and decoder
 * ({@link PackedNumberDecoder}).
 * <p>
 * Base-250 digits and escaped message bytes must not carry the control bytes the frame layer
 * reserves (below 28: NUL, the frame's STX and ETX, LF, CR and ESC); each of them is sent as one of
 * the six byte values above the digit range (250 to 255) and turned back on reading.
 * Packed text and nibble-packed numbers use small alphabets in which code 0 ends the text.
 */
public class CodecBase2 {

	/** Reserved control bytes, in the order of their substitutes 250 to 255. */
	private static final int[] RESERVED = { 0, 2, 3, 10, 13, 27 };

	/** For each byte value below 28, its substitute, or 0 when the byte is not reserved. */
	protected static final char[] escapeChars = new char[28];

	/** For each substitute 250 to 255, the reserved byte it stands for. */
	protected static final int[] escapeTable = new int[RESERVED.length];

	/** Powers of ten by exponent: a scaled value {@code v * 10 + k} stands for {@code v * scales[k]}. */
	protected static final long[] scales = { 1L, 10L, 100L, 1000L, 10000L, 100000L, 1000000L, 10000000L,
			100000000L, 1000000000L };

	/** Characters of the 4-bit alphabet (nibble-packed numbers and digit text), by code. */
	protected static final byte[] digitChars = "\0 0123456789.-+".getBytes();

	/** Characters of the 5-bit alphabet, by code. */
	protected static final byte[] table5 = "\0 ABCDEFGHIJKLMNOPQRSTUVWXYZ.".getBytes();

	/** Characters of the 6-bit alphabet, by code. */
	protected static final byte[] table6 = "\0 0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ.-+/,".getBytes();

	/** Characters of the 7-bit alphabet, by code: code c is the character c + 31. */
	protected static final byte[] table7 = new byte[97];

	/** Code in the 4-bit alphabet of each character from ' ' to '9', 0 for a character it lacks. */
	protected static final byte[] nibbleCodes = new byte['9' - ' ' + 1];

	static {
		// Substitute 250 + i stands for RESERVED[i], so 0 becomes 250, 10 becomes 253 and 27
		// becomes 255. No substitute is 0, so 0 in escapeChars can only mean "not reserved".
		for (int i = 0; i < RESERVED.length; i++) {
			escapeChars[RESERVED[i]] = (char) (250 + i);
			escapeTable[i] = RESERVED[i];
		}
		// Code 0 stays 0, the end of text; codes 1 to 96 map to characters 32 to 127.
		for (int c = 1; c < table7.length; c++) {
			table7[c] = (byte) (c + 31);
		}
		// Code 0 is skipped as the terminator. Every other character of the 4-bit alphabet lies
		// between ' ' and '9', so the index stays inside nibbleCodes.
		for (int c = 1; c < digitChars.length; c++) {
			nibbleCodes[digitChars[c] - ' '] = (byte) c;
		}
	}

	/**
	 * Kind of the value whose lead byte is at {@code pb[offs]}: 1 for an integer, 2 for a fixed
	 * point number, 4 for a nibble-packed decimal number and 3 for text or raw bytes.
	 */
	public static final int peekType(byte[] pb, int offs) {
		// Masked so that lead bytes of 0x80 and above are not negative.
		final int b0 = pb[offs] & 0xFF;
		// The high nibble picks the kind. For example, 0x75 and 0xC3 give 2, 0xF1 gives 4, 0xF5
		// gives 3 and 0x42 gives 1.
		switch (b0 >> 4) {
			case 0x06:
			case 0x07:
			case 0x08:
			case 0x0C:
			case 0x0D:
			case 0x0E:
				return 2;
			case 0x0F:
				return (b0 & 0x0F) == 0x01 ? 4 : 3;
			default:
				return 1;
		}
	}

	/**
	 * Writes {@code String.format(format, args)} as bytes into {@code out} at {@code off}.
	 * @return the number of bytes written
	 */
	protected static int formatCall(byte[] out, int off, String format, Object[] args) {
		// Encoded with the platform default charset. out must have room from off, or arraycopy
		// throws IndexOutOfBoundsException.
		final byte[] text = String.format(format, args).getBytes();
		System.arraycopy(text, 0, out, off, text.length);
		return text.length;
	}

	protected CodecBase2() {
	}
}
