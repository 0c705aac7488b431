package com.caldalix.sclib.codec;

public class FrameLayout {

	/**
	 * Stores the arrays without copying; FieldsNumbers and FieldsTypes are expected to hold
	 * FieldsCount entries.
	 */
	FrameLayout(int aRangeBegin, int aRangeEnd, int aFieldsCount, int[] aFieldsNumbers, short[] aFieldsTypes,
			boolean aFixedLayout, boolean aCompressedLayout, boolean aBitmapLayout) {
		RangeBegin = aRangeBegin;
		RangeEnd = aRangeEnd;
		FieldsCount = aFieldsCount;
		FieldsNumbers = aFieldsNumbers;
		FieldsTypes = aFieldsTypes;
		Fixed = aFixedLayout;
		Compressed = aCompressedLayout;
		Bitmap = aBitmapLayout;
	}

	int RangeBegin;
	int RangeEnd;

	int FieldsCount; // Total fields in the frame
	int[] FieldsNumbers; // Array of fields ID's,
							// [FieldsCount] long
	short[] FieldsTypes; // Array of fields types, [FieldsCount] long

	/**
	 * Fixed, Compressed and Bitmap select how a frame with this layout is encoded and decoded.
	 */
	boolean Fixed; // Is this layout should be encoded/decoded as fixed layout?
	boolean Compressed; // Is this layout should be encoded/decoded as
						// compressed?
	boolean Bitmap; // Is this layout should be encoded/decoded as bitmap frame?

}
