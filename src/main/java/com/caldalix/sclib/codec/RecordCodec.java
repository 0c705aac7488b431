/*
 * Encodes records into a byte frame and decodes frames back into records, as a library of static
 * steps that share one FrameContext. Code steps read a field of frame.record, write it at
 * frame.frameLength and advance that cursor by the bytes written. Decode steps read at the cursor,
 * store into frame.record and advance it, stopping at frame.messageLength. Bitmap formats run in
 * order: _BuildBitmap fills frame.footer, bitmapSize and valueCount from the record's keys through
 * a Layout, a bit-vector step writes or reads that bitmap, then a value step handles each set bit.
 * Steps return false on failure after logging.
 */
package com.caldalix.sclib.codec;

import app.ui.AppUtils;
import app.ui.Log2;
import app.ui.LogFactory;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Encoding/decoding method implementations for various record formats.
 */
public class RecordCodec {
	/**
	 * The class holds only static members; the protected constructor allows subclassing but blocks
	 * creating instances from unrelated packages.
	 */
	protected RecordCodec() {}
	/**
	 * Shared by every step here; failures are reported through it before a step returns false, and
	 * a few steps only log and carry on.
	 */
	public static Log2 logger = LogFactory.getLogger(RecordCodec.class.getName());
	/**
	 * Passed as the capacity in the first slot of a length array to the readBytes-style decoders,
	 * which overwrite that slot with the decoded byte count that callers then read back.
	 * DecodeBitmapRawTagValues also borrows a pooled buffer of this size.
	 */
	public static final int SCC_BUFFER_SIZE = 7000;
	
	/**
	 * Warms up the value buffers by allocating and recycling byte arrays.
	 */
	public static void WarmUp() {
		// Acquires ten value buffers and keeps all of them held until the second loop, so each
		// acquire happens while the earlier buffers are still out. For each buffer, ten 55000-byte
		// arrays are allocated before any of them is recycled, so all ten exist at the same time.
		final ValueBuffer[] buffer = new ValueBuffer[10];
		for (int i = 0; i < buffer.length; i++) {
			buffer[i] = ValueBuffer.acquire();		
			final byte temp[][] = new byte[10][];
			for (int j = 0; j < temp.length; j++) {
				temp[j] = buffer[i].allocate(55000);
			}
			for (int j = 0; j < temp.length; j++) {
				buffer[i].recycle(temp[j]);
			}
		}
		// Releases happen only after every buffer has gone through its allocate and recycle round.
		for (int i = 0; i < buffer.length; i++) {
			ValueBuffer.release(buffer[i]);
		}
	}

	/**
	 * One-element type list holding FrameContext, the frame type that the Code and Decode steps
	 * take as their first parameter.
	 */
	protected static Type SCCodecCb[] = new Class[] { FrameContext.class };

	/**
	 * True once the cursor has reached or passed messageLength, so a cursor that overran the
	 * message also counts as finished; decoding loops test it before reading each tag.
	 */
	protected static boolean IsEndOfMessage(final FrameContext frame) {
		if (frame.frameLength >= frame.messageLength) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Moves the cursor without reading or writing; when encoding, the skipped bytes keep whatever
	 * the buffer already held.
	 */
	protected static boolean SkipBytes(final FrameContext frame, final int count) {
		frame.frameLength += count;
		return true;

	}

	/**
	 * Stores only the low eight bits of value, so 0x1F4 becomes 0xF4, then moves past that byte.
	 */
	protected static boolean AddByte(final FrameContext frame, int value) {
		frame.frameBytes[frame.frameLength] = (byte) value;
		frame.frameLength++;
		return true;

	}

	/**
	 * The value comes back through frame.fieldValue, not the return; this step reports success
	 * whatever getInt returns, and many Code steps read fieldValue right after calling it.
	 */
	protected static boolean GetFieldInt(final FrameContext frame, final int tag) {
		frame.fieldValue = frame.record.getInt(tag);
		return true;
	}

    /**
     * Out-parameter style: the result goes into values[0]. readValue fills the frame's shared
     * scratch TypedValue and returns its kind, 1 for text, 2 for a double and 3 for an integer,
     * and every kind is converted through AppUtils.toInt. Any other kind leaves values[0]
     * untouched and returns false. Because scratch is shared per frame, its contents hold only
     * until the next readValue on this frame.
     */
    protected static boolean _GetIntAt(final FrameContext frame, final Integer[] values, final int tag)
	{
	    boolean      ok = true;
	    final Record record = frame.record;
	    final TypedValue typedValue = frame.buffer.scratch;
	    switch (record.readValue(typedValue, tag)) {
	      case 1 : values[0] = AppUtils.toInt(typedValue.text);break;   // string
	      case 2 : values[0] = AppUtils.toInt(typedValue.number);break; // double
	      case 3 : values[0] = AppUtils.toInt(typedValue.intValue);break; // integer
	      default                :
	        logger.error("could not get integer value for fid " + tag);
	        ok = false;
	    }
	    return(ok);
    }
    
    /**
     * Fills values[0] with the number and precisions[0] with its decimal count. Only the double
     * kind carries a precision, taken from the scratch intValue; text and integers get -1, meaning
     * no precision is known. Empty text yields 0.0 instead of being parsed, and non-numeric text
     * makes Double.valueOf throw NumberFormatException.
     */
    protected static boolean _GetDoubleAt(final FrameContext frame, final Double[] values, final Integer[] precisions, final int tag)
    {
      boolean      ok = true;
      final Record record = frame.record;
      final TypedValue typedValue = frame.buffer.scratch;
      switch (record.readValue(typedValue, tag)) {
        case 1 : if (typedValue.text.length () >0)
                                      values[0] = Double.valueOf  (typedValue.text);
                                 else
                                      values[0] = 0.0d;
                                   precisions[0] = -1;
                                   break;
        case 2 : values   [0] = typedValue.number;
                                 precisions [0] = typedValue.intValue;
                                 break;
        case 3 : values[0] = (double) typedValue.intValue;
                                 precisions [0] = -1;
                                 break;
        default                :
          logger.error("could not get double value for fid "+tag);
          ok = false;
      }
      return(ok);
    }


    
    /**
     * Renders the field as text into values[0] and a length into lengths[0]. For stored text the
     * length is the record's own intValue, not recomputed, so it can differ from the string's
     * length. Doubles with a negative precision use String.valueOf, so 2.5 gives "2.5"; otherwise
     * the precision fixes the decimals, so 2.5 with precision 3 gives "2.500" and length 5.
     * Integers use String.valueOf and its length.
     */
    protected static boolean _GetStringAt(final FrameContext frame, final String[] values, final int[] lengths, final int tag)
	{
		boolean      ok = true;
		final Record record = frame.record;
		final TypedValue typedValue = frame.buffer.scratch;
		switch (record.readValue(typedValue, tag)) {
			case 1 : values[0] = typedValue.text;
			lengths[0] = typedValue.intValue;
			break;
			case 2 :
				if (typedValue.intValue <0)
				{
					values[0] = String.valueOf(typedValue.number);
					lengths[0] = values[0].length();
				}
				else
				{
					values[0] = String.format("%."+typedValue.intValue+"f", new Double(typedValue.number));
					lengths[0] = values[0].length();
				}
				break;
			case 3 : values[0] = String.valueOf(typedValue.intValue);
			lengths[0] = values[0].length();
			break;
			default                :
				logger.error("could not get string value at"+tag);
			ok = false;
		}
		return(ok);
	}


	/**
	 * Writes value at tag through setInt2 and turns a refusal into a logged false.
	 */
	protected static boolean SetFieldInt(final FrameContext frame, final int tag, final int value) {
		if (!frame.record.setInt2(value, tag)) {
			logger.error("could not set integer at " + tag);
			return (false);
		}
		return (true);

	}

	/**
	 * Makes the record at list position target current and sets offset to target. Positions below
	 * frame.index already exist and are reused; a null entry there fails. Otherwise, when
	 * decoding, empty records are appended until index passes target: with index 2 and target 4,
	 * records are added for 2, 3 and 4, index ends at 5 and the last added becomes current. When
	 * encoding, a new record is made current without being added to the list.
	 */
	protected static boolean SelectRecord(final FrameContext frame, final int target) {
		if (target < frame.index) {
			if (null == (frame.record = (Record) frame.fieldList.get(target))) {
				logger.error("record at #" + target + " not found");
				return (false);
			}
		} else {
			if (frame.isDecoding) {
				do {
					frame.record = new Record();
					frame.fieldList.add(frame.record);
				} while (target >= ++frame.index);
			} else {
				frame.record = new Record();
			}
		}
		frame.offset = target;
		return (true);
	}

	/**
	 * Switches to the shared common record, creating it on first use, and sets offset to -1 so
	 * later steps can tell it is not a list entry. The same object is reused across calls, so its
	 * fields persist until BuildCommonRecordFrom clears it.
	 */
	protected static boolean SelectCommonRecord(final FrameContext frame) {
		if (null == frame.tempRecord) {
			frame.tempRecord = new Record();
			if (null == frame.tempRecord) {
				logger.error("could not create common container");
				return (false);
			}
		}
		frame.record = frame.tempRecord;
		frame.offset = -1;
		return (true);

	}

	/**
	 * Splits fieldList in one pass by the integer at field 2: value 1 goes to tagList, 2 to
	 * entryList, 0 to neither, and any other value stops with false. Both lists are attached to
	 * the frame before the loop, and filling both in the same pass lets the second of
	 * SelectBuyRecords and SelectSellRecords reuse them after the first has replaced fieldList.
	 * frame.record is left on the last record examined.
	 */
	protected static boolean _BuildBuyAndSellRecords(final FrameContext frame) {
		final ArrayList fields = frame.fieldList;
		final ArrayList tags = new ArrayList();
		final ArrayList entries = new ArrayList();
		int value, index;
		frame.tagList = tags;
		frame.entryList = entries;
		for (index = 0, value = fields.size(); index < value; index++) {
			frame.record = (Record) fields.get(index);
			if (!GetFieldInt(frame, 2)) {
				logger.error("could not get int at 2");
				return (false);
			}
			switch (frame.fieldValue) {
				case 1:
					tags.add(frame.record);
					break;
				case 2:
					entries.add(frame.record);
					break;
				case 0:
					break;
				default:
					logger.error("invalid side for record #" + index);
					return (false);
			}
		}
		return (true);

	}

	/**
	 * Replaces fieldList with the side-1 list and sets index to its size, so SelectRecord then
	 * reuses all of its entries. The first entry becomes current at offset 0; an empty list leaves
	 * record null and offset -1. The split is built only while tagList is null, so a second call
	 * never partitions the already swapped fieldList again.
	 */
	protected static boolean SelectBuyRecords(final FrameContext frame) {
		if (null == frame.tagList) {
			if (!_BuildBuyAndSellRecords(frame)) {
				logger.error("could not get buy/sell records");
				return (false);
			}
		}
		frame.fieldList = frame.tagList;
		if (0 != (frame.index = frame.fieldList.size())) {
			frame.record = (Record) frame.fieldList.get(0);
			frame.offset = 0;
		} else {
			frame.record = null;
			frame.offset = -1;
		}
		return (true);

	}

	/**
	 * Same as SelectBuyRecords for side value 2 through entryList; whichever of the two runs first
	 * builds both lists from the original fieldList.
	 */
	protected static boolean SelectSellRecords(final FrameContext frame) {
		if (null == frame.entryList) {
			if (!_BuildBuyAndSellRecords(frame)) {
				logger.error("could not get buy/sell records");
				return (false);
			}
		}
		frame.fieldList = frame.entryList;
		if (0 != (frame.index = frame.fieldList.size())) {
			frame.record = (Record) frame.fieldList.get(0);
			frame.offset = 0;
		} else {
			frame.record = null;
			frame.offset = -1;
		}
		return (true);

	}

	/**
	 * Records where a size prefix starts in endOffset and moves past it. When encoding, four bytes
	 * are reserved for CodeRecordSize to fill once the record is written. When decoding, the
	 * packed size is read and the cursor skips however many bytes readInt consumed; a count of
	 * zero or less fails.
	 */
	protected static boolean SetRecordSizePosition(final FrameContext frame) {
		int sizeLength = 4;
		frame.endOffset = frame.frameLength;
		if (frame.isDecoding && 0 >= (sizeLength = PackedNumberDecoder.readInt(frame.frameBytes, frame.frameLength, frame.buffer.ints, frame.buffer))) {
			logger.error("could not decode record size");
			return (false);
		}
		frame.frameLength += sizeLength;
		return (true);
	}

  /**
   * -- v3 encoding 
   * set record size position
   * @param frame
   * @return boolean
   */
  protected static boolean SetV3RecordSizePosition(final FrameContext frame) {
    // Two-byte variant: marks the prefix start and reserves two bytes, on encode and decode alike,
    // for CodeV3RecordSize or GetV3RecordEnd to use.
    frame.endOffset = frame.frameLength;
    frame.frameLength += 2;
    return true;
  }

	/**
	 * Fills the four bytes reserved by SetRecordSizePosition with the length of what follows them,
	 * without moving the cursor. With endOffset 10 and the cursor at 30 the stored size is 30 - 10
	 * - 4 = 16. The encoder must use exactly four bytes so it fills the reserved room and nothing
	 * beyond it.
	 */
	protected static boolean CodeRecordSize(final FrameContext frame) {
		final int recordStart = frame.endOffset;
		int length;
		if (0 > (length = frame.frameLength - recordStart - 4)) {
			logger.error("invalid record size " + length);
			return (false);
		}
		if (4 != NumberCodec.encodeIntegerMode(Integer.valueOf(length), frame.frameBytes, recordStart, 4, frame.buffer.ints)) {
			logger.error("could not encode record size");
			return (false);
		}
		return (true);
	}

  /**
   * -- v3 encoding 
   * Code V3 record size
   * @param frame
   * @return boolean
   */
  protected static boolean CodeV3RecordSize(final FrameContext frame) {
    // Unlike CodeRecordSize, the two-byte size counts the prefix itself: endOffset 10 and cursor
    // 30 store 20. GetV3RecordEnd relies on this by adding the stored size straight to endOffset.
    int length;
    if (0 > (length = frame.frameLength - frame.endOffset)) {
      logger.error("invalid record size " + length);
      return (false);
    }
    ValueCodec.write2Bytes(length, frame.frameBytes, frame.endOffset);

    return (true);
  }

	/**
	 * Builds the common record over the whole fieldList, comparing from position 0.
	 */
	protected static boolean BuildCommonRecord(final FrameContext frame, final Layout layout) {
		final int startOffset = 0;
		return (BuildCommonRecordFrom(frame, layout, startOffset));

	}

	/**
	 * Fills the common record with every field whose value is the same in all records from
	 * startOffset on. The common record is cleared or created and made current even when nothing
	 * qualifies. At least two records past startOffset are needed; with one or none it stays
	 * empty. Candidates are the first record's keys that the layout maps, meaning a tag within
	 * start to end whose code is not negative.
	 */
	protected static boolean BuildCommonRecordFrom(final FrameContext frame, final Layout layout, final int startOffset) {
		int value = 0;
		if (null == frame.tempRecord) {
			frame.tempRecord = new Record();
		} else {
			frame.tempRecord.clear();
		}
		frame.record = frame.tempRecord;
		List fields;
		if (1 < (value = (fields = frame.fieldList).size() - startOffset)) {
			final TypedValue typedValue = frame.buffer.scratch;
			int index, column, tag;
			final int start = layout.start;
			final int end = layout.end;
			final Record referenceRecord = (Record) frame.fieldList.get(startOffset);
			final short[] tags = layout.codes;
			for (final Object element : referenceRecord.keys()) {
				if ((tag = ((Integer) element).intValue()) >= start && tag <= end && tags[tag - start] >= 0) {
					// column serves as a flag: it starts at 1 and drops to 0, ending the loop, at
					// the first record that is null, lacks the field or gives different text
					// through readString. Values are compared only as text, so two fields count as
					// equal only when their readString output matches.
					for (index = 1, column = 1; index < value && column != 0; index++) {
						final Record r1 = (Record) fields.get(index + startOffset);
						final int fid = tag;
						
						if (r1!=null)
						{
							if(r1.containsField(fid) || referenceRecord.containsField(fid))
							{
								if (r1.containsField(fid) && referenceRecord.containsField(fid))
								{
								final String value1[] = { "" };
								final String value2[] = { "" };
								
								if (!referenceRecord.readString(value1, fid) || !r1.readString(value2, fid))
								{
									column = 0;
								}
								else if (!(value1[0].equals(value2[0])))
								{
									column = 0;
									}
								}
								else column = 0; //if one field missing, it is not in common.
							}
						}
						else column = 0;//if one field missing, it is not in common.
					}
					
					// A field that matched in every record is copied with its type kept: text with
					// its recorded length, a double with its precision and an integer as is. A
					// kind outside 1 to 3 fails the whole build.
					if (0 != column) {
						switch (referenceRecord.readValue(typedValue, tag)) {
							case 1: // string
								if (!frame.tempRecord.setTruncatedString2(typedValue.text, typedValue.intValue, tag)) {
									logger.error("could not set string at " + tag);
									return (false);
								}
								break;
							case 2: // double
								if (!frame.tempRecord.setScaledDouble(typedValue.number, (short) typedValue.intValue, tag)) {
									logger.error("could not set double at " + tag);
									return (false);
								}
								break;
							case 3: // integer
								if (!frame.tempRecord.setInt2(typedValue.intValue, tag)) {
									logger.error("could not set integer at " + tag);
									return (false);
								}
								break;
							default:
								logger.error("failed to get value at " + tag);
								return (false);
						}
					}
				}
			}
		}
		return (true);

	}

	/**
	 * Computes where a size-prefixed record ends without moving the cursor: start of the prefix
	 * plus the prefix's own length plus the decoded size. A four-byte prefix at offset 10 holding
	 * 16 gives 10 + 4 + 16 = 30, the end CodeRecordSize described. A negative size fails.
	 */
	protected static boolean GetRecordEnd(final FrameContext frame, final int[] recordEnd) {
		frame.buffer.ints[0] = 0;
		int recordStart = frame.endOffset;
		int sizeLength;
		if (0 >= (sizeLength = PackedNumberDecoder.readInt(frame.frameBytes, recordStart, frame.buffer.ints, frame.buffer))) {
			logger.error("could not decode record size");
			return (false);
		} else if (0 > frame.buffer.ints[0]) {
			logger.error("invalid record size");
			return (false);
		}
		recordEnd[0] = recordStart + sizeLength + frame.buffer.ints[0];
		return (true);

	}

  /**
   * -- v3 encodings
   * return an integer representing the end of record 
   * @param frame
   * @param recordEnd
   * @return boolean
   */
  protected static boolean GetV3RecordEnd(final FrameContext frame, final int[] recordEnd) {
    // The two-byte size already includes its own prefix, so the end is endOffset plus the size,
    // e.g. 10 + 20 = 30. A size of zero or less fails.
    int sizeLength;
    if (0 >= (sizeLength = ValueCodec.read2Bytes(frame.frameBytes, frame.endOffset))) {
      logger.error("invalid record size " + sizeLength);
      return (false);
    }
    recordEnd[0] = frame.endOffset + sizeLength;
    return (true);
  }

	/**
	 * Moves the cursor to the end computed by GetRecordEnd. buffer.ints serves as both the
	 * decoded-size slot and the result slot; GetRecordEnd reads the size before overwriting slot 0
	 * with the end, so slot 0 holds the end afterwards.
	 */
	protected static boolean SeekRecordEnd(final FrameContext frame) {
		frame.buffer.ints[0] = 0;
		if (GetRecordEnd(frame, frame.buffer.ints)) {
			frame.frameLength = frame.buffer.ints[0];
			return (true);
		} else {
			return (false);
		}

	}
  /**
   * -- v3
   * set the frame length to the end of record
   * @param frame
   * @return boolean
   */
  protected static boolean SeekV3RecordEnd(final FrameContext frame) {
    // Moves the cursor to the end computed by GetV3RecordEnd, leaving it unchanged on failure.
    int[] recordEnd = { 0 };
    if (GetV3RecordEnd(frame, recordEnd)) {
      frame.frameLength = recordEnd[0];
      return true;
    }
    return false;

  }

	/**
	 * Merges the common record's fields into the current record through copyExisting, one key at a
	 * time, stopping at the first refusal. Nothing happens when the current record is the common
	 * record itself, and a missing common record counts as success.
	 */
	protected static boolean CompleteFromCommonRecord(final FrameContext frame) {
		if (frame.record != frame.tempRecord) {
			final Record record = frame.record;
			final Record common = frame.tempRecord;
			boolean copy = true;
			if (null != common) {
				for (final Iterator columns = common.keys().iterator(); columns.hasNext();) {
					if (!record.copyExisting(common, ((Integer) columns.next()).intValue())) {
						copy = false;
						break;
					}
				}
			}
			if (!copy) {
				logger.error("could not complete common record");
				return (false);
			}
		}
		return (true);

	}

	/**
	 * Encoders here return the number of bytes they wrote, zero or less on failure, and the cursor
	 * advances by that count only on success. This one uses the adaptive integer form, whose
	 * length depends on the value.
	 */
	protected static boolean CodeInt(final FrameContext frame, final int value) {
		int length;
		if (0 >= (length = NumberCodec.encodeIntAdaptive(value, frame.frameBytes, frame.frameLength))) {
			logger.error("could not encode integer " + value + " into V35int");
			return (false);
		}
		frame.frameLength += length;
		return (true);

	}

	/**
	 * Writes the value in a single byte and always advances by one.
	 */
	protected static boolean CodeD(final FrameContext frame, final int value) {
		NumberCodec.encodeSmallInt(value, frame.frameBytes, frame.frameLength);
		frame.frameLength++;
		return (true);

	}

	/**
	 * Fixed two-byte integer form, the layout DecodeE and DecodeFieldE read back.
	 */
	protected static boolean CodeE(final FrameContext frame, final int value) {
		NumberCodec.encodeInt2(value, frame.frameBytes, frame.frameLength);
		frame.frameLength += 2;
		return (true);

	}

	/**
	 * Writes only the low eight bits of the field, so 300 is stored as 44; DecodeFieldByte reads
	 * the byte back signed.
	 */
	protected static boolean CodeFieldByte(final FrameContext frame, final int tag) {
		if (!GetFieldInt(frame, tag)) {
			logger.error("could not get field at " + tag);
			return (false);
		}
		frame.frameBytes[frame.frameLength] = (byte) ((frame.fieldValue) & 255);
		frame.frameLength++;
		return (true);

	}

	/**
	 * One-byte packed field, read back by DecodeFieldD.
	 */
	protected static boolean CodeFieldD(final FrameContext frame, final int tag) {
		if (!GetFieldInt(frame, tag)) {
			logger.error("could not get field at " + tag);
			return (false);
		}
		NumberCodec.encodeSmallInt(frame.fieldValue, frame.frameBytes, frame.frameLength);
		frame.frameLength++;
		return (true);

	}

	/**
	 * Two-byte field, read back by DecodeFieldE.
	 */
	protected static boolean CodeFieldE(final FrameContext frame, final int tag) {
		if (!GetFieldInt(frame, tag)) {
			logger.error("could not get field at " + tag);
			return (false);
		}
		NumberCodec.encodeInt2(frame.fieldValue, frame.frameBytes, frame.frameLength);
		frame.frameLength += 2;
		return (true);

	}

	/**
	 * Three-byte field, read back by DecodeFieldA.
	 */
	protected static boolean CodeFieldA(final FrameContext frame, final int tag) {
		if (!GetFieldInt(frame, tag)) {
			logger.error("could not get field at " + tag);
			return (false);
		}
		NumberCodec.encodeInt3(frame.fieldValue, frame.frameBytes, frame.frameLength);
		frame.frameLength += 3;
		return (true);

	}

	/**
	 * Four-byte field, read back by DecodeFieldL.
	 */
	protected static boolean CodeFieldL(final FrameContext frame, final int tag) {
		if (!GetFieldInt(frame, tag)) {
			logger.error("could not get field at " + tag);
			return (false);
		}
		NumberCodec.encodeInt4(frame.fieldValue, frame.frameBytes, frame.frameLength);
		frame.frameLength += 4;
		return (true);

	}

	/**
	 * Adaptive-length integer field; the byte count comes from the encoder, and DecodeFieldInt
	 * reads it back.
	 */
	protected static boolean CodeFieldInt(final FrameContext frame, final int tag) {
		int length;
		if (!GetFieldInt(frame, tag)) {
			logger.error("could not get field at " + tag);
			return (false);
		}
		if (0 >= (length = NumberCodec.encodeIntAdaptive(frame.fieldValue, frame.frameBytes, frame.frameLength))) {
			logger.error("could not encode field " + tag + " into V35int");
			return (false);
		}
		frame.frameLength += length;
		return (true);

	}

	/**
	 * value is the required byte width, not the field's value: encodeIntegerMode must return
	 * exactly that many bytes, and any other returned length fails the step rather than changing
	 * the width.
	 */
	protected static boolean CodeFieldFixedSizeInt(final FrameContext frame, final int tag, final int value) {
		int length;
		frame.buffer.ints[0] = 0;
		if (!GetFieldInt(frame, tag)) {
			logger.error("could not get field at " + tag);
			return (false);
		}
		if (value != (length = NumberCodec.encodeIntegerMode(Integer.valueOf(frame.fieldValue), frame.frameBytes, frame.frameLength, value, frame.buffer.ints))) {
			logger.error("could not encode field " + tag + " into V35int of size " + value);
			return (false);
		}
		frame.frameLength += length;
		return (true);

	}

	/**
	 * The cast test rejects integers outside 0 to 65535; the byte written is the cast char's low
	 * eight bits, framed as a one-character string so DecodeFieldChar can read it back, e.g. 65 is
	 * written as the string "A".
	 */
	protected static boolean CodeFieldChar(final FrameContext frame, final int tag) {
		int length;
		char c;
		if (!GetFieldInt(frame, tag)) {
			logger.error("could not get field at " + tag);
			return (false);
		}
		if ((c = (char) frame.fieldValue) != frame.fieldValue) {
			logger.error("value " + frame.fieldValue + " out of bounds");
			return (false);
		}
		if (0 >= (length = NumberCodec.encodeBlob(new byte[] { (byte) c }, 1, frame.frameBytes, frame.frameLength))) {
			logger.error("could not encode field " + tag + " into V35txt");
			return (false);
		}
		frame.frameLength += length;
		return (true);

	}

	/**
	 * Writes exactly length raw bytes with no length prefix: longer values are cut, shorter ones
	 * padded with spaces, and a missing field becomes all spaces. With length 5, "AB" is written
	 * as "AB" followed by three spaces.
	 */
	protected static boolean CodeFieldChars(final FrameContext frame, final int tag, final int length) {
		byte[] array;
		int index = 0;
		if (null != (array = frame.record.getFieldBytes(tag))) {
			if ((index = array.length) > length) {
				index = length;
			}
			System.arraycopy(array, 0, frame.frameBytes, frame.frameLength, index);
		}
		if (index < length) {
			Arrays.fill(frame.frameBytes, frame.frameLength + index, frame.frameLength + length, (byte) ' ');
		}
		frame.frameLength += length;
		return (true);

	}

	/**
	 * Copies the field's raw bytes with no prefix, so the reader must know the size from
	 * elsewhere; a missing field writes nothing.
	 */
	protected static boolean CodeFieldBuffer(final FrameContext frame, final int tag) {
		byte[] array;
		int size;
		if (null != (array = frame.record.getFieldBytes(tag))) {
			size = array.length;
			System.arraycopy(array, 0, frame.frameBytes, frame.frameLength, size);
			frame.frameLength += size;
		}
		return (true);

	}

	/**
	 * Uses the frame's reusable string and int slots as out-parameters, resetting them first so
	 * nothing from an earlier step carries over. The byte count handed to encodeBlob is the length
	 * reported by _GetStringAt.
	 */
	protected static boolean CodeFieldText(final FrameContext frame, final int tag) {
		int length;
		frame.buffer.ints[0] = 0;
		frame.buffer.strings[0] = "";
		if (!_GetStringAt (frame, frame.buffer.strings, frame.buffer.ints, tag)) {
			logger.error("could not get string value at "+tag);
			return (false);
		}
		if (null == frame.buffer.strings[0]) {
			logger.error("failed to get string value at " + tag);
			return (false);
		}
		if (0 >= (length = NumberCodec.encodeBlob (frame.buffer.strings[0].getBytes(), frame.buffer.ints[0], frame.frameBytes, frame.frameLength))) {
			logger.error("could not encode value at "+tag+" into V35 string");
			return (false);
		}
		frame.frameLength += length;
		return (true);

	}

	/**
	 * Writes the field as a count followed by one string per separator-delimited part, the layout
	 * that _DecodeRepeatingValues reads back.
	 */
	protected static boolean CodeFieldRepeatedText(final FrameContext frame, final int tag) {
		frame.buffer.ints[0] = 0;
		frame.buffer.strings[0] = "";
		if (!_GetStringAt (frame, frame.buffer.strings, frame.buffer.ints, tag)) {
			logger.error("could not get string value at "+tag);
			return (false);
		}
		if (null == frame.buffer.strings[0]) {
			logger.error("failed to get string value at " + tag);
			return (false);
		}
		if (!_EncodeRepeatingValues (frame, frame.buffer.strings[0])) {
			logger.error("could not encode multiple value at "+tag+" into V35 strings");
			return (false);
		}
		return (true);

	}

	/**
	 * Encodes a literal string, using its character count as the length given to encodeBlob.
	 */
	protected static boolean CodeText(final FrameContext frame, final String text) {
		int length;
		int value = text.length();
		if (0 >= (length = NumberCodec.encodeBlob(text.getBytes(), value, frame.frameBytes, frame.frameLength))) {
			logger.error("could not encode value into V35 string");
			return (false);
		}
		frame.frameLength += length;
		return (true);

	}

	/**
	 * Writes ASCII '0' for zero and '1' for any other value, so -3 becomes '1'. DecodeFieldBool
	 * accepts these characters and also raw bytes 0 and 1.
	 */
	protected static boolean CodeFieldBool(final FrameContext frame, final int tag) {
		if (!GetFieldInt(frame, tag)) {
			logger.error("could not get field at " + tag);
			return (false);
		}
		if (frame.fieldValue == 0) {
			frame.frameBytes[frame.frameLength] = '0';
		} else {
			frame.frameBytes[frame.frameLength] = '1';
		}
		frame.frameLength++;
		return (true);

	}

	/**
	 * Joins two fields into one blob: the glid text must be exactly 12 characters and the mnemo at
	 * most 240, and both are copied into frame.header as 12 glid bytes followed by the mnemo, then
	 * framed as one blob of 12 plus the mnemo length. When both are empty an empty blob is
	 * written; if only one is empty the checks still run, so an empty glid fails there.
	 * DecodeFieldGlidmnemo splits the blob at 12.
	 */
	protected static boolean CodeFieldGlidmnemo(final FrameContext frame, final int glid, final int mnemo) {
		int length;
		int mnemoLength[] = { 0 };
		int glidLength[] = { 0 };
		String glidmnemo[] = { new String("") };
		String mnemonic[] = { new String("") };
		if (!_GetStringAt (frame, glidmnemo, glidLength, glid)) {
			logger.error("could not get glid at " + glid);
			return (false);
		}
		if (!_GetStringAt (frame, mnemonic, mnemoLength, mnemo)) {
			logger.error("could not get mnemo at " + mnemo);
			return (false);
		}
		if ((glidmnemo[0] == null) || (mnemonic[0] == null)) {
			logger.error("failed to get glidmnemo at " + glid + "." + mnemo);
			return (false);
		} else if (((glidmnemo[0].length() == 0) && (mnemonic[0].length() == 0))) {
			if (0 >= (length = NumberCodec.encodeBlob(new byte[] {}, 0, frame.frameBytes, frame.frameLength))) {
				logger.error("could not encode empty glidmnemo into V35txt");
				return (false);
			}
		} else {
			if ((glidLength[0] != 12)) {
				logger.error("invalid glid at " + glid);
				return (false);
			} else if (mnemoLength[0] > 240) {
				logger.error("mnemo too large at " + mnemo);
				return (false);
			}
			System.arraycopy(glidmnemo[0].getBytes(), 0, frame.header, 0, 12);
			System.arraycopy(mnemonic[0].getBytes(), 0, frame.header, 12, mnemoLength[0]);
			if (0 >= (length = NumberCodec.encodeBlob(frame.header, 12 + mnemoLength[0], frame.frameBytes, frame.frameLength))) {
				logger.error("could not encode glidmnemo " + glid + "." + mnemo + " into V35txt");
				return (false);
			}
		}
		frame.frameLength += length;
		return (true);

	}

	/**
	 * Parses the fixed 12-character layout of four digit groups at 0-3, 4-5, 6-8 and 9-11 into
	 * glid[0] to glid[3]. A group starting with '-' leaves its slot as the caller set it, which
	 * CodeFieldValId presets to -1. "002501234567" yields 25, 1, 234 and 567. The string must have
	 * at least 12 characters.
	 */
	protected static boolean _GlidString2Int(final String glidString, final int[] glid) {
		if (glidString.charAt(0) != '-') {
			glid[0] = (glidString.charAt(0) - '0') * 1000 + (glidString.charAt(1) - '0') * 100 + (glidString.charAt(2) - '0') * 10 + (glidString.charAt(3) - '0');
		}
		if (glidString.charAt(4) != '-') {
			glid[1] = (glidString.charAt(4) - '0') * 10 + (glidString.charAt(5) - '0');
		}
		if (glidString.charAt(6) != '-') {
			glid[2] = (glidString.charAt(6) - '0') * 100 + (glidString.charAt(7) - '0') * 10 + (glidString.charAt(8) - '0');
		}
		if (glidString.charAt(9) != '-') {
			glid[3] = (glidString.charAt(9) - '0') * 100 + (glidString.charAt(10) - '0') * 10 + (glidString.charAt(11) - '0');
		}
		return (true);

	}

	/**
	 * Parse a string representing an integer
	 * 
	 * @param offset
	 *            the offset in the input string
	 * @param limit
	 *            the end index (exclusive) in the string
	 * @return 99999 on error or the value
	 */
	protected static int _Atoi(final String string, int offset, final int limit) {
		// An optional leading '-' is consumed and the rest up to limit must be digits, so "-001"
		// over 0-4 gives -1 and "-1" over 4-6 gives -1; any other character returns the 99999
		// sentinel that _CodeGlid checks.
		int sign = 0, value = 0;
		char c;
		if (string.charAt(offset) == '-') {
			sign = 1;
			offset++;
		}
		while (offset < limit) {
			if ((c = string.charAt(offset++)) < '0' || c > '9') {
				return (99999);
			}
			value = (value * 10) + (c - '0');
		}
		if (1 == sign) {
			return (-value);
		}
		return (value);

	}

	/**
	 * Write an integer as zero padded decimal digits into buffer[offset, limit)
	 * 
	 * @param value
	 *            the integer to convert
	 * @param buffer
	 *            the buffer to store the string
	 * @param offset
	 *            the offset in the buffer
	 * @param limit
	 *            the limit on the buffer
	 * @return true on success, false if the value does not fit
	 */
	protected static boolean _Itoa(int value, byte[] buffer, int offset, int limit) {
		// A negative value puts '-' at offset and its magnitude fills the remaining places; digits
		// are written from limit backwards with zero padding until offset is reached. -1 into four
		// places gives "-001" and 25 gives "0025". A value that does not fit, such as 12345 into
		// four places, writes the last four digits "2345" and returns false.
		if (value < 0) {
			buffer[offset++] = '-';
			value = (-value);
		}
		while (limit > offset) {
			buffer[--limit] = (byte) (((value % 10)) + '0');
			value /= 10;
		}
		if (0 != value) {
			return (false);
		}
		return (true);

	}

	/**
	 * Parses the four groups with _Atoi and writes them through encodeHeaderValues, advancing the
	 * cursor itself, so callers must not add the length again. "-001-1-01-01" parses as -1 in
	 * every group, which CodeFieldGlidAndMnemo writes for an empty field.
	 */
	protected static boolean _CodeGlid(final FrameContext frame, final String value) {
		int length;
		int place = _Atoi(value, 0, 4);
		int src = _Atoi(value, 4, 6);
		int mkt = _Atoi(value, 6, 9);
		int ssm = _Atoi(value, 9, 12);
		if ((place == 99999) || (src == 99999) || (mkt == 99999) || (ssm == 99999)) {
			logger.error("Invalid glid \"" + value + "\"");
			return (false);
		} else if (0 >= (length = NumberCodec.encodeHeaderValues(place, src, mkt, ssm, frame.frameBytes, frame.frameLength))) {
			logger.error("could not encode glid at " + value + " into V35 glid");
			return (false);
		}
		frame.frameLength += length;
		return (true);

	}

	/**
	 * The field text is a 12-character glid followed by a payload. The glid becomes four integers,
	 * -1 for groups starting with '-', and the payload goes to encodeBuffered with the reported
	 * length reduced by 12. DecodeFieldValId rebuilds the same text.
	 */
	protected static boolean CodeFieldValId(final FrameContext frame, final int tag) {
		int length;
		int[] glidLength = { 0 };
		String glidString[] = { new String() };
		int[] glidNumber = { -1, -1, -1, -1 };
		if (!_GetStringAt (frame, glidString, glidLength, tag)) {
			logger.error("could not get glid underlying at " + glidString);
			return (false);
		}
		_GlidString2Int(glidString[0], glidNumber);
		glidLength[0] -= 12;
		if (0 >= (length = NumberCodec.encodeBuffered(glidString[0].substring(12).getBytes(), glidLength, glidNumber, frame.frameBytes, frame.frameLength))) {
			logger.error("could not encode glid underlying " + glidString + " into V35 glid underlying");
			return (false);
		}
		frame.frameLength += length;
		return (true);

	}

	/**
	 * When hasGlid is set, a 0xf9 byte precedes the value; DecodeFieldGlidAndMnemo skips one byte
	 * in the same case. An empty field is written as the all -1 glid and an empty mnemo. Otherwise
	 * at least 12 characters are required: the first 12 are the glid and the rest is written as
	 * the mnemo blob. The glid part advances the cursor inside _CodeGlid, the mnemo part here.
	 */
	protected static boolean CodeFieldGlidAndMnemo(final FrameContext frame, final int tag, final boolean hasGlid) {
		int length;
		int glidLength[] = { 0 };
		String glidmnemo[] = { new String() };
		if (hasGlid) {
			frame.frameBytes[frame.frameLength] = (byte) 0xf9;
			frame.frameLength++;
		}
		if (!_GetStringAt (frame, glidmnemo, glidLength, tag)) {
			logger.error("could not get glidmnemo at " + tag);
			return (false);
		}
		if (glidmnemo[0] == null) {
			logger.error("failed to get glidmnemo at " + tag);
			return (false);
		}
		if (glidmnemo[0].length() == 0) {
			if (!_CodeGlid(frame, "-001-1-01-01")) {
				logger.error("could not encode empty glid");
				return (false);
			}
			if (0 >= (length = NumberCodec.encodeBlob(new byte[] {}, 0, frame.frameBytes, frame.frameLength))) {
				logger.error("could not encode empty mnemo");
				return (false);
			}
			frame.frameLength += length;
		} else {
			if ((glidLength[0] < 12)) {
				logger.error("invalid glidmnemo at " + tag);
				return (false);
			} else if (!_CodeGlid(frame, glidmnemo[0])) {
				logger.error("could not encode glid \"" + glidmnemo[0] + "\"");
				return (false);
			} else if (0 >= (length = NumberCodec.encodeBlob(glidmnemo[0].substring(12).getBytes(), glidLength[0] - 12, frame.frameBytes, frame.frameLength))) {
				logger.error("could not encode mnemo \"" + glidmnemo[0].substring(12) + "\"");
				return (false);
			}
			frame.frameLength += length;
		}
		return (true);

	}

	/**
	 * An empty field becomes four -1 groups through encodeHeaderArray; otherwise exactly 12
	 * characters are required and _CodeGlid writes and advances the cursor itself. length
	 * therefore stays 0 on that path, and the final addition only counts the empty case.
	 */
	protected static boolean CodeFieldGlid(final FrameContext frame, final int tag) {
		int length = 0;
		int glidLength[] = { 0 };
		String glidString[] = { new String("") };
		if (!_GetStringAt (frame, glidString, glidLength, tag)) {
			logger.error("could not get glid at " + tag);
			return (false);
		}
		if (null == glidString[0]) {
			logger.error("failed to get glid at " + tag);
			return (false);
		} else if (glidString[0].length() == 0) {
			int[] n = { -1, -1, -1, -1 };
			if (0 >= (length = NumberCodec.encodeHeaderArray(n, frame.frameBytes, frame.frameLength))) {
				logger.error("could not encode empty glid into V35 glid");
				return (false);
			}
		} else if (glidLength[0] != 12) {
			logger.error("invalid glid at " + tag);
			return (false);
		} else if (!_CodeGlid(frame, glidString[0])) {
			logger.error("could not encode glid \"" + glidString[0] + "\"");
			return (false);
		}
		frame.frameLength += length;
		return (true);

	}

	/**
	 * Side is read from field 2: 1 is written as the one-character string "A" and 2 as "V"; any
	 * other value fails. DecodeSideAsCharacter maps the letters back.
	 */
	protected static boolean CodeSideAsCharacter(final FrameContext frame) {
		int side = 0;
		int length;
		if (!GetFieldInt(frame, 2)) {
			logger.error("could not get side");
			return (false);
		}
		switch (frame.fieldValue) {
			case 1:
				side = 'A';
				break;
			case 2:
				side = 'V';
				break;
			default:
				logger.error("invalid side");
				return (false);
		}
		if (0 >= (length = NumberCodec.encodeBlob(new byte[] { (byte) side }, 1, frame.frameBytes, frame.frameLength))) {
			logger.error("could not encode side into V35txt");
			return (false);
		}
		frame.frameLength += length;
		return (true);

	}

	/**
	 * Writes the side letter as a bare byte rather than a string; any other side value is logged
	 * and a zero byte is written, and the step still succeeds.
	 */
	protected static boolean CodeSideAsByte(final FrameContext frame) {
		int side = 0;
		if (!GetFieldInt(frame, 2)) {
			logger.error("could not get side");
			return (false);
		}
		switch (frame.fieldValue) {
			case 1:
				side = 'A';
				break;
			case 2:
				side = 'V';
				break;
			default:
				logger.error("invalide side");
		}
		frame.frameBytes[frame.frameLength] = (byte) side;
		frame.frameLength++;
		return (true);

	}

	/**
	 * Field 397 holds a run of fixed 34-character ids. Each id is written as the tag 397 followed
	 * by a 34-byte string, so a 68-character list yields two tag/string pairs. Character 16 of
	 * each id is replaced by '.' before writing. Each step copies exactly 34 characters, so the
	 * list length must be a multiple of 34.
	 */
	protected static boolean CodeCommandIdList(final FrameContext frame) {
		char idx[];
		char id[];
		int len = 0, length = 0;
		int cmdListLength[] = { 0 };
		String cmdList[] = { new String("") };
		if (!_GetStringAt (frame, cmdList, cmdListLength, 397)) {
			logger.error("could not get command id list");
			return (false);
		}
		idx = cmdList[0].toCharArray();
		for (len = 0; len < cmdListLength[0]; len += 34) {
			id = new char[50];
			System.arraycopy(idx, len, id, 0, 34);
			id[16] = '.';
			if (0 >= (length = NumberCodec.encodeIntCompact(397, frame.frameBytes, frame.frameLength))) {
				logger.error("could not encode command id list tag");
				return (false);
			}
			frame.frameLength += length;
			if (0 >= (length = NumberCodec.encodeBlob((new String(id)).getBytes(), 34, frame.frameBytes, frame.frameLength))) {
				logger.error("could not encode command id");
				return (false);
			}
			frame.frameLength += length;
		}
		return (true);

	}

	/**
	 * layout.count is a byte count, so valid bit numbers run from 0 to count*8 - 1; with count 4,
	 * bit 31 is accepted and 32 is not. A bit inside that range still fails when the layout maps
	 * it to no field, shown by a negative id.
	 */
	protected static boolean _IsBitInBitmap(final int tag, final Layout layout) {
		if ((tag < 0) || (tag >= (layout.count << 3)) || (layout.ids[tag] < 0)) {
			return (false);
		} else {
			return (true);
		}

	}

	/**
	 * Builds the outgoing bitmap in frame.footer, one bit per layout column, and sets bitmapSize
	 * in bytes and valueCount in set bits; it reads the record but writes no frame bytes. bitOn is
	 * the byte pattern for select-all, chosen by each caller to match its vector format. type
	 * filters values: 0 keeps all, 1 drops text containing the separator and 2 keeps only such
	 * text.
	 */
	protected static boolean _BuildBitmap(final FrameContext frame, final Layout layout, final byte bitOn, final int type) {
		final Record record = frame.record;
		final Record common = frame.tempRecord;
		final byte[] bitmap = frame.footer;
		int last = -1, count = 0;

		// fieldValue is cleared first so only a flag actually read from field 2733 on compressed
		// layouts, or message 2017, turns on select-all; a value left by an earlier step would
		// otherwise count.
		frame.fieldValue = 0;

		// read select all marker if any
		if (layout.compressed) {
			if (!GetFieldInt(frame, 2733)) {
				logger.error("could not get select all flag");
				return (false);
			}
		}

		// select all: every bitmap byte is set to bitOn
		if ((frame.fieldValue != 0) || (frame.messageId == 2017)) {
			// Fills bytes 0 to count inclusive, one byte past bitmapSize. valueCount follows the
			// pattern: 0xff gives 8 per byte, 0x7f gives 7 and other patterns their number of set
			// bits, so count 3 with 0x7f gives 21 and with 0 gives 0.
			while (last < layout.count) {
				bitmap[++last] = bitOn;
			}
			frame.bitmapSize = layout.count;
			if (bitOn == -1) {
				frame.valueCount = frame.bitmapSize << 3;
			} else if (bitOn == (byte) 0x7f) {
				frame.valueCount = frame.bitmapSize * 7;
			} else {
				if ((bitOn & 0x01) != 0) {
					count++;
				}
				if ((bitOn & 0x02) != 0) {
					count++;
				}
				if ((bitOn & 0x04) != 0) {
					count++;
				}
				if ((bitOn & 0x08) != 0) {
					count++;
				}
				if ((bitOn & 0x10) != 0) {
					count++;
				}
				if ((bitOn & 0x20) != 0) {
					count++;
				}
				if ((bitOn & 0x40) != 0) {
					count++;
				}
				if ((bitOn & 0x80) != 0) {
					count++;
				}
				frame.valueCount = frame.bitmapSize * count;
			}
		} // else we have a fully specified bitmap
		else {
			final TypedValue typedValue = frame.buffer.scratch;
			final int start = layout.start;
			final int end = layout.end;
			final short[] codes = layout.codes;
			int tag, column, position;
			// last tracks the highest byte written so far, and bytes are zeroed only when a later
			// position first needs them, so keys may arrive in any order. Columns 3 and 10 give
			// byte 0 = 0x08, byte 1 = 0x04, bitmapSize 2 and valueCount 2; no matching key leaves
			// bitmapSize 0.
			bitmap[0] = 0;
			for (final Object element : record.keys()) {
				if ((tag = ((Integer) element).intValue()) >= start && tag <= end && (column = codes[tag - start]) >= 0) {
					// Fields that a separate common record also holds are left out of this
					// record's bitmap.
					if ((common != null) && !common.equals (record) && common.containsField (tag)) continue;
					boolean include = true;
					if (type != 0) {
						boolean special = false;
						// values holding the separator are repeated values
						if ((record.readValue(typedValue, tag) == 1) && (typedValue.text.indexOf(frame.separator) >= 0)) {
							special = true;
						}

						if (type == 1) {
							if (special) include = false;
						} else if (type == 2) {
							if (!special) include = false;
						}
					}

					if (include) {
						position = column >> 3;
						while (last < position) {
							bitmap[++last] = 0;
						}
						bitmap[position] |= (1 << (column & 0x07));
						++count;
					}
				}
			}
			frame.bitmapSize = last + 1;
			frame.valueCount = count;
		}
		return (true);

	}

	/**
	 * Writes which layout columns are present, not their values: a count, then each column number
	 * in ascending order, so columns 10 and 3 give 2, 3, 10. DecodeBitmapSizedTags reads this and
	 * sets each mapped field to 1. Unlike _BuildBitmap, fields also held by a common record are
	 * not excluded.
	 */
	protected static boolean CodeBitmapSizedTags(final FrameContext frame, final Layout layout) {
		final ArrayList<Integer> tags = new ArrayList<>();
		final int start = layout.start;
		final int end = layout.end;
		final short[] codes = layout.codes;
		int tag;
		short column;
		for (final Object element : frame.record.keys()) {
			if ((tag = ((Integer) element).intValue()) >= start && tag <= end && (column = codes[tag - start]) >= 0) {
				tags.add(Integer.valueOf(column));
			}
		}
		// Sorting by column fixes the output order whatever order the record's keys come in.
		Collections.sort(tags);
		if (!CodeInt(frame, tags.size())) {
			logger.error("could not encode number of tags");
			return (false);
		}
		for (final Integer bit : tags) {
			if (!CodeInt(frame, bit.intValue())) {
				logger.error("could not encode tag");
				return (false);
			}
		}
		return (true);
	}

	/**
	 * Builds the bitmap with 0xff as the select-all pattern and writes its bytes as one blob whose
	 * length prefix carries the size; DecodeBitmapTextBitVector reads it into footer.
	 */
	protected static boolean CodeBitmapTextBitVector(final FrameContext frame, final Layout layout) {
		int bytes;
		if (!_BuildBitmap(frame, layout, (byte) 0xff, 0)) {
			logger.error("could not build bit vector");
			return (false);
		}
		if (0 >= (bytes = NumberCodec.encodeBlob(frame.footer, frame.bitmapSize, frame.frameBytes, frame.frameLength))) {
			logger.error("could not encode bitmap");
			return (false);
		}
		frame.frameLength += bytes;
		return (true);

	}

	/**
	 * Splits on the frame separator, escaped so a character such as '|' is taken literally by the
	 * regex, and with limit -1 so empty parts survive: "a|b|" gives three values "a", "b" and "".
	 * The count goes first so the reader knows how many strings follow.
	 */
	private static boolean _EncodeRepeatingValues(final FrameContext frame, final String string) {
		String values[] = { new String() };
		values = string.split("\\" + frame.separator, -1);
		int value, column = values.length;

		// code the value count, then the strings
		if (!CodeInt(frame, column)) {
			logger.error("could not encode value count");
			return (false);
		}
		for (value = 0; value < column; value++) {
			if (!CodeText(frame, values[value])) {
				logger.error("could not encode value");
				return (false);
			}
		}

		return (true);

	}

	/**
	 * Writes the number of selected fields, then each as a packed tag and a counted value list;
	 * every value is treated as repeated, so a single number goes out as a count of 1 followed by
	 * the number. DecodeBitmapRepeatingValues reads this layout.
	 */
	protected static boolean CodeBitmapRepeatingValues(final FrameContext frame, final Layout layout) {
		if (!_BuildBitmap(frame, layout, (byte) 0, 0)) {
			logger.error("could not build bit vector");
			return (false);
		}
		if (!CodeInt(frame, frame.valueCount)) {
			logger.error("could not encode number of tag/value pairs");
			return (false);
		}
		return (_CodeBitmapValues(frame, layout, new PackedEncoder(), true));

	}

	/**
	 * Two sections, each a count then tag/value pairs: first only fields whose text contains the
	 * separator, as repeated lists, then all others as single values. The bitmap is rebuilt
	 * between the sections because each keeps only its own subset.
	 */
	protected static boolean CodeBitmapRepeatingThenSingleValues(final FrameContext frame, final Layout layout) {
		if (!_BuildBitmap(frame, layout, (byte) 0, 2)) {
			logger.error("could not build bit vector");
			return (false);
		}
		if (!CodeInt(frame, frame.valueCount)) {
			logger.error("could not encode number of tag/value pairs");
			return (false);
		}
		if (!_CodeBitmapValues(frame, layout, new PackedEncoder(), true)) {
			logger.error("could not encode repeating values");
			return (false);
		}
		if (!_BuildBitmap(frame, layout, (byte) 0, 1)) {
			logger.error("could not build bit vector");
			return (false);
		}
		if (!CodeInt(frame, frame.valueCount)) {
			logger.error("could not encode number of tag/value pairs");
			return (false);
		}
		if (!_CodeBitmapValues(frame, layout, new PackedEncoder(), false)) {
			logger.error("could not encode single values");
			return (false);
		}
		return (true);

	}

	/**
	 * Each output byte carries seven bitmap bits with 0x80 set as a marker. The first seven bytes
	 * are always written, and bit 0x40 of the seventh flags that more follow. Up to seven bitmap
	 * bytes, missing ones are padded with 0x80 and the flag cleared. From eight on, the flag is
	 * set, a one-byte count of extra bytes follows, then those bytes: bitmapSize 9 writes 7 + 1 +
	 * 2 = 10 bytes. DecodeBitmapExtendedBitVector reads the same layout.
	 */
	protected static boolean CodeBitmapExtendedBitVector(final FrameContext frame, final Layout layout) {
		int offset = frame.frameLength, index, bytes;
		byte[] bitmap = frame.footer;
		if (!_BuildBitmap(frame, layout, (byte) 0x7f, 0)) {
			logger.error("could not build bit vector");
			return (false);
		}
		if (frame.bitmapSize < 8) {
			for (index = 0, bytes = frame.bitmapSize; index < bytes; index++) {
				frame.frameBytes[index + offset] = (byte) (0x80 | bitmap[index]);
			}
			for (; index < 7; index++) {
				frame.frameBytes[offset + index] = (byte) 0x80;
			}
			frame.frameBytes[offset + 6] &= 0xbf;
			frame.frameLength += 7;
		} else {
			frame.frameBytes[offset] = (byte) (0x80 | bitmap[0]);
			frame.frameBytes[offset + 1] = (byte) (0x80 | bitmap[1]);
			frame.frameBytes[offset + 2] = (byte) (0x80 | bitmap[2]);
			frame.frameBytes[offset + 3] = (byte) (0x80 | bitmap[3]);
			frame.frameBytes[offset + 4] = (byte) (0x80 | bitmap[4]);
			frame.frameBytes[offset + 5] = (byte) (0x80 | bitmap[5]);
			frame.frameBytes[offset + 6] = (byte) (0xC0 | bitmap[6]);
			frame.frameLength += 7;
			NumberCodec.encodeSmallInt((bytes = frame.bitmapSize - 7), frame.frameBytes, frame.frameLength);
			frame.frameLength++;
			offset = frame.frameLength;
			for (index = 0; index < bytes; index++) {
				frame.frameBytes[offset + index] = (byte) (0x80 | bitmap[index + 7]);
			}
			frame.frameLength += bytes;
		}
		return (true);

	}

	/**
	 * Writes the bitmap size as an adaptive integer, then the bitmap as a blob.
	 * DecodeBitmapDynamicBitVector consumes that size but takes the length from the blob itself.
	 */
	protected static boolean CodeBitmapDynamicBitVector(final FrameContext frame, final Layout layout) {
		int bytes;
		if (!_BuildBitmap(frame, layout, (byte) 0xff, 0)) {
			logger.error("could not build bit vector");
			return (false);
		}
		if (0 >= (bytes = NumberCodec.encodeIntAdaptive(frame.bitmapSize, frame.frameBytes, frame.frameLength))) {
			logger.error("could not encode bitmap size");
			return (false);
		}
		frame.frameLength += bytes;
		if (0 >= (bytes = NumberCodec.encodeBlob(frame.footer, frame.bitmapSize, frame.frameBytes, frame.frameLength))) {
			logger.error("could not encode bitmap");
			return (false);
		}
		frame.frameLength += bytes;
		return (true);

	}

	/**
	 * One size byte, then each bitmap byte with 0x80 set; the 0x7f select-all pattern keeps the
	 * data bits below that marker.
	 */
	protected static boolean CodeBitmapShortBitVector(final FrameContext frame, final Layout layout) {
		int offset, index;
		byte[] bitmap = frame.footer;
		if (!_BuildBitmap(frame, layout, (byte) 0x7f, 0)) {
			logger.error("could not build bit vector");
			return (false);
		}
		NumberCodec.encodeSmallInt(frame.bitmapSize, frame.frameBytes, frame.frameLength);
		frame.frameLength += 1;
		offset = frame.frameLength;
		byte[] code = frame.frameBytes;
		int maxcodelength = frame.bitmapSize;
		for (index = 0; index < maxcodelength; index++) {
			code[offset + index] = (byte) (0x80 | (0xff & bitmap[index]));
		}
		frame.frameLength += maxcodelength;
		return (true);
	}

	/**
	 * Fixed width of length bytes, each with the 0x80 marker and unused ones holding just 0x80; a
	 * bitmap longer than length fails. The width is not written, so DecodeBitmapSizedBitVector
	 * must be given the same length.
	 */
	protected static boolean CodeBitmapSizedBitVector(final FrameContext frame, final Layout layout, final int length) {
		int offset = frame.frameLength, index;
		byte[] bitmap = frame.footer;
		if (!_BuildBitmap(frame, layout, (byte) 0x7f, 0)) {
			logger.error("could not build bit vector");
			return (false);
		}
		if (frame.bitmapSize > length) {
			logger.error("bitmap too large");
			return (false);
		}
		byte[] code = frame.frameBytes;
		for (index = 0; index < frame.bitmapSize; index++) {
			code[offset + index] = (byte) (0x80 | bitmap[index]);
		}
		for (index = frame.bitmapSize; index < length; index++) {
			code[offset + index] = (byte) 0x80;
		}
		frame.frameLength += length;
		return (true);

	}

	/**
	 * Writes the seven-byte ML bitmap by checking ten fixed columns against layout.ids. Select-all
	 * sets bits 0 to 6 of bytes 0 to 3 and 0x1f of byte 4. Every output byte gets the 0x80 marker,
	 * so column 7, which would map to that bit of byte 0, cannot be carried; the loop jumps from 6
	 * to 8, and columns 8 and 9 land in bits 0 and 1 of byte 1.
	 */
	protected static boolean CodeMLBitmapVector(final FrameContext frame, final Layout layout) {
		int offset = frame.frameLength, count;
		final Record record = frame.record;
		final byte[] bitmap = frame.footer;
		bitmap[5] = bitmap[6] = 0;
		frame.fieldValue = 0;
		if (layout.compressed) {
			if (!GetFieldInt(frame, 2733)) {
				logger.error("could not get select all flag");
				return (false);
			}
		}
		if (frame.fieldValue == 1) {
			bitmap[0] = bitmap[1] = bitmap[2] = bitmap[3] = 0x7f;
			bitmap[4] = 0x1f;
		} else {
			int tag;
			int[] fids = layout.ids;
			bitmap[0] = bitmap[1] = bitmap[2] = bitmap[3] = bitmap[4] = 0;
			// columns 0 to 9, column 7 is skipped
			for (tag = 0; tag < 10; tag += (tag == 6) ? 2 : 1) {
				if (record.containsField(fids[tag])) {
					count = tag >> 3;
					bitmap[count] |= (1 << (tag & 0x07));
				}
			}
		}
		frame.bitmapSize = 7;
		frame.frameBytes[offset] = (byte) (0x80 | bitmap[0]);
		frame.frameBytes[offset + 1] = (byte) (0x80 | bitmap[1]);
		frame.frameBytes[offset + 2] = (byte) (0x80 | bitmap[2]);
		frame.frameBytes[offset + 3] = (byte) (0x80 | bitmap[3]);
		frame.frameBytes[offset + 4] = (byte) (0x80 | bitmap[4]);
		frame.frameBytes[offset + 5] = (byte) (0x80 | bitmap[5]);
		frame.frameBytes[offset + 6] = (byte) (0x80 | bitmap[6]);
		frame.frameLength += 7;
		return (true);

	}

	/**
	 * Absolute tolerance of 1e-9, so values closer than that count as equal whatever their
	 * magnitude.
	 */
	private static boolean _AreDoublesEqual(final double value1, final double value2) {
		double distance;
		if ((distance = (value1 > value2) ? (value1 - value2) : (value2 - value1)) > .000000001) {
			return (false);
		}
		return (true);
	}

	/**
	 * Rounds half away from zero: 2.5 gives 3 and -2.5 gives -3.
	 */
	private static double _Round(final double value) {
		if (value < 0) {
			return (0 - Math.floor(0.5 - value));
		}
		return (Math.floor(value + 0.5));
	}

	/**
	 * Finds the fewest decimals that reproduce the value within 1e-9, trying scale 1, 10, 100 and
	 * so on. For 12.25, scale 1 gives 12 and scale 10 gives 12.3, both misses, and scale 100 gives
	 * 12.25, so the result is 2. Values that never match, such as 1/3, stop at 9.
	 */
	public static int _GetPrecision(final double value) {
		int precision = 0;
		double scale = 1;
		while (!_AreDoublesEqual(value, _Round(value * scale) / scale)) {
			if (++precision >= 9) {
				precision = 9;
				break;
			}
			scale *= 10;
		}
		return (precision);
	}

	/**
	 * Per-position flags stored as ASCII '0' and '1' and indexed by bit number; a '1' marks a
	 * position whose value travels as a single character in fixed layouts. Every lookup first
	 * checks tag < 400.
	 */
	private static byte _SLECharEncodedValues[] = new String("0100000000000000000000000000000001100000000000100000000000000000000000000001000000000000001000000000000000000000000000000000000000000000000000001000000000000000000000000000000000000000000000000000000000000100000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000100000000000000000000000000000000000000000").getBytes();

	/**
	 * Ordinary bits go straight to _DoCodeBitmapValue. For message 5231, bits from 255 up are
	 * escaped: a 0xff byte, four reserved bytes, the tag in compact form, then the value with no
	 * tag encoder. The reserved bytes become 0xf8 plus a three-byte length of tag and value, e.g.
	 * 6 when they take six bytes, so DecodeBitmapRawTagValues, which tests for that 0xff byte, can
	 * read the pair back as one string.
	 */
	private static boolean _CodeBitmapValue(final FrameContext frame, final Layout layout, final int tag, final IntEncoder encoder, final boolean multi) {
		int position;
		if ((tag >= 255) && frame.messageId == 5231)
		{
			frame.frameBytes[frame.frameLength++] = (byte) 0xff;
			final int sizePos = frame.frameLength;
			frame.frameLength += 4;
			if (0 >= (position = NumberCodec.encodeIntCompact(tag, frame.frameBytes, frame.frameLength))) {
				logger.error("could not encode tag");
				return (false);
			}
			frame.frameLength += position;
			if (!_DoCodeBitmapValue(frame, layout, tag, null, multi)) {
				logger.error("could not encode bitmap");
				return (false);
			}
			// Length of what follows the reserved four bytes, i.e. the tag and value together.
			position = frame.frameLength - sizePos - 4;
			frame.frameBytes[sizePos] = (byte) 0xf8;
			int items[] = { 0 };
			if (3 != NumberCodec.encodeIntegerMode(Integer.valueOf(position), frame.frameBytes, sizePos + 1, 3, items)) {
				logger.error("could not encode field size on 3 bytes");
				return (false);
			}
			return (true);
		} else {
			return (_DoCodeBitmapValue(frame, layout, tag, encoder, multi));
		}
	}

	/**
	 * Writes the tag through encoder when one is given; a null encoder means the position is
	 * implied by a bitmap already written. fid is the field the layout maps to this bit, and field
	 * 5292 is always written as a repeated list. In single mode several fields get their own
	 * formats before the generic typed path; in multi mode those are bypassed and each value gets
	 * a count.
	 */
	private static boolean _DoCodeBitmapValue(final FrameContext frame, final Layout layout, final int tag, final IntEncoder encoder, boolean multi) {
		int length, fid = layout.ids[tag];
		if (null != encoder) {
			if (0 >= (length = encoder.encode(tag, frame.frameBytes, frame.frameLength))) {
				logger.error("could not encode tag position " + tag + " fid " + fid);
				return (false);
			}
			frame.frameLength += length;
		}
		if (fid == 5292) // always coded as repeated values
		{
			multi = true;
		}
		if (!multi) {
			// Unmapped bits still get a value, a one-byte string holding zero, because
			// _DecodeBitmapValue skips one value for such a position and would otherwise fall out
			// of step.
			if (fid < 0) {
				if (logger.isDebugEnabled()) {
					logger.debug("Bit #" + tag + " undefined");
				}
				if (0 >= (length = NumberCodec.encodeBlob(new byte[] { 0 }, 1, frame.frameBytes, frame.frameLength))) {
					logger.error("could not encode empty text value " + "position [" + tag + "] fid [" + fid + "]");
				}
				frame.frameLength += length;
				return (true);
			} else if (layout.fixed && tag < 400 && _SLECharEncodedValues[tag] == '1') {
				if (!GetFieldInt(frame, fid)) {
					logger.error("could not get character value position " + tag + " fid " + fid);
					return (false);
				} else if ((frame.fieldValue < -128) || (frame.fieldValue > 127)) {
					logger.error("character value [" + frame.fieldValue + "] out of bounds, " + "position[" + tag + "] fid [" + fid + "]");
					return (false);
				} else if (0 >= (length = NumberCodec.encodeBlob(new byte[] { (byte) frame.fieldValue }, 1, frame.frameBytes, frame.frameLength))) {
					logger.error("could not encode character value [" + frame.fieldValue + "], position[" + tag + "] fid [" + fid + "]");
					return (false);
				}
				frame.frameLength += length;
				return (true);
			} else if (fid == 2330) {
				switch (frame.messageId) {
					case 1000:
					case 1001:
					case 1003:
						if (CodeFieldValId(frame, fid)) {
							return (true);
						}
						break;
					case 5152:
					case 5153:
					case 5155:
						if (CodeFieldGlidAndMnemo(frame, fid, false)) {
							return (true);
						}
						break;
					default:
						if (CodeFieldGlidAndMnemo(frame, fid, true)) {
							return (true);
						}
						break;
				}
				logger.error("could not encode underlying glidmnemo, " + "position[" + tag + "] fid [" + fid + "]");
				return (false);
			} else if ((fid == 20022) && layout.glidEnabled) {
				if (CodeFieldGlid(frame, fid)) {
					return (true);
				}
				logger.error("could not encode glid, position[" + tag + "] fid [" + fid + "]");
				return (false);
			} else if ((fid == 20022) && (frame.messageId > 5275) && (frame.messageId < 5280)) {
				if (CodeFieldGlidAndMnemo(frame, fid, true)) {
					return (true);
				}
				logger.error("could not encode glid mnemo, position[" + tag + "] fid [" + fid + "]");
				return (false);
			}
		}
		final TypedValue value = frame.buffer.scratch;
		final Record record = frame.record;
		switch (record.readValue(value, fid)) {
			case 1: // string
				// In multi mode text is split on the separator and written as a counted list; a
				// single string goes out as one blob using the record's stored length.
				if (multi) {
					if (!_EncodeRepeatingValues (frame, value.text)) {
						logger.error("could not encode string [" + new String(value.text.getBytes()) + "], " + "position[" + tag + "] fid [" + fid + "]");
						return (false);
					}
					return (true);
				}
				if (0 >= (length = NumberCodec.encodeBlob (value.text.getBytes(), value.intValue, frame.frameBytes, frame.frameLength))) {
					logger.error("could not encode string [" + new String(value.text.getBytes()) + "], " + "position[" + tag + "] fid [" + fid + "]");
					return (false);
				}
				break;
			case 2: // double
				// Numbers in multi mode get a count of one so _DecodeRepeatingValues, which peeks
				// the type when fewer than two values follow, reads them back as numbers.
				if (multi) {
					if (!CodeInt(frame, 1) /* one value*/ ) {
						logger.error("could not encode integer [" + frame.fieldValue + "], " + "position[" + tag + "] fid [" + fid + "]");
						return (false);
					}
				}
				// An unknown precision is derived from the value, so 12.25 gives 2, and any
				// precision is then capped at 9.
				if (value.intValue < 0) {
					value.intValue = _GetPrecision(value.number);
				}
				if (value.intValue > 9) {
					value.intValue = 9;
				}
				if (0 >= (length = NumberCodec.encodeDouble(value.number, value.intValue, frame.frameBytes, frame.frameLength, frame.buffer))) {
					logger.error("could not encode double [" + value.number + "] precision [" + value.intValue + "], " + "position [" + tag + "] fid [" + fid + "]");
					return (false);
				}
				break;
			case 3: // integer
				if (multi) {
					if (!CodeInt(frame, 1) /* one value */ ) {
						logger.error("could not encode integer [" + frame.fieldValue + "], " + "position[" + tag + "] fid [" + fid + "]");
						return (false);
					}
				}
				if (0 >= (length = NumberCodec.encodeIntCompact(value.intValue, frame.frameBytes, frame.frameLength))) {
					logger.error("could not encode integer [" + frame.fieldValue + "], " + "position[" + tag + "] fid [" + fid + "]");
					return (false);
				}
				break;
			default:
				logger.error("could not get value, " + "position[" + tag + "] fid [" + fid + "]");
				return (false);
		}
		frame.frameLength += length;
		return (true);

	}

	/**
	 * Walks footer byte by byte, bit 0x01 first, so bit b of byte i is layout position 8*i + b,
	 * and byte 1 with 0x04 set means position 10. All eight bits of each byte are tested and zero
	 * bytes are skipped. The first failing value stops the walk.
	 */
	protected static boolean _CodeBitmapValues(final FrameContext frame, final Layout layout, final IntEncoder encoder, final boolean multi) {
		int tag = 0;
		byte bitmapValue;
		final byte[] bitmap = frame.footer;
		for (int index = 0; index < frame.bitmapSize; index++, tag += 8) {
			if (0 != (bitmapValue = bitmap[index])) {
				if (((bitmapValue & 0x01) != 0) && !_CodeBitmapValue(frame, layout, tag, encoder, multi)) {
					return (false);
				}
				if (((bitmapValue & 0x02) != 0) && !_CodeBitmapValue(frame, layout, tag + 1, encoder, multi)) {
					return (false);
				}
				if (((bitmapValue & 0x04) != 0) && !_CodeBitmapValue(frame, layout, tag + 2, encoder, multi)) {
					return (false);
				}
				if (((bitmapValue & 0x08) != 0) && !_CodeBitmapValue(frame, layout, tag + 3, encoder, multi)) {
					return (false);
				}
				if (((bitmapValue & 0x10) != 0) && !_CodeBitmapValue(frame, layout, tag + 4, encoder, multi)) {
					return (false);
				}
				if (((bitmapValue & 0x20) != 0) && !_CodeBitmapValue(frame, layout, tag + 5, encoder, multi)) {
					return (false);
				}
				if (((bitmapValue & 0x40) != 0) && !_CodeBitmapValue(frame, layout, tag + 6, encoder, multi)) {
					return (false);
				}
				if (((bitmapValue & 0x80) != 0) && !_CodeBitmapValue(frame, layout, tag + 7, encoder, multi)) {
					return (false);
				}
			}
		}
		return (true);

	}

	/**
	 * Writes one slot of a five-slot column. A missing record, an undefined field and an empty
	 * string all become a compact 0, so every column carries exactly five values and
	 * _DecodeMLValue can always read five.
	 */
	protected static boolean _CodeMLValue(final FrameContext frame, final Record record, final int tag, final int column) {
		int length;
		if (null == record) {
			if (0 >= (length = NumberCodec.encodeIntCompact(0, frame.frameBytes, frame.frameLength))) {
				logger.error("could not encode integer into V35 integer");
				return (false);
			}
		} else {
			final TypedValue value = frame.buffer.scratch;
			switch (record.readValue(value, tag)) {
				case 0: // undefined
					if (0 >= (length = NumberCodec.encodeIntCompact(0, frame.frameBytes, frame.frameLength))) {
						logger.error("could not encode nil integer into V35 integer");
						return (false);
					}
					break;
				case 1: // string
					if (0 == value.intValue) {
						if (0 >= (length = NumberCodec.encodeIntCompact(0, frame.frameBytes, frame.frameLength))) {
							logger.error("could not encode integer into V35 integer");
							return (false);
						}
						break;
					}
					if (0 >= (length = NumberCodec.encodeBlob(value.text.getBytes(), value.intValue, frame.frameBytes, frame.frameLength))) {
						logger.error("could not encode string into V35 string");
						return (false);
					}
					break;
				case 2: // double
					if (value.intValue < 0) {
						value.intValue = _GetPrecision(value.number);
					}
					if (0 >= (length = NumberCodec.encodeDouble(value.number, value.intValue, frame.frameBytes, frame.frameLength, frame.buffer))) {
						logger.error("could not encode double into V35 double");
						return (false);
					}
					break;
				case 3: // integer
					if (0 >= (length = NumberCodec.encodeIntCompact(value.intValue, frame.frameBytes, frame.frameLength))) {
						logger.error("could not encode integer into V35 integer");
						return (false);
					}
					break;
				default:
					logger.error("could not get value");
					return (false);
			}
		}
		frame.frameLength += length;
		return (true);

	}

	/**
	 * Writes the ML image of the five records starting at frame.offset: a seven-byte bitmap, then
	 * values. The bitmap is first written as 0x80 placeholders in the output, and its bits are set
	 * in place as columns are written, so it describes exactly what follows. Presence is judged on
	 * the first record only; columns 0 to 2 then carry one value, and columns 3 to 6, 8 and 9 one
	 * value per record, with missing records filled by _CodeMLValue.
	 */
	protected static boolean CodeMLImage(final FrameContext frame, final Layout layout) {
		int start = frame.offset;
		if (start < 0) {
			logger.error("invalid record position " + start);
			return (false);
		}
		final Record[] records = new Record[5];
		final byte[] bitmap = frame.frameBytes;
		final int offset = frame.frameLength;
		int size = frame.fieldList.size();
		final int[] fids = layout.ids;
		records[0] = (start < size) ? (Record) frame.fieldList.get(start) : null;
		records[1] = ((start + 1) < size) ? (Record) frame.fieldList.get(start + 1) : null;
		records[2] = ((start + 2) < size) ? (Record) frame.fieldList.get(start + 2) : null;
		records[3] = ((start + 3) < size) ? (Record) frame.fieldList.get(start + 3) : null;
		records[4] = ((start + 4) < size) ? (Record) frame.fieldList.get(start + 4) : null;
		bitmap[offset + 6] = (byte) 0x80;
		bitmap[offset + 5] = (byte) 0x80;
		bitmap[offset + 4] = (byte) 0x80;
		bitmap[offset + 3] = (byte) 0x80;
		bitmap[offset + 2] = (byte) 0x80;
		bitmap[offset + 1] = (byte) 0x80;
		bitmap[offset + 0] = (byte) 0x80;
		frame.frameLength += 7;
		if (null != records[0]) {
			int tag;
			// Columns 0 to 2 are written through _CodeBitmapValue, which reads frame.record, so
			// frame.record must be the record at frame.offset, as SelectRecord leaves it.
			for (tag = 0; tag < 3; tag++) {
				if (records[0].containsField(fids[tag])) {
					if (!_CodeBitmapValue(frame, layout, tag, null, false /* no multi */)) {
						logger.error("could not encode ML field #" + tag);
						return (false);
					}
					bitmap[offset] |= (1 << tag);
				}
			}
			// columns 3 to 9, column 7 is skipped
			for (tag = 3; tag < 10; tag += (tag == 6) ? 2 : 1) {
				int fid = fids[tag];
				if (records[0].containsField(fid)) {
					for (int index = 0; index < 5; index++) {
						if (!_CodeMLValue(frame, records[index], fid, tag)) {
							logger.error("could not encode field #" + tag + " of limit #" + index);
							return (false);
						}
					}
					// Columns 3 to 6 map to bits 3 to 6 of byte 0 and columns 8 and 9 to bits 0
					// and 1 of byte 1, the same bits DecodeMLImage tests.
					switch (tag) { // set the flag depending on the field type
						case 3:
							bitmap[offset] |= (0x08);
							break;
						case 4:
							bitmap[offset] |= (0x10);
							break;
						case 5:
							bitmap[offset] |= (0x20);
							break;
						case 6:
							bitmap[offset] |= (0x40);
							break;
						case 8:
							bitmap[offset + 1] |= (0x01);
							break;
						case 9:
							bitmap[offset + 1] |= (0x02);
							break;
						default:
							break;
					}
				}
			}
		}
		return (true);

	}

	/**
	 * Writes present fields as one-byte positions each followed by its value, with no bitmap.
	 * Columns 0 to 2 come from the first record and use the column as position; columns 3 to 6, 8
	 * and 9 of record k use column + 7k, so record 2, column 5 is position 19. At most five
	 * records are written, giving positions up to 37. DecodeMLRefresh inverts this mapping.
	 */
	protected static boolean CodeMLRefresh(final FrameContext frame, final Layout layout) {
		int offset, tag;
		int[] fids = layout.ids;
		int size = frame.fieldList.size();
		if (size > 5) {
			size = 5;
		}

		// code common record
		if (null != (frame.record = (Record) frame.fieldList.get(0))) {
			frame.offset = 0;
			for (offset = 0; offset < 3; offset++) {
				if (frame.record.containsField(fids[offset])) {
					frame.frameBytes[frame.frameLength] = (byte) (offset);
					++frame.frameLength;
					if (!_CodeBitmapValue(frame, layout, offset, null, false /* no multi */)) {
						logger.error("could not encode ML field #" + offset);
						return (false);
					}
				}
			}
		}

		// code value records, columns 3 to 9 without column 7
		for (offset = 0; offset < size; offset++) {
			// frame.offset follows each record so that it stays paired with frame.record while the
			// values are written.
			if (null != (frame.record = (Record) frame.fieldList.get(offset))) {
				frame.offset = offset;
				for (tag = 3; tag < 10; tag += (tag == 6) ? 2 : 1) {
					if (frame.record.containsField(fids[tag])) {
						int position = (tag + (offset * 7));
						frame.frameBytes[frame.frameLength] = (byte) position;
						++frame.frameLength;
						if (!_CodeBitmapValue(frame, layout, tag, null, false /* no multi */)) {
							logger.error("could not encode ML field #" + position);
							return (false);
						}
					}
				}
			}
		}
		return (true);

	}

	/**
	 * Field 3005 must be an integer. A positive value is written alone as its packed layout tag
	 * and value, and nothing else follows. Otherwise two counts are stored on the current record
	 * first: 3013, the number of its fields that the tick-rule layout maps, and 3014, the number
	 * of rule records. Then the record's own fields and each rule's fields follow as packed
	 * tag/value pairs; DecodeTickSize reads 3005, 3013 and 3014 to know how much follows.
	 */
	protected static boolean CodeTickSize(final FrameContext frame, final Layout toRecordLayout, final Layout tickRuleLayout) {
		TypedValue value = frame.buffer.scratch;
		if (frame.record.readValue(value, 3005) != 3) {
			logger.error("could not get error Code int value");
			return (false);
		}
		if (value.intValue > 0) {
			PackedEncoder encoder;
			int position;
			if (0 >= (position = (encoder = new PackedEncoder()).encode(toRecordLayout.codes[3005 - toRecordLayout.start], frame.frameBytes, frame.frameLength))) {
				logger.error("could not encode tag " + toRecordLayout.codes[3005 - toRecordLayout.start]);
				return (false);
			}
			frame.frameLength += position;
			if (0 >= (position = NumberCodec.encodeIntCompact(value.intValue, frame.frameBytes, frame.frameLength))) {
				logger.error("could not encode integer into V35 integer");
				return (false);
			}
			frame.frameLength += position;
			return (true);
		}
		if (!_BuildBitmap(frame, tickRuleLayout, (byte) 0, 0)) {
			logger.error("could not build bit vector");
			return (false);
		}
		if (!frame.record.setInt2(frame.valueCount, 3013)) {
			logger.error("could not set field at 3013");
			return (false);
		}
		if (!frame.record.setInt2(frame.fieldList.size(), 3014)) {
			logger.error("could not set field at 3014");
			return (false);
		}

		if (!_BuildBitmap(frame, toRecordLayout, (byte) 0, 0)) {
			logger.error("could not build bitmapTICKSIZE vector");
			return (false);
		}
		if (!_CodeBitmapValues(frame, toRecordLayout, new PackedEncoder(), false /* not multi */)) {
			return (false);
		}
		// Rules are taken from fieldList through SelectRecord, which reuses list entries only
		// below frame.index, so index must already cover the whole list.
		for (int index = 0, rules = frame.fieldList.size(); index < rules; index++) {
			if (!SelectRecord(frame, index)) {
				return (false);
			}
			if (!_BuildBitmap(frame, tickRuleLayout, (byte) 0, 0)) {
				logger.error("could not build bitmapTICKSIZE vector");
				return (false);
			}
			if (!_CodeBitmapValues(frame, tickRuleLayout, new PackedEncoder(), false /* not multi */)) {
				return (false);
			}
		}
		return (true);

	}

	protected static boolean CodeDicXImageRequest(final FrameContext frame, final Layout resetLayout, final Layout requestLayout) {
		return (true);
	}

	protected static boolean CodeDicXImageResponse(final FrameContext frame, final Layout resetLayout, final Layout refreshLayout) {
		return (true);
	}

	protected static boolean CodeDicXRefresh(final FrameContext frame, final Layout resetLayout, final Layout refreshLayout) {
		return (true);
	}

	/**
	 * Writes values only, in bitmap order and with no tags; footer must hold the bitmap from a
	 * preceding bitmap step such as CodeBitmapExtendedBitVector, which the reader also decodes
	 * first.
	 */
	protected static boolean CodeBitmapValues(final FrameContext frame, final Layout layout) {
		return (_CodeBitmapValues(frame, layout, null, false /* no multi */));

	}

	/**
	 * Packed tag/value pairs with no count; DecodeBitmapIntTagValues reads pairs until the message
	 * ends.
	 */
	protected static boolean CodeBitmapIntTagValues(final FrameContext frame, final Layout layout) {
		if (!_BuildBitmap(frame, layout, (byte) 0, 0)) {
			logger.error("could not build bit vector");
			return (false);
		}
		return (_CodeBitmapValues(frame, layout, new PackedEncoder(), false /* no multi */));

	}

	/**
	 * The same pairs preceded by their number, the layout DecodeBitmapSizedIntTagValues reads.
	 */
	protected static boolean CodeBitmapSizedIntTagValues(final FrameContext frame, final Layout layout) {
		if (!_BuildBitmap(frame, layout, (byte) 0, 0)) {
			logger.error("could not build bit vector");
			return (false);
		}
		if (!CodeInt(frame, frame.valueCount)) {
			logger.error("could not encode number of tag/value pairs");
			return (false);
		}
		return (_CodeBitmapValues(frame, layout, new PackedEncoder(), false /* no multi */));

	}

	/**
	 * The pairs are preceded by a four-byte length in bytes, filled by CodeRecordSize at the end.
	 * The step reuses endOffset, so it cannot sit between another SetRecordSizePosition and its
	 * CodeRecordSize.
	 */
	protected static boolean CodeBitmapByteSizedIntTagValues(final FrameContext frame, final Layout layout) {
		frame.endOffset = frame.frameLength;
		frame.frameLength += 4;
		if (!_BuildBitmap(frame, layout, (byte) 0, 0)) {
			logger.error("could not build bit vector");
			return (false);
		}
		if (!_CodeBitmapValues(frame, layout, new PackedEncoder(), false /* no multi */)) {
			logger.error("could not encode tag/value pairs");
			return (false);
		}
		return (CodeRecordSize(frame));

	}

	/**
	 * Brackets groups of records: tag 100 opens a group at a record holding field 3939, and tag
	 * 101 closes one before the next such record or after the last record. Checking the next
	 * record moves frame.record and frame.offset to it through SelectRecord, so the step leaves
	 * the frame on the following record. DecodeBitmapSelectorBoundedTagValues reads this layout.
	 */
	protected static boolean CodeBitmapSelectorBoundedTagValues(final FrameContext frame, final Layout layout) {
		// if the record contains field 3939, code the start tag
		if (frame.record.containsField(3939) && !CodeInt(frame, 100)) {
			logger.error("could not encode start tag 100");
			return (false);
		}

		if (!_BuildBitmap(frame, layout, (byte) 0, 0)) {
			logger.error("could not build bit vector");
			return (false);
		}

		if (!_CodeBitmapValues(frame, layout, new PackedEncoder(), false /* no multi */)) {
			logger.error("could not encode number of tag/value pairs");
			return (false);
		}

		// if last record or the next record contains field 3939, code the end tag
		if ((frame.offset + 1) == frame.index) {
			if (!CodeInt(frame, 101)) {
				logger.error("could not encode end tag 101");
				return (false);
			}
		} else if (SelectRecord(frame, frame.offset + 1)) {
			if (frame.record.containsField(3939) && !CodeInt(frame, 101)) {
				logger.error("could not encode end tag 101");
				return (false);
			}
		}

		return (true);

	}

	/**
	 * Tags as single bytes through SingleByteEncoder; in message 5231, positions from 255 up take
	 * the escaped form written by _CodeBitmapValue.
	 */
	protected static boolean CodeBitmapRawTagValues(final FrameContext frame, final Layout layout) {
		if (!_BuildBitmap(frame, layout, (byte) 0, 0)) {
			logger.error("could not build bit vector");
			return (false);
		}
		return (_CodeBitmapValues(frame, layout, new SingleByteEncoder(), false /* no multi */));

	}

	/**
	 * Single-byte tag pairs preceded by their number, read back by DecodeBitmapSizedRawTagValues.
	 */
	protected static boolean CodeBitmapSizedRawTagValues(final FrameContext frame, final Layout layout) {
		if (!_BuildBitmap(frame, layout, (byte) 0, 0)) {
			logger.error("could not build bit vector");
			return (false);
		}
		if (!CodeInt(frame, frame.valueCount)) {
			logger.error("could not encode number of tag/value pairs");
			return (false);
		}
		return (_CodeBitmapValues(frame, layout, new SingleByteEncoder(), false /* no multi */));

	}

	/**
	 * Tags through IntegerEncoder; DecodeBitmapDTagValues reads each tag as one packed byte.
	 */
	protected static boolean CodeBitmapDTagValues(final FrameContext frame, final Layout layout) {
		if (!_BuildBitmap(frame, layout, (byte) 0, 0)) {
			logger.error("could not build bit vector");
			return (false);
		}
		return (_CodeBitmapValues(frame, layout, new IntegerEncoder(), false /* no multi */));

	}

	/**
	 * Reads a fixed two-byte integer into fieldValue without touching the record.
	 */
	protected static boolean DecodeE(final FrameContext frame) {
		int values[] = { 0 };
		PackedNumberDecoder.readPackedInt2(frame.frameBytes, frame.frameLength, values);
		frame.fieldValue = values[0];
		frame.frameLength += 2;
		return (true);

	}

	/**
	 * The byte is stored sign-extended, so 0xC8 is stored as -56.
	 */
	protected static boolean DecodeFieldByte(final FrameContext frame, final int tag) {
		byte value = frame.frameBytes[frame.frameLength];
		if (!frame.record.setInt2(value, tag)) {
			logger.error("could not set field at " + tag);
			return (false);
		}
		frame.frameLength++;
		return (true);

	}

	/**
	 * Reads a one-byte packed integer and stores it; the cursor moves by one.
	 */
	protected static boolean DecodeFieldD(final FrameContext frame, final int tag) {
		int[] values = { 0 };
		PackedNumberDecoder.readPackedInt1(frame.frameBytes, frame.frameLength, values);
		if (!frame.record.setInt(values[0], tag)) {
			logger.error("could not set field at " + tag);
			return (false);
		}
		frame.frameLength++;
		return (true);

	}

	/**
	 * Reads a two-byte packed integer and stores it; the cursor moves by two.
	 */
	protected static boolean DecodeFieldE(final FrameContext frame, final int tag) {
		int[] values = { 0 };
		PackedNumberDecoder.readPackedInt2(frame.frameBytes, frame.frameLength, values);
		if (!frame.record.setInt(values[0], tag)) {
			logger.error("could not set field at " + tag);
			return (false);
		}
		frame.frameLength += 2;
		return (true);

	}

	/**
	 * Reads a three-byte packed integer and stores it; the cursor moves by three.
	 */
	protected static boolean DecodeFieldA(final FrameContext frame, final int tag) {
		int[] values = { 0 };
		PackedNumberDecoder.readPackedInt3(frame.frameBytes, frame.frameLength, values);
		if (!frame.record.setInt(values[0], tag)) {
			logger.error("could not set field at " + tag);
			return (false);
		}
		frame.frameLength += 3;
		return (true);

	}

	/**
	 * Reads a four-byte packed integer and stores it through setInt2; the cursor moves by four.
	 */
	protected static boolean DecodeFieldL(final FrameContext frame, final int tag) {
		int[] values = { 0 };
		PackedNumberDecoder.readPackedInt4(frame.frameBytes, frame.frameLength, values);
		if (!frame.record.setInt2(values[0], tag)) {
			logger.error("could not set field at " + tag);
			return (false);
		}
		frame.frameLength += 4;
		return (true);

	}

	/**
	 * Reads a string into frame.header with SCC_BUFFER_SIZE as the capacity. An empty string
	 * removes the field; otherwise the first byte is stored as a sign-extended integer and any
	 * further characters are ignored.
	 */
	protected static boolean DecodeFieldChar(final FrameContext frame, final int tag) {
		int length;
		frame.buffer.ints[0] = SCC_BUFFER_SIZE;
		if (0 >= (length = PackedNumberDecoder.readBytes(frame.frameBytes, frame.frameLength, frame.buffer.ints, frame.header, frame.buffer))) {
			logger.error("could not decode V35 string");
			return (false);
		} else if (0 > frame.buffer.ints[0]) {
			logger.error("decoded V35 string of " + frame.buffer.ints[0] + " characters (expected 1)");
			return (false);
		}
		else if (frame.buffer.ints[0] > 0) {
			if (!frame.record.setInt(frame.header[0], tag)) {
				logger.error("could not set field at " + tag);
				return (false);
			}
		} else {
			frame.record.remove(tag);
		}
		frame.frameLength += length;
		return (true);

	}

	/**
	 * Takes exactly length bytes as they are, spaces included, converting them to a String and
	 * back with the platform charset before storing them as bytes.
	 */
	protected static boolean DecodeFieldChars(final FrameContext frame, final int tag, final int length) {
		String value = new String(frame.frameBytes, frame.frameLength, length);
		if (!frame.record.setBytes(value.getBytes(), tag)) {
			logger.error("could not set byte buffer at " + tag);
			return (false);
		}
		frame.frameLength += length;
		return (true);

	}

	/**
	 * An empty string removes the field instead of storing "", so decoding leaves no empty text in
	 * the record.
	 */
	protected static boolean DecodeFieldText(final FrameContext frame, final int tag) {
		int length, count;
		frame.buffer.ints[0] = SCC_BUFFER_SIZE;
		if (0 >= (length = PackedNumberDecoder.readBytes(frame.frameBytes, frame.frameLength, frame.buffer.ints, frame.header, frame.buffer))) {
			logger.error("could not decode V35 string");
			return (false);
		} else if (0 > (count = frame.buffer.ints[0])) {
			logger.error("decoded V35 string of " + count + " characters");
			return (false);
		}
		if (0 != count) {
			if (!frame.record.setString(new String(frame.header, 0, count), tag)) {
				logger.error("could not set string at " + tag);
				return (false);
			}
		} else {
			frame.record.remove(tag);
		}
		frame.frameLength += length;
		return (true);

	}

	protected static boolean DecodeFieldRepeatedText(final FrameContext frame, final int tag) {
		return (_DecodeRepeatingValues(frame, tag));

	}

	/**
	 * Accepts ASCII '0' and '1' (0x30 and 0x31) as CodeFieldBool writes them, and raw 0 and 1; any
	 * other byte fails after the cursor has already moved past it.
	 */
	protected static boolean DecodeFieldBool(final FrameContext frame, final int tag) {
		byte value = frame.frameBytes[frame.frameLength];
		++frame.frameLength;
		if (value == 0x30) {
			if (!frame.record.setInt((new Integer(0)).intValue(), tag)) {
				logger.error("could not set field at " + tag);
				return (false);
			}
		} else if (value == 0x31) {
			if (!frame.record.setInt((new Integer(1)).intValue(), tag)) {
				logger.error("could not set field at " + tag);
				return (false);
			}
		} else if (value == 0) {
			if (!frame.record.setInt((new Integer(0)).intValue(), tag)) {
				logger.error("could not set field at " + tag);
				return (false);
			}
		} else if (value == 1) {
			if (!frame.record.setInt((new Integer(1)).intValue(), tag)) {
				logger.error("could not set field at " + tag);
				return (false);
			}
		} else {
			logger.error("could not decode V35 boolean");
			return (false);
		}
		return (true);

	}

	/**
	 * Reads an adaptive integer and stores it at tag, advancing by the bytes it took.
	 */
	protected static boolean DecodeFieldInt(final FrameContext frame, final int tag) {
		int length;
		if (0 >= (length = PackedNumberDecoder.readInt(frame.frameBytes, frame.frameLength, frame.buffer.ints, frame.buffer))) {
			logger.error("could not decode V35 integer");
			return (false);
		}
		if (!frame.record.setInt(frame.buffer.ints[0], tag)) {
			logger.error("could not set field at " + tag);
			return (false);
		}
		frame.frameLength += length;
		return (true);

	}

	/**
	 * Inverse of CodeFieldGlidmnemo: an empty blob removes both fields; otherwise the first 12
	 * bytes become the glid and the rest the mnemo, and fewer than 12 bytes fail. A zero byte is
	 * written right after the data in header.
	 */
	protected static boolean DecodeFieldGlidmnemo(final FrameContext frame, final int glid, final int mnemo) {
		String mnemoString = "";
		String glidString = "";
		frame.buffer.ints[0] = SCC_BUFFER_SIZE;
		int length = PackedNumberDecoder.readBytes(frame.frameBytes, frame.frameLength, frame.buffer.ints, frame.header, frame.buffer);
		if (0 >= length) {
			logger.error("could not decode V35 string");
			return (false);
		} else if (0 >= frame.buffer.ints[0]) {
			frame.record.remove(glid);
			frame.record.remove(mnemo);
		} else {
			frame.header[frame.buffer.ints[0]] = 0;
			if (frame.buffer.ints[0] < 12) {
				logger.error("invalid glidmnemo \"" + (new String(frame.header, 0, frame.buffer.ints[0])) + "\"");
				return (false);
			} else {
				glidString = new String(frame.header, 0, 12);
				mnemoString = new String(frame.header, 12, frame.buffer.ints[0] - 12);
				if (!frame.record.setString(glidString, glid)) {
					logger.error("could not set glid at " + glid);
					return (false);
				} else if (!frame.record.setString(mnemoString, mnemo)) {
					logger.error("could not set mnemo at " + mnemo);
					return (false);
				}
			}
		}
		frame.frameLength += length;
		return (true);

	}

	/**
	 * Formats four integers into 12 characters, the inverse of _GlidString2Int. In-range groups
	 * become zero-padded digits; anything else becomes '-' padded with '0' and ending in '2' for
	 * -2 or '1' otherwise, so place -2 is "-002" and src -1 is "-1". {25, 1, 234, 567} gives
	 * "002501234567".
	 */
	protected static boolean _GlidInt2Txt(final int[] glid, final byte[] array) {
		int value = glid[0];
		int src = glid[1];
		int mkt = glid[2];
		int ssm = glid[3];
		if ((value >= 0) && (value <= 9999)) {
			array[0] = (byte) ((byte) '0' + (byte) (value / 1000));
			array[1] = (byte) ((byte) '0' + (byte) ((value / 100) % 10));
			array[2] = (byte) ((byte) '0' + (byte) ((value / 10) % 10));
			array[3] = (byte) ((byte) '0' + (byte) (value % 10));
		} else {
			array[0] = (byte) '-';
			array[1] = array[2] = (byte) '0';
			array[3] = (byte) ((value == -2) ? '2' : '1');
		}
		if ((src >= 0) && (src <= 99)) {
			array[4] = (byte) ((byte) '0' + (byte) ((src / 10) % 10));
			array[5] = (byte) ((byte) '0' + (byte) (src % 10));
		} else {
			array[4] = (byte) '-';
			array[5] = (byte) ((src == -2) ? '2' : '1');
		}
		if ((mkt >= 0) && (mkt <= 999)) {
			array[6] = (byte) ((byte) '0' + (byte) ((mkt / 100) % 10));
			array[7] = (byte) ((byte) '0' + (byte) ((mkt / 10) % 10));
			array[8] = (byte) ((byte) '0' + (byte) (mkt % 10));
		} else {
			array[6] = (byte) '-';
			array[7] = (byte) '0';
			array[8] = (byte) ((mkt == -2) ? '2' : '1');
		}
		if ((ssm >= 0) && (ssm <= 999)) {
			array[9] = (byte) ((byte) '0' + (byte) ((ssm / 100) % 10));
			array[10] = (byte) ((byte) '0' + (byte) ((ssm / 10) % 10));
			array[11] = (byte) ((byte) '0' + (byte) (ssm % 10));
		} else {
			array[9] = (byte) '-';
			array[10] = (byte) '0';
			array[11] = (byte) ((ssm == -2) ? '2' : '1');
		}
		return (true);

	}

	/**
	 * Reads four integers, preset to -1, and writes them as 12 characters into txt through _Itoa
	 * with widths 4, 2, 3 and 3, so -1 becomes "-001" or "-1". The cursor moves past the glid
	 * before formatting, so a value too wide for its group fails without rewinding it.
	 */
	protected static boolean _DecodeGlid(final FrameContext frame, final byte[] txt) {
		boolean ok = true;
		int[] glid = { -1, -1, -1, -1 };
		int length;
		if (0 >= (length = PackedNumberDecoder.readIndexTable(frame.frameBytes, frame.frameLength, glid))) {
			logger.error("could not decode V35 glid");
			return (false);
		}
		frame.frameLength += length;
		String error = null;
		if (false == (_Itoa(glid[0], txt, 0, 4))) {
			error = new String("error place and could not store glid %d.%d.%d.%d onto " + 12 + " characters");
		} else if (false == (_Itoa(glid[1], txt, 4, 6))) {
			error = new String("error src and could not store glid %d.%d.%d.%d onto " + 12 + " characters");
		} else if (false == (_Itoa(glid[2], txt, 6, 9))) {
			error = new String("error mkt and could not store glid %d.%d.%d.%d onto " + 12 + " characters");
		} else if (false == (_Itoa(glid[3], txt, 9, 12))) {
			error = new String("error ssm and could not store glid %d.%d.%d.%d onto " + 12 + " characters");
		}
		if (null != error) {
			logger.error(error);
			ok = false;
		}
		return (ok);
	}

	/**
	 * Reads a payload into header and four glid integers in one call, rejecting a length that is
	 * negative or larger than header. The stored text is the 12-character glid followed by the
	 * payload, built in a pooled buffer of at least 32 bytes that is recycled on both success and
	 * failure.
	 */
	private static boolean DecodeFieldValId(final FrameContext frame, final int tag) {
		int[] length = { SCC_BUFFER_SIZE };
		int[] glid = new int[4];
		int num = PackedNumberDecoder.readSequence(frame.frameBytes, frame.frameLength, frame.header, length, glid, frame.buffer);
		if (0 >= num || 0 > length[0] || length[0] > frame.header.length) {
			logger.error("could not decode V35 glid underlying at " + tag);
			return (false);
		}
		byte[] text = frame.buffer.allocate(Math.max(32, 12 + length[0]));
		_GlidInt2Txt(glid, text);
		System.arraycopy(frame.header, 0, text, 12, length[0]);
		if (!frame.record.setString(new String(text, 0, 12 + length[0]), tag)) {
			logger.error("could not set glidmnemo at " + tag);
			frame.buffer.recycle(text);
			return (false);
		}
		frame.buffer.recycle(text);
		frame.frameLength += num;
		return (true);

	}

	/**
	 * With hasGlid the leading marker byte is skipped without checking it. The glid is decoded
	 * into header and copied out as a String before the mnemo read reuses header; the stored value
	 * is glid followed by mnemo.
	 */
	private static boolean DecodeFieldGlidAndMnemo(final FrameContext frame, final int tag, final boolean hasGlid) {
		String mnemo;
		if (hasGlid) {
			frame.frameLength++;
		}
		if (!_DecodeGlid(frame, frame.header)) {
			logger.error("could not decode V35 glid at fid");
			return (false);
		}
		String glid = new String(frame.header, 0, 12);
		int[] length = { SCC_BUFFER_SIZE };
		int num = PackedNumberDecoder.readBytes(frame.frameBytes, frame.frameLength, length, frame.header, frame.buffer);
		if (0 >= num) {
			logger.error("could not decode V35 mnemo at " + tag);
			return (false);
		}
		frame.frameLength += num;
		mnemo = new String(frame.header, 0, length[0]);
		if (!frame.record.setString(glid + mnemo, tag)) {
			logger.error("could not set glidmnemo at " + tag);
			return (false);
		}
		return (true);

	}

	/**
	 * Decodes a glid into header and stores its 12 characters at tag.
	 */
	protected static boolean DecodeFieldGlid(final FrameContext frame, final int tag) {
		if (!_DecodeGlid(frame, frame.header)) {
			logger.error("could not decode V35 glid at " + tag);
			return (false);
		}
		if (!frame.record.setString(new String(frame.header, 0, 12), tag)) {
			logger.error("could not set glid at " + tag);
			return (false);
		}
		return (true);

	}

	/**
	 * Reads an adaptive integer into fieldValue only; used for counts and tags that are not stored
	 * themselves.
	 */
	protected static boolean DecodeInt(final FrameContext frame) {
		int length;
		if (0 >= (length = PackedNumberDecoder.readInt(frame.frameBytes, frame.frameLength, frame.buffer.ints, frame.buffer))) {
			logger.error("could not decode V35 integer");
			return (false);
		}
		frame.fieldValue = frame.buffer.ints[0];
		frame.frameLength += length;
		return (true);

	}

	/**
	 * Skips one value of any type by measuring its encoded size, used to pass over values of
	 * unmapped tags.
	 */
	protected static boolean DecodeDummy(final FrameContext frame) {
		int length;
		if (0 >= (length = PackedNumberDecoder.measureValue(frame.frameBytes, frame.frameLength, frame.buffer))) {
			logger.error("could not decode V35 value");
			return (false);
		}
		frame.frameLength += length;
		return (true);

	}

	/**
	 * Requires a one-character string, 'A' or 'V', stored in field 2 as 1 or 2; any other content
	 * fails before the cursor moves.
	 */
	protected static boolean DecodeSideAsCharacter(final FrameContext frame) {
		int values[] = { SCC_BUFFER_SIZE };
		int side;
		int length;
		if (0 >= (length = PackedNumberDecoder.readBytes(frame.frameBytes, frame.frameLength, values, frame.header, frame.buffer))) {
			logger.error("could not decode V35 string");
			return (false);
		} else if (1 != values[0]) {
			logger.error("decoded V35 string of " + values[0] + " characters (expected 1)");
			return (false);
		}
		switch (frame.header[0]) {
			case 'A':
				side = 1;
				break;
			case 'V':
				side = 2;
				break;
			default:
				logger.error("decoded side is invalid");
				return (false);

		}
		if (!frame.record.setInt2(side, 2)) {
			logger.error("could not set side");
			return (false);
		}
		frame.frameLength += length;
		return (true);

	}

	/**
	 * Bare-byte form: a byte other than 'A' or 'V' is logged and side 0 is stored, and the step
	 * still succeeds.
	 */
	protected static boolean DecodeSideAsByte(final FrameContext frame) {
		int side = 0;
		char c;
		if ((c = (char) frame.frameBytes[frame.frameLength]) == 'A') {
			side = 1;
		} else if (c == 'V') {
			side = 2;
		} else {
			logger.error("decoded side is invalid");
		}
		if (!frame.record.setInt2(side, 2)) {
			logger.error("could not set side");
			return (false);
		}
		frame.frameLength++;
		return (true);

	}

	/**
	 * Reads the bitmap blob into footer with SCC_BUFFER_SIZE as capacity; the blob's decoded
	 * length becomes bitmapSize.
	 */
	protected static boolean DecodeBitmapTextBitVector(final FrameContext frame) {
		int[] values = { frame.bitmapSize };
		int length;
		frame.bitmapSize = SCC_BUFFER_SIZE;
		values[0] = SCC_BUFFER_SIZE;
		length = PackedNumberDecoder.readBytes(frame.frameBytes, frame.frameLength, values, frame.footer, frame.buffer);
		if (length <= 0) {
			logger.error("could not decode bitmap");
			return (false);
		}
		frame.bitmapSize = values[0];
		frame.frameLength += length;
		return (true);

	}

	/**
	 * Reads a count and then that many values for field tag. A negative tag means the layout has
	 * no field, so the values are only skipped. Two or more values are always strings; with fewer,
	 * the first value's type is peeked, so a single number is stored as a number. Strings are
	 * joined with the separator: "a", "b" and "c" with '|' give "a|b|c".
	 */
	private static boolean _DecodeRepeatingValues(final FrameContext frame, final int tag) {
		final byte values[] = frame.header;
		final byte buffer[] = frame.frameBytes;
		int count, index, type;
		if (!DecodeInt(frame)) {
			logger.error("could not decode value count");
			return (false);
		}
		count = frame.fieldValue;
		if (tag < 0) {
			// unknown tag: skip its values
			while (count-- > 0) {
				if (!DecodeDummy(frame)) {
					logger.error("could not skip multiple value");
					return (false);
				}
			}
			return (true);
		}
		type = 3;
		// Type 3 is the preset for two or more values and falls into the string branch below.
		if (count < 2) {
			type = NumberCodec.peekType(buffer, frame.frameLength);
		}
		switch (type) {
			case 1: { // integer
				int[] values2 = { 0 };
				if (0 >= (index = PackedNumberDecoder.readInt(buffer, frame.frameLength, values2, frame.buffer))) {
					logger.error("could not decode V35 integer");
					return (false);
				}
				frame.frameLength += index;
				if (!frame.record.setInt(values2[0], tag)) {
					logger.error("could not set integer");
					return (false);
				}
				break;
			}
			case 2:
			case 4: { // decimal
				int[] precisions = { -1 };
				double[] doubles = { 0 };
				if (0 >= (index = PackedNumberDecoder.readDouble(buffer, frame.frameLength, doubles, precisions, frame.buffer))) {
					logger.error("could not decode V35 double");
					return (false);
				}
				frame.frameLength += index;
				if (!frame.record.setScaledDouble(doubles[0], (short) precisions[0], tag)) {
					logger.error("could not set double");
					return (false);
				}
				break;
			}
			default: { // strings joined with the separator
				String text = "";
				for (int i = 0; i < count; i++) {
					int[] lengths = { SCC_BUFFER_SIZE };
					if (0 >= (index = PackedNumberDecoder.readBytes(buffer, frame.frameLength, lengths, values, frame.buffer))) {
						logger.error("could not decode V35 string");
						return (false);
					}
					frame.frameLength += index;
					if (0 > lengths[0]) {
						logger.error("decoded V35 string of " + lengths[0] + " characters");
						return (false);
					} else {
						String value = new String(values, 0, lengths[0]);
						if (i == 0) text = value;
						else text += frame.separator + value;
					}
				}
				frame.record.setString(text, tag);
				break;
			}
		}
		return (true);

	}

	/**
	 * Reads the pair count written by CodeBitmapRepeatingValues, then for each pair a tag and its
	 * counted values. A tag the layout does not map is warned about and its values skipped through
	 * the -1 tag. The loop also ends at the message end, even if the count is not used up.
	 */
	protected static boolean DecodeBitmapRepeatingValues(final FrameContext frame, final Layout layout) {
		int tagIndex;
		if (!DecodeInt(frame)) {
			logger.error("could not decode number of tag/value pairs");
			return (false);
		}
		for (tagIndex = frame.fieldValue; !IsEndOfMessage(frame) && (tagIndex-- > 0);) {
			if (!DecodeInt(frame)) {
				logger.error("could not decode tag");
				return (false);
			}
			int tag = frame.fieldValue, tagValue = -1;
			if (_IsBitInBitmap(tag, layout)) {
				tagValue = layout.ids[tag];
			}
			if (tagValue < 0) {
				logger.warn("tag " + tag + " is not in bitmap");
			}
			if (!_DecodeRepeatingValues(frame, tagValue)) {
				logger.error("could not decode repeating values");
				return (false);
			}
		}
		return (true);

	}

	/**
	 * Inverse of CodeBitmapSizedTags: each listed column's field is set to 1, and columns the
	 * layout does not map are ignored.
	 */
	protected static boolean DecodeBitmapSizedTags(final FrameContext frame, final Layout layout) {
		int tagIndex;
		int tag;
		if (!DecodeInt(frame)) {
			logger.error("could not decode number of tag/value pairs");
			return (false);
		}
		for (tagIndex = frame.fieldValue; !IsEndOfMessage(frame) && (tagIndex-- > 0);) {
			if (!DecodeInt(frame)) {
				logger.error("could not decode tag");
				return (false);
			} else if (_IsBitInBitmap(tag = frame.fieldValue, layout)) {
				if (!_SetBitmapBitValue(frame, layout, tag)) {
					logger.error("could not set bit");
					return (false);
				}
			}
		}
		return (true);

	}

	/**
	 * Strips the 0x80 marker from seven bytes. If 0x40 of the seventh is set, it is cleared and a
	 * one-byte count of extra bytes follows; the count must fit in footer after the first seven,
	 * and bitmapSize becomes 7 plus the count.
	 */
	protected static boolean DecodeBitmapExtendedBitVector(final FrameContext frame) {
		int index, offset = frame.frameLength;
		byte[] bitmap = frame.footer;
		bitmap[0] = (byte) (0x7f & frame.frameBytes[offset]);
		bitmap[1] = (byte) (0x7f & frame.frameBytes[offset + 1]);
		bitmap[2] = (byte) (0x7f & frame.frameBytes[offset + 2]);
		bitmap[3] = (byte) (0x7f & frame.frameBytes[offset + 3]);
		bitmap[4] = (byte) (0x7f & frame.frameBytes[offset + 4]);
		bitmap[5] = (byte) (0x7f & frame.frameBytes[offset + 5]);
		bitmap[6] = (byte) (0x7f & frame.frameBytes[offset + 6]);
		frame.bitmapSize = 7;
		frame.frameLength += 7;
		if ((bitmap[6] & 0x40) != 0) {
			bitmap[6] &= 0xbf;
			int extra[] = { 0 };
			PackedNumberDecoder.readPackedInt1(frame.frameBytes, frame.frameLength, extra);
			if (extra[0] < 0 || extra[0] > bitmap.length - 7) {
				logger.error("invalid bitmap size " + extra[0]);
				return (false);
			}
			frame.frameLength++;
			offset = frame.frameLength;
			for (index = 0; index < extra[0]; index++) {
				bitmap[index + 7] = (byte) (0x7f & frame.frameBytes[offset + index]);
			}
			frame.bitmapSize += extra[0];
			frame.frameLength += extra[0];
		}
		return (true);

	}

	/**
	 * The leading size integer is only skipped; bitmapSize comes from the blob's decoded length,
	 * read into footer with SCC_BUFFER_SIZE as capacity.
	 */
	protected static boolean DecodeBitmapDynamicBitVector(final FrameContext frame) {
		int length;
		// get the size of the bitmap
		if (0 >= (length = PackedNumberDecoder.readInt(frame.frameBytes, frame.frameLength, frame.buffer.ints, frame.buffer))) {
			logger.error("could not decode bitmap size");
			return (false);
		}
		frame.frameLength += length;

		// get the bitmap
		frame.buffer.ints[0] = SCC_BUFFER_SIZE;
		length = PackedNumberDecoder.readBytes(frame.frameBytes, frame.frameLength, frame.buffer.ints, frame.footer, frame.buffer);
		if (0 >= length) {
			logger.error("could not decode bitmap");
			return (false);
		}
		frame.bitmapSize = frame.buffer.ints[0];
		frame.frameLength += length;
		return (true);

	}

	/**
	 * Reads a one-byte size bounded by footer's length, then that many bytes with the 0x80 marker
	 * removed.
	 */
	protected static boolean DecodeBitmapShortBitVector(final FrameContext frame) {
		int values[] = { frame.bitmapSize }, offset, index;
		byte[] bitmap = frame.footer;

		PackedNumberDecoder.readPackedInt1(frame.frameBytes, frame.frameLength, values);
		if (values[0] < 0 || values[0] > bitmap.length) {
			logger.error("invalid bitmap size " + values[0]);
			return (false);
		}
		frame.bitmapSize = values[0];
		frame.frameLength++;
		offset = frame.frameLength;
		byte[] buffer = frame.frameBytes;
		int size = frame.bitmapSize;
		for (index = 0; index < size; index++) {
			bitmap[index] = (byte) (0x7f & buffer[offset + index]);
		}
		frame.frameLength += size;
		return (true);

	}

	/**
	 * length comes from the caller and must match the width used by CodeBitmapSizedBitVector; each
	 * byte loses its 0x80 marker.
	 */
	protected static boolean DecodeBitmapSizedBitVector(final FrameContext frame, final int length) {
		int offset = frame.frameLength, index;
		byte[] bitmap = frame.footer;
		frame.bitmapSize = length;
		byte[] buffer = frame.frameBytes;
		for (index = 0; index < length; index++) {
			bitmap[index] = (byte) (0x7f & buffer[offset + index]);
		}
		frame.frameLength += length;
		return (true);

	}

	/**
	 * Copies the seven ML bitmap bytes into footer without their markers; DecodeMLImage instead
	 * reads its bitmap directly from frameBytes.
	 */
	protected static boolean DecodeMLBitmapVector(final FrameContext frame) {
		int offset = frame.frameLength;
		final byte[] bitmap = frame.footer;
		final byte[] buffer = frame.frameBytes;
		bitmap[0] = (byte) (0x7f & buffer[offset]);
		bitmap[1] = (byte) (0x7f & buffer[offset + 1]);
		bitmap[2] = (byte) (0x7f & buffer[offset + 2]);
		bitmap[3] = (byte) (0x7f & buffer[offset + 3]);
		bitmap[4] = (byte) (0x7f & buffer[offset + 4]);
		bitmap[5] = (byte) (0x7f & buffer[offset + 5]);
		bitmap[6] = (byte) (0x7f & buffer[offset + 6]);
		frame.bitmapSize = 7;
		frame.frameLength += 7;
		return (true);

	}

	/**
	 * Marks the field mapped to bitmap position index as present by storing 1 in it.
	 */
	private static boolean _SetBitmapBitValue(final FrameContext frame, final Layout layout, final int index) {
		int tag = layout.ids[index];
		if (!frame.record.setInt2(1, tag)) {
			logger.error("could not set integer");
			return (false);
		}
		return (true);

	}

	/**
	 * Turns a decoded bitmap into presence flags. An empty bitmap on a compressed layout sets
	 * field 2733 to 1, the flag _BuildBitmap reads for select-all. Otherwise each set bit stores 1
	 * in its field, reading at most layout.count bytes even if more were decoded.
	 */
	protected static boolean SetBitmapBitValues(final FrameContext frame, final Layout layout) {
		int baseIndex = 0;
		byte bitmapValue;
		byte bitmap[];
		int byteIndex, byteCountTest;

		if (frame.bitmapSize == 0) {
			if (layout.compressed) {
				if (!frame.record.setInt2(1, 2733)) {
					logger.error("could not set SCFids_selectAll flag");
					return (false);
				}
			}
		} else {
			for (baseIndex = 0, bitmap = frame.footer, byteIndex = 0, byteCountTest = frame.bitmapSize <= layout.count ? frame.bitmapSize : layout.count; byteIndex < byteCountTest; byteIndex++, baseIndex += 8) {
				if (0 != (bitmapValue = bitmap[byteIndex])) {
					if (((bitmapValue & 0x01) != 0) && !_SetBitmapBitValue(frame, layout, baseIndex)) {
						return (false);
					}
					if (((bitmapValue & 0x02) != 0) && !_SetBitmapBitValue(frame, layout, baseIndex + 1)) {
						return (false);
					}
					if (((bitmapValue & 0x04) != 0) && !_SetBitmapBitValue(frame, layout, baseIndex + 2)) {
						return (false);
					}
					if (((bitmapValue & 0x08) != 0) && !_SetBitmapBitValue(frame, layout, baseIndex + 3)) {
						return (false);
					}
					if (((bitmapValue & 0x10) != 0) && !_SetBitmapBitValue(frame, layout, baseIndex + 4)) {
						return (false);
					}
					if (((bitmapValue & 0x20) != 0) && !_SetBitmapBitValue(frame, layout, baseIndex + 5)) {
						return (false);
					}
					if (((bitmapValue & 0x40) != 0) && !_SetBitmapBitValue(frame, layout, baseIndex + 6)) {
						return (false);
					}
					if (((bitmapValue & 0x80) != 0) && !_SetBitmapBitValue(frame, layout, baseIndex + 7)) {
						return (false);
					}
				}
			}
		}
		return (true);

	}

	/**
	 * Decodes the value for one bitmap position into frame.record, mirroring _DoCodeBitmapValue.
	 * Positions out of range or unmapped are skipped by measuring their size. Fields 2330, 20022
	 * and 5292 get the same special formats as on the encode side, and everything else is decoded
	 * by peeking its type byte.
	 */
	private static boolean _DecodeBitmapValue(final FrameContext frame, final Layout layout, final int tag) {
		int length, tagValue = -1;
		if (_IsBitInBitmap(tag, layout)) {
			tagValue = layout.ids[tag];
		}
		if (tagValue < 0) {
			if (logger.isDebugEnabled()) {
				logger.debug("Bit " + tag + " undefined");
			}
			if (0 > (length = PackedNumberDecoder.measureValue(frame.frameBytes, frame.frameLength, frame.buffer))) {
				logger.error("could not decode dummy value");
				return (false);
			}
			frame.frameLength += length;
			return (true);
		}
		if (tagValue == 2330) {
			switch (frame.messageId) {
				case 1000:
				case 1001:
				case 1003:
					if (DecodeFieldValId(frame, tagValue)) {
						return (true);
					}
					break;
				case 5152:
				case 5153:
				case 5155:
					if (DecodeFieldGlidAndMnemo(frame, tagValue, false)) {
						return (true);
					}
					break;
				default:
					if (DecodeFieldGlidAndMnemo(frame, tagValue, true)) {
						return (true);
					}
					break;
			}
			logger.error("could not decode underlying glidmnemo");
			return (false);
		}
		// When neither condition below holds, field 20022 falls through to the generic typed read.
		if (tagValue == 20022) {
			if (layout.glidEnabled) {
				if (DecodeFieldGlid(frame, tagValue)) {
					return (true);
				}
				logger.error("could not decode glid");
				return (false);
			} else if ((frame.messageId == 5276) || (frame.messageId == 5277) || (frame.messageId == 5278) || (frame.messageId == 5279)) {
				if (DecodeFieldGlidAndMnemo(frame, tagValue, true)) {
					return (true);
				}
				logger.error("could not decode glidmnemo");
				return (false);
			}
		} else if (tagValue == 5292) { // always decoded as repeated values
			return (_DecodeRepeatingValues(frame, tagValue));
		}
		// Type 1 is an integer, 2 and 4 a decimal kept with its precision, and anything else a
		// string.
		switch (NumberCodec.peekType(frame.frameBytes, frame.frameLength)) {
			case 1: // integer
				if (0 >= (length = PackedNumberDecoder.readInt(frame.frameBytes, frame.frameLength, frame.buffer.ints, frame.buffer))) {
					logger.error("could not decode V35 integer");
					return (false);
				}
				if (!frame.record.setInt(frame.buffer.ints[0], tagValue)) {
					logger.error("could not set integer");
					return (false);
				}
				break;
			case 2:
			case 4: // decimal
				frame.buffer.ints[0] = -1;
				frame.buffer.doubles[0] = 0;
				if (0 >= (length = PackedNumberDecoder.readDouble(frame.frameBytes, frame.frameLength, frame.buffer.doubles, frame.buffer.ints, frame.buffer))) {
					logger.error("could not decode V35 double");
					return (false);
				}
				if (!frame.record.setScaledDouble(frame.buffer.doubles[0], (short) frame.buffer.ints[0], tagValue)) {
					logger.error("could not set double");
					return (false);
				}
				break;
			default: { // string
				frame.buffer.ints[0] = SCC_BUFFER_SIZE;
				if (0 >= (length = PackedNumberDecoder.readBytes(frame.frameBytes, frame.frameLength, frame.buffer.ints, frame.header, frame.buffer))) {
					logger.error("could not decode V35 string at position " + frame.frameLength);
					return (false);
				}
				final int count = frame.buffer.ints[0];
				// Flagged fixed-layout positions turn a one-character string back into its byte
				// value as an integer; longer strings are stored as text with a warning.
				if (layout.fixed && tag < 400 && _SLECharEncodedValues[tag] == '1') {
					if (count > 1) {
						logger.warn("bit:" + tag + " decoded " + count + " character string (expected 1 character)");
						if (!frame.record.setString2(new String(frame.header, 0, count), tagValue)) {
							logger.error("could not set string");
						}
						break;
					}
					if (!frame.record.setInt(frame.header[0], tagValue)) {
						logger.error("could not set integer");
						return (false);
					}
					break;
				}
				if (!frame.record.setString(new String(frame.header, 0, count), tagValue)) {
					logger.error("could not set string");
					return (false);
				}
				break;
			}
		}
		frame.frameLength += length;
		return (true);
	}

	/**
	 * Decodes a value for each set bit of footer in position order, bit 0x01 first, stopping when
	 * the bitmap or the message runs out. It returns true in every case.
	 */
	protected static boolean DecodeBitmapValues(final FrameContext frame, final Layout layout) {
		int tag = 0;
		int index = 0;
		byte bitmapValue;
		final byte[] bitmap = frame.footer;
		// a failing bit skips the remaining bits of the same byte
		while (index < frame.bitmapSize && frame.frameLength < frame.messageLength) {
			if (0 != (bitmapValue = bitmap[index])
					&& (((bitmapValue & 0x01) == 0) || _DecodeBitmapValue(frame, layout, tag))
					&& (((bitmapValue & 0x02) == 0) || _DecodeBitmapValue(frame, layout, tag + 1))
					&& (((bitmapValue & 0x04) == 0) || _DecodeBitmapValue(frame, layout, tag + 2))
					&& (((bitmapValue & 0x08) == 0) || _DecodeBitmapValue(frame, layout, tag + 3))
					&& (((bitmapValue & 0x10) == 0) || _DecodeBitmapValue(frame, layout, tag + 4))
					&& (((bitmapValue & 0x20) == 0) || _DecodeBitmapValue(frame, layout, tag + 5))
					&& (((bitmapValue & 0x40) == 0) || _DecodeBitmapValue(frame, layout, tag + 6))
					&& ((bitmapValue & 0x80) != 0)) {
				_DecodeBitmapValue(frame, layout, tag + 7);
			}
			index++;
			tag += 8;
		}
		return (true);

	}

	/**
	 * Reads five values for one column, one per record from frame.offset to frame.offset + 4, each
	 * typed by peeking. The list must already hold those five records, as DecodeMLImage ensures.
	 * Zeros that _CodeMLValue wrote for empty slots come back as integer 0.
	 */
	private static boolean _DecodeMLValue(final FrameContext frame, final Layout layout, final int layoutIndex) {
		int fid = layout.ids[layoutIndex];
		for (int index = 0; index < 5; index++) {
			int length;
			switch (PackedNumberDecoder.peekType(frame.frameBytes, frame.frameLength)) {
				case 1: { // integer
					int[] values = { 0 };
					if (0 >= (length = PackedNumberDecoder.readInt(frame.frameBytes, frame.frameLength, values, frame.buffer))) {
						logger.error("could not decode V35 integer");
						return (false);
					}
					if (!((Record) frame.fieldList.get(frame.offset + index)).setInt2(values[0], fid)) {
						logger.error("could not set integer");
						return (false);
					}
					break;
				}
				case 2:
				case 4: { // decimal
					int[] precisions = { -1 };
					double values2[] = { 0 };
					if (0 >= (length = PackedNumberDecoder.readDouble(frame.frameBytes, frame.frameLength, values2, precisions, frame.buffer))) {
						logger.error("could not decode V35 double");
						return (false);
					}
					if (!((Record) frame.fieldList.get(frame.offset + index)).setScaledDouble(values2[0], (short) precisions[0], fid)) {
						logger.error("could not set double");
						return (false);
					}
					break;
				}
				default: { // string
					int lengths[] = { SCC_BUFFER_SIZE };
					if (0 >= (length = PackedNumberDecoder.readBytes(frame.frameBytes, frame.frameLength, lengths, frame.header, frame.buffer))) {
						logger.error("could not decode V35 string");
						return (false);
					}
					if (!((Record) frame.fieldList.get(frame.offset + index)).setTruncatedString2(new String(frame.header, 0, lengths[0]), lengths[0], fid)) {
						logger.error("could not set string");
						return (false);
					}
					break;
				}
			}
			frame.frameLength += length;
		}
		return (true);

	}

	/**
	 * Reads values as the image bitmap at the cursor dictates; the bitmap is read in place from
	 * frameBytes and then skipped, not copied. Each branch of the chain is taken only when its bit
	 * is set and decoding fails, so all set columns are decoded in order and the chain stops at
	 * the first failure.
	 */
	protected static boolean DecodeMLImage(final FrameContext frame, final Layout layout) {
		int start = frame.offset;
		if (start < 0) {
			logger.error("invalid record position " + start);
			return (false);
		}
		final Record[] records = new Record[5];
		final byte[] bitmap = frame.frameBytes;
		final int offset = frame.frameLength;
		// Pads fieldList with empty records so the five records from frame.offset exist before any
		// value is read into them.
		for (int limit = frame.fieldList.size(); limit < (start + 5); limit++) {
			Record record = new Record();
			frame.fieldList.add(record);
		}
		records[0] = (Record) frame.fieldList.get(start);
		records[1] = (Record) frame.fieldList.get(start + 1);
		records[2] = (Record) frame.fieldList.get(start + 2);
		records[3] = (Record) frame.fieldList.get(start + 3);
		records[4] = (Record) frame.fieldList.get(start + 4);
		frame.frameLength += 7;
		if (((0x01 & bitmap[offset]) != 0) && !_DecodeBitmapValue(frame, layout, 0)) {
			logger.error("could not decode ML field #0");
			return (false);
		} else if (((0x02 & bitmap[offset]) != 0) && !_DecodeBitmapValue(frame, layout, 1)) {
			logger.error("could not decode ML field #1");
			return (false);
		} else if (((0x04 & bitmap[offset]) != 0) && !_DecodeBitmapValue(frame, layout, 2)) {
			logger.error("could not decode ML field #2");
			return (false);
		} else if (((0x08 & bitmap[offset]) != 0) && !_DecodeMLValue(frame, layout, 3)) {
			logger.error("could not decode ML field #3");
			return (false);
		} else if (((0x10 & bitmap[offset]) != 0) && !_DecodeMLValue(frame, layout, 4)) {
			logger.error("could not decode ML field #4");
			return (false);
		} else if (((0x20 & bitmap[offset]) != 0) && !_DecodeMLValue(frame, layout, 5)) {
			logger.error("could not decode ML field #5");
			return (false);
		} else if (((0x40 & bitmap[offset]) != 0) && !_DecodeMLValue(frame, layout, 6)) {
			logger.error("could not decode ML field #6");
			return (false);
		} else if (((0x01 & bitmap[offset + 1]) != 0) && !_DecodeMLValue(frame, layout, 8)) {
			logger.error("could not decode ML field #8");
			return (false);
		} else if (((0x02 & bitmap[offset + 1]) != 0) && !_DecodeMLValue(frame, layout, 9)) {
			logger.error("could not decode ML field #9");
			return (false);
		}
		return (true);

	}

	/**
	 * Reads position/value pairs until the message ends. Positions below 3 belong to record 0; 3
	 * to 37 are split back into record and column, so 19 gives record (19 - 3) / 7 = 2 and column
	 * 19 - 14 = 5; above 37 the value is skipped. Each record is obtained through SelectRecord on
	 * first use and cached in records.
	 */
	protected static boolean DecodeMLRefresh(final FrameContext frame, final Layout layout) {
		int limit = 0, tag[] = { 0 };
		Record records[] = new Record[5];
		int[] fids = layout.ids;
		int fid;
		records[0] = null;
		records[1] = null;
		records[2] = null;
		records[3] = null;
		records[4] = null;
		while (!IsEndOfMessage(frame)) {
			tag[0] = 0xff & (int) frame.frameBytes[frame.frameLength];
			++frame.frameLength;
			if (tag[0] < 3) {
				fid = fids[tag[0]];
				limit = 0;
			} else if (tag[0] > 37) {
				fid = -1;
			} else {
				limit = (tag[0] - 3) / 7; // 7 columns per limit
				tag[0] -= limit * 7;
				fid = fids[tag[0]];
			}
			if (fid < 0) {
				int length;
				if (0 >= (length = PackedNumberDecoder.measureValue(frame.frameBytes, frame.frameLength, frame.buffer))) {
					logger.error("could not decode V35 value");
					return (false);
				}
				frame.frameLength += length;
			} else {
				if (null == (frame.record = records[limit])) {
					if (!SelectRecord(frame, limit)) {
						logger.error("could not create record to store limit #" + limit);
						return (false);
					}
					records[limit] = frame.record;
				}
				if (!_DecodeBitmapValue(frame, layout, tag[0])) {
					logger.error("could not decode ML value #" + tag[0] + " for limit #" + limit);
					return (false);
				}
			}
		}
		return (true);

	}

	/**
	 * Reads the header fields first through DecodeBitmapOnlyIntTagValues, which stops at the first
	 * tag outside that layout. A positive 3005 ends decoding. Otherwise 3013 gives the fields per
	 * rule and 3014 the number of rules; each rule is selected with SelectRecord, appending
	 * records while decoding, and up to that many tag/value pairs are read into it while at least
	 * two bytes remain.
	 */
	protected static boolean DecodeTickSize(final FrameContext frame, final Layout tickRuleBitmapLayout, final Layout tickRuleLayout) {
		int index, tag[] = { 0 }, bit, end = frame.messageLength, length;
		DecodeBitmapOnlyIntTagValues(frame, tickRuleBitmapLayout);
		TypedValue value = frame.buffer.scratch;
		if (frame.record.readValue(value, 3005) != 3) {
			logger.error("could not get error Code int value");
			return (false);
		}
		if (value.intValue > 0) {
			return (true);
		}
		if (frame.record.readValue(value, 3013) != 3) {
			logger.error("could not get numberFieldsPerRule int value");
			return (false);
		}

		int numberFieldsPerRule = value.intValue;
		if (frame.record.readValue(value, 3014) != 3) {
			logger.error("could not get numberOfRules int value");
			return (false);
		}

		int numberOfRules = value.intValue;
		for (index = 0; index < numberOfRules; index++) {
			if (!SelectRecord(frame, index)) {
				return (false);
			}
			for (bit = numberFieldsPerRule; ((frame.frameLength + 1) < end) && (bit-- > 0);) {
				if (0 > (length = PackedNumberDecoder.readInt(frame.frameBytes, frame.frameLength, tag, frame.buffer))) {
					logger.error("could not decode tag");
					return (false);
				} else {
					frame.frameLength += length;
				}
				if (!_DecodeBitmapValue(frame, tickRuleLayout, tag[0])) {
					return (false);
				}
			}
		}
		return (true);

	}

	protected static boolean DecodeDicXImageRequest(final FrameContext frame, final Layout resetLayout, final Layout requestLayout) {
		return (true);
	}

	protected static boolean DecodeDicXImageResponse(final FrameContext frame, final Layout resetLayout, final Layout responseLayout) {
		return (true);
	}

	protected static boolean DecodeDicXRefresh(final FrameContext frame, final Layout resetLayout, final Layout refreshLayout) {
		return (true);
	}

	/**
	 * Reads packed tag/value pairs while at least two bytes remain; a tag in the very last byte is
	 * consumed without a value.
	 */
	protected static boolean DecodeBitmapIntTagValues(final FrameContext frame, final Layout layout) {
		int[] tag = { 0 };
		int end = frame.messageLength, length;
		while ((frame.frameLength + 1) < end) {
			if (0 >= (length = PackedNumberDecoder.readInt(frame.frameBytes, frame.frameLength, tag, frame.buffer))) {
				logger.error("could not decode tag");
				return (false);
			} else {
				frame.frameLength += length;
			}
			if ((frame.frameLength < end) && !_DecodeBitmapValue(frame, layout, tag[0])) {
				return (false);
			}
		}
		return (true);

	}

	/**
	 * Expects tag 100 first, logs if it differs and consumes it either way; then pairs are read
	 * until tag 101 or the message end. When the current record already holds the incoming field,
	 * a new record is appended and offset and index advance, so each group member lands in its own
	 * record.
	 */
	protected static boolean DecodeBitmapSelectorBoundedTagValues(final FrameContext frame, final Layout layout) {
		int tag[] = { 0 }, end = frame.messageLength, length;
		int tagValue = 0;

		if (0 >= (length = PackedNumberDecoder.readInt(frame.frameBytes, frame.frameLength, tag, frame.buffer))) {
			logger.error("could not decode tag");
			return (false);
		} else {
			if (tag[0] != 100) {
				logger.error("Tag is not Start of Object (tag 100)");
			}
			frame.frameLength += length;
		}

		if (0 >= (length = PackedNumberDecoder.readInt(frame.frameBytes, frame.frameLength, tag, frame.buffer))) {
			logger.error("could not decode tag");
			return (false);
		} else {
			frame.frameLength += length;
		}

		while (((frame.frameLength + 1) < end) && (tag[0] != 101)) {
			if (_IsBitInBitmap(tag[0], layout)) {
				tagValue = layout.ids[tag[0]];
			}
			if (tagValue < 0) {
				if (logger.isDebugEnabled()) {
					logger.debug("Bit " + tag + " undefined");
				}
				return (false);
			}
			// start a new record when the field is already set
			if (tagValue >= 0 && frame.record.containsField(tagValue)) {
				Record record = new Record();
				frame.fieldList.add(record);
				frame.record = record;
				frame.offset++;
				frame.index++;
			}

			if (!_DecodeBitmapValue(frame, layout, tag[0])) {
				return (false);
			}

			if (0 > (length = PackedNumberDecoder.readInt(frame.frameBytes, frame.frameLength, tag, frame.buffer))) {
				logger.error("could not decode tag");
				return (false);
			} else {
				frame.frameLength += length;
			}
		}

		return (true);

	}

	/**
	 * Reads the pair count, then that many packed tag/value pairs, stopping early at the message
	 * end.
	 */
	protected static boolean DecodeBitmapSizedIntTagValues(final FrameContext frame, final Layout layout) {
		int[] tag = { 0 };
		int[] count = { 0 };
		int end = frame.messageLength, length;
		if (0 > (length = PackedNumberDecoder.readInt(frame.frameBytes, frame.frameLength, count, frame.buffer))) {
			logger.error("could not decode number of tag/value pairs");
			return (false);
		} else {
			frame.frameLength += length;
		}
		while (((frame.frameLength + 1) < end) && (count[0]-- > 0)) {
			if (0 > (length = PackedNumberDecoder.readInt(frame.frameBytes, frame.frameLength, tag, frame.buffer))) {
				logger.error("could not decode tag");
				return (false);
			} else {
				frame.frameLength += length;
			}
			if (!_DecodeBitmapValue(frame, layout, tag[0])) {
				return (false);
			}
		}
		return (true);

	}

	/**
	 * The count is a length in bytes, as CodeBitmapByteSizedIntTagValues wrote it, so the loop
	 * runs until that many bytes after the prefix are consumed instead of counting pairs.
	 */
	protected static boolean DecodeBitmapByteSizedIntTagValues(final FrameContext frame, final Layout layout) {
		int[] tag = { 0 };
		int[] count = { 0 };
		int length;
		if (0 > (length = PackedNumberDecoder.readInt(frame.frameBytes, frame.frameLength, count, frame.buffer))) {
			logger.error("could not decode number of tag/value pairs");
			return (false);
		}
		frame.frameLength += length;
		for (int end = frame.frameLength + count[0]; ((frame.frameLength + 1) < end);) {
			if (0 > (length = PackedNumberDecoder.readInt(frame.frameBytes, frame.frameLength, tag, frame.buffer))) {
				logger.error("could not decode tag");
				return (false);
			} else {
				frame.frameLength += length;
			}
			if (!_DecodeBitmapValue(frame, layout, tag[0])) {
				return (false);
			}
		}
		return (true);

	}

	/**
	 * A tag whose field the current record already holds starts a new record, so repeated tags
	 * spread over consecutive records; unmapped tags still go to _DecodeBitmapValue, which skips
	 * their values.
	 */
	protected static boolean DecodeBitmapIntTagMultiValues(final FrameContext frame, final Layout layout) {
		int[] tag = { 0 };
		int fid;
		int end = frame.messageLength, length;
		while ((frame.frameLength + 1) < end) {
			if (0 >= (length = PackedNumberDecoder.readInt(frame.frameBytes, frame.frameLength, tag, frame.buffer))) {
				logger.error("could not decode tag");
				return (false);
			}
			frame.frameLength += length;
			if (_IsBitInBitmap(tag[0], layout) && 0 <= (fid = layout.ids[tag[0]]) && frame.record.containsField(fid)) {
				Record record = new Record();
				frame.fieldList.add(record);
				frame.record = record;
				frame.offset++;
				frame.index++;
			}

			if (!_DecodeBitmapValue(frame, layout, tag[0])) {
				return (false);
			}
		}
		return (true);

	}

	/**
	 * Each of count tags is followed by its number of values n, stored in field 20090 of the
	 * current record. The first value goes into the current record and each further one into a
	 * newly appended record: n = 3 gives the current record plus two new ones, and the following
	 * tags continue in the last of them.
	 */
	protected static boolean DecodeBitmapTagSizedIntTagMultiValues(final FrameContext frame, final Layout layout) {
		int[] tag = { 0 };
		int[] count = { 0 };
		int[] valuesNb = { 0 };
		int end = frame.messageLength, length;
		if (0 > (length = PackedNumberDecoder.readInt(frame.frameBytes, frame.frameLength, count, frame.buffer))) {
			logger.error("could not decode number of tag/value pairs");
			return (false);
		} else {
			frame.frameLength += length;
		}
		while (((frame.frameLength + 1) < end) && count[0] > 0) {
			if (0 >= (length = PackedNumberDecoder.readInt(frame.frameBytes, frame.frameLength, tag, frame.buffer))) {
				logger.error("could not decode tag");
				return (false);
			} else {
				frame.frameLength += length;
			}
			if (0 >= (length = PackedNumberDecoder.readInt(frame.frameBytes, frame.frameLength, valuesNb, frame.buffer))) {
				logger.error("could not decode nb of values");
				return (false);
			} else {
				frame.frameLength += length;
			}
			if (!frame.record.setInt2(valuesNb[0], 20090)) {
				logger.error("could not set integer");
				return (false);
			}
			if (!_DecodeBitmapValue(frame, layout, tag[0])) {
				return (false);
			}

			for (int i = 1; i < valuesNb[0]; i++) {
				Record record = new Record();
				frame.fieldList.add(record);
				frame.record = record;
				frame.offset++;
				frame.index++;
				if (!_DecodeBitmapValue(frame, layout, tag[0])) {
					return (false);
				}
			}

			count[0]--;
		}
		return (true);

	}

	/**
	 * Stops at the first tag the layout does not map without consuming it, leaving the cursor on
	 * that tag for the next step.
	 */
	protected static boolean DecodeBitmapOnlyIntTagValues(final FrameContext frame, final Layout layout) {
		int[] tag = { 0 };
		int end = frame.messageLength, length;
		while ((frame.frameLength + 1) < end) {
			if (0 >= (length = PackedNumberDecoder.readInt(frame.frameBytes, frame.frameLength, tag, frame.buffer))) {
				logger.error("could not decode tag");
				return (false);
			} else if (!_IsBitInBitmap(tag[0], layout)) {
				return (true);
			}
			frame.frameLength += length;
			if (!_DecodeBitmapValue(frame, layout, tag[0])) {
				return (false);
			}
		}
		return (true);

	}

	/**
	 * One byte per tag while at least three bytes remain. For message 5231 a 0xff byte introduces
	 * the escaped pair written by _CodeBitmapValue: the string is copied into a pooled buffer, the
	 * tag is read from its start, and the frame's bytes and cursor are swapped to that buffer so
	 * _DecodeBitmapValue reads the value from it. Both are restored and the buffer recycled on
	 * every path, and the cursor resumes after the string.
	 */
	protected static boolean DecodeBitmapRawTagValues(final FrameContext frame, final Layout layout) {
		int value;
		final int limit = frame.messageLength;
		while ((frame.frameLength + 2) < limit) {
			if ((value = frame.frameBytes[frame.frameLength++] & 0xff) >= 0xff && frame.messageId == 5231)
			{
				// the tag/value pair is wrapped in a string and decoded from its own buffer
				int length, next, values[] = { SCC_BUFFER_SIZE }, items[] = { 0 };
				byte buffer[], store[];
				buffer = frame.buffer.allocate(SCC_BUFFER_SIZE);
				if (0 >= (length = PackedNumberDecoder.readBytes(frame.frameBytes, frame.frameLength, values, buffer, frame.buffer))) {
					logger.error("could not decode tag/value pair as a string");
					frame.buffer.recycle(buffer);
					return (false);
				}
				next = frame.frameLength + length;
				store = frame.frameBytes;
				if (0 >= (length = PackedNumberDecoder.readInt(buffer, 0, items, frame.buffer))) {
					logger.error("could not decode tag");
					frame.buffer.recycle(buffer);
					return (false);
				}
				value = items[0];
				frame.frameBytes = buffer;
				frame.frameLength = length;
				if (!_DecodeBitmapValue(frame, layout, value)) {
					frame.frameBytes = store;
					frame.frameLength = next;
					frame.buffer.recycle(buffer);
					return (false);
				}
				frame.frameBytes = store;
				frame.frameLength = next;
				frame.buffer.recycle(buffer);
			} else if (!_DecodeBitmapValue(frame, layout, value)) {
				return (false);
			}
		}
		return (true);

	}

	/**
	 * Reads the pair count, then that many pairs with one-byte tags, stopping early at the message
	 * end.
	 */
	protected static boolean DecodeBitmapSizedRawTagValues(final FrameContext frame, final Layout layout) {
		int items[] = { 0 };
		int end = frame.messageLength, length;
		if (0 > (length = PackedNumberDecoder.readInt(frame.frameBytes, frame.frameLength, items, frame.buffer))) {
			logger.error("could not decode number of tag/value pairs");
			return (false);
		} else {
			frame.frameLength += length;
		}
		while (((frame.frameLength + 1) < end) && (items[0]-- > 0)) {
			if (!_DecodeBitmapValue(frame, layout, frame.frameBytes[frame.frameLength++] & 0xff)) {
				return (false);
			}
		}
		return (true);

	}

	/**
	 * Reads each tag as a one-byte packed integer while at least three bytes remain.
	 */
	protected static boolean DecodeBitmapDTagValues(final FrameContext frame, final Layout layout) {
		int[] tag = { 0 };
		int end = frame.messageLength;
		while ((frame.frameLength + 2) < end) {
			PackedNumberDecoder.readPackedInt1(frame.frameBytes, frame.frameLength, tag);
			frame.frameLength++;
			if (!_DecodeBitmapValue(frame, layout, tag[0])) {
				return (false);
			}
		}
		return (true);

	}

	/**
	 * Appends, in position order from 0 to layout.count - 1, every field id the layout maps,
	 * skipping negative ids and keeping any duplicates.
	 */
	protected static boolean AddBitmapFids(final ArrayList fids, final Layout layout) {
		int index, limit;
		int fid;
		for (index = 0, limit = layout.count; index < limit; index++) {
			if (0 <= (fid = layout.ids[index])) {
				fids.add(Integer.valueOf(fid));
			}
		}
		return (true);

	}

	/**
	 * Range check only, 0 to count*8 - 1; unlike _IsBitInBitmap, unmapped positions pass and
	 * callers test the id themselves.
	 */
	protected static boolean _IsBitInBitmapSLEV3(final int tag, final Layout layout) {
		if ((tag < 0) || (tag >= (layout.count << 3))) {
			return (false);
		} else {
			return (true);
		}

	}

	/**
	 * The size byte is biased by 32, so 0x23 means three bitmap bytes. The raw bytes are copied
	 * into footer unmasked; DecodeBitmapValuesSLEV3 drops bit 0x80 when reading them.
	 */
	protected static boolean DecodeBitmapDynamicBitVectorSLEV3(final FrameContext frame) {
		int size = frame.frameBytes[frame.frameLength];
		frame.bitmapSize = (size & 0xff) - 32;
		if (frame.bitmapSize < 0 || frame.bitmapSize > frame.footer.length) {
			logger.error("invalid bitmap size " + frame.bitmapSize);
			return (false);
		}
		++frame.frameLength;
		System.arraycopy(frame.frameBytes, frame.frameLength, frame.footer, 0, frame.bitmapSize);
		frame.frameLength += frame.bitmapSize;
		return (true);

	}

	/**
	 * Positions out of range fail, and unmapped ones are skipped by their encoded length. The
	 * value's form comes from ValueCodec.typeForIndex for the position, not from the data.
	 */
	private static boolean _DecodeBitmapValueSLEV3(final FrameContext frame, final Layout layout, final int tag) {
		if (!_IsBitInBitmapSLEV3(tag, layout)) {
			logger.error("bit" + tag + " is not in bitmap");
			return (false);
		}
		final int encodedLength = ValueCodec.encodedLength(frame.frameBytes, frame.frameLength);
		// value length without its header: two bytes for mode 84, one otherwise
		final int length = (frame.frameBytes[frame.frameLength] == 84) ? encodedLength - 2 : encodedLength - 1;
		int index;
		if ((index = layout.ids[tag]) < 0) {
			logger.warn("Bit " + tag + " undefined in the bitmap");
			frame.frameLength += encodedLength;
			return (true);
		}
		if (encodedLength <= 0) {
			logger.error("Invalid field size " + encodedLength);
			return (false);
		}
		switch (ValueCodec.typeForIndex(tag)) {
			case 'b': {
				Object value = ValueCodec.decodeValue(frame.frameBytes, frame.frameLength, 98);
				if (!frame.record.setTruncatedString((String) value, length, index)) {
					logger.error("could not set string");
					return (false);
				}
				break;
			}

			// 'c' and 'u' share a decode: text longer than two characters whose first two are not
			// NUL is kept as text; otherwise 'c' stores the text and 'u' converts the value to a
			// short integer.
			case 'c':
			case 'u': {
				Object value = ValueCodec.decodeValue(frame.frameBytes, frame.frameLength, 116);
				String string = AppUtils.toStringValue(value);
				if (string.length() > 2 && string.charAt(0) != '\0' && string.charAt(1) != '\0') {
					if (!frame.record.setTruncatedString(string, length, index)) {
						logger.error("could not set string");
						return (false);
					}
					break;
				}
				if (ValueCodec.typeForIndex(tag) == 'c') {
					if (!frame.record.setString(string, index)) {
						logger.error("could not set integer");
						return (false);
					}
					break;
				}
				if (!frame.record.setInt(AppUtils.toShort(value), index)) {
					logger.error("could not set short");
					return (false);
				}
				break;
			}

			case 'd': {
				Object value = ValueCodec.decodeValue(frame.frameBytes, frame.frameLength, 108);
				if (!frame.record.setInt(AppUtils.toInt(value), index)) {
					logger.error("could not set int");
					return (false);
				}
				break;
			}

			case 'f': {
				Object value = ValueCodec.decodeValue(frame.frameBytes, frame.frameLength, 100);
				if (!frame.record.setDouble(AppUtils.toDouble(value), index)) {
					logger.error("could not set double");
					return (false);
				}
				break;
			}

			case 'p': {
				double[] value = new double[1];
				ValueCodec.decodeDouble(frame.frameBytes, frame.frameLength, value);
				if (!frame.record.setDouble(value[0], index)) {
					logger.error("could not set double");
					return (false);
				}
				break;
			}

			case 's': {
				Object value = ValueCodec.decodeValue(frame.frameBytes, frame.frameLength, 116);
				if (!(value instanceof String)) {
					value = AppUtils.toStringValue(value);
				}
				if (!frame.record.setTruncatedString((String) value, length, index)) {
					logger.error("could not set string");
					return (false);
				}
				break;
			}

			default:
				break;
		}
		frame.frameLength += encodedLength;
		return (true);
	}

	/**
	 * Seven data bits per byte: bit 0x80 is masked off, so position 8*i + 7 is never decoded. Byte
	 * 1 with 0x04 set gives position 10.
	 */
	protected static boolean DecodeBitmapValuesSLEV3(final FrameContext frame, final Layout layout) {
		int bit = 0;
		int i = 0;
		while (i < frame.bitmapSize && frame.frameLength < frame.messageLength) {
			byte bitmapValue = frame.footer[i];
			bitmapValue &= 0x7f;
			if (0 != bitmapValue) {
				if (((bitmapValue & 0x01) != 0) && !_DecodeBitmapValueSLEV3(frame, layout, bit)) {
					return (false);
				}
				if (((bitmapValue & 0x02) != 0) && !_DecodeBitmapValueSLEV3(frame, layout, bit + 1)) {
					return (false);
				}
				if (((bitmapValue & 0x04) != 0) && !_DecodeBitmapValueSLEV3(frame, layout, bit + 2)) {
					return (false);
				}
				if (((bitmapValue & 0x08) != 0) && !_DecodeBitmapValueSLEV3(frame, layout, bit + 3)) {
					return (false);
				}
				if (((bitmapValue & 0x10) != 0) && !_DecodeBitmapValueSLEV3(frame, layout, bit + 4)) {
					return (false);
				}
				if (((bitmapValue & 0x20) != 0) && !_DecodeBitmapValueSLEV3(frame, layout, bit + 5)) {
					return (false);
				}
				if (((bitmapValue & 0x40) != 0) && !_DecodeBitmapValueSLEV3(frame, layout, bit + 6)) {
					return (false);
				}
			}
			i++;
			bit += 8;
		}
		return (true);

	}

	/**
	 * Writes the size biased by 32, then the raw bitmap. An empty bitmap is written as size 1 with
	 * a single 0x80 byte, which the decoder reads as one byte holding no data bits.
	 */
	protected static boolean CodeBitmapDynamicBitVectorSLEV3(final FrameContext frame, final Layout layout) {
		if (!_BuildBitmap(frame, layout, (byte) 0xff, 0)) {
			logger.error("could not build bit vector SLEV3");
			return (false);
		}

		if (frame.bitmapSize == 0) {
			frame.frameBytes[frame.frameLength++] = 0x21;
			frame.frameBytes[frame.frameLength++] = (byte) 0x80;
		} else {
			frame.frameBytes[frame.frameLength] = (byte) (frame.bitmapSize + (0x20));
			++frame.frameLength;
			System.arraycopy(frame.footer, 0, frame.frameBytes, frame.frameLength, frame.bitmapSize);
			frame.frameLength += frame.bitmapSize;
		}

		return (true);

	}

	/**
	 * Unmapped positions get one 0x20 byte. Otherwise the record value is read into the three
	 * arrays and written in the form typeForIndex gives the position. The cursor then advances by
	 * the encodedLength of what was just written, so each branch must leave a self-describing
	 * value at the cursor.
	 */
	private static boolean _CodeBitmapValueSLEV3(final FrameContext frame, final Layout layout, final int tag) {
		int index;
		if ((index = layout.ids[tag]) < 0) {
			if (logger.isDebugEnabled()) {
				logger.debug("Bit " + tag + " undefined");
			}
			frame.frameBytes[frame.frameLength] = (0x20);
			++frame.frameLength;
			return (true);
		}
		final Integer[] precisions = { -1 };
		final Double[] values = { 0. };
		final String[] textValues = { null };
		final int recordValueType = frame.record.readValue(textValues, values, precisions, index);
		switch (ValueCodec.typeForIndex(tag)) {
			case '*':
				ValueCodec.encodeInt(frame.frameBytes, frame.frameLength, 0);
				break;

			// A header byte 84 and a length byte biased by 32 precede the bytes; the length, taken
			// from precisions[0], is capped at 223 so the biased byte stays within 255.
			case 'b': {
				int length;
				if ((length = precisions[0]) + 32 > 255) {
					length = 223;
				}
				frame.frameBytes[frame.frameLength] = 84;
				frame.frameBytes[frame.frameLength + 1] = (byte) (length + 32);
				if (length > 0) {
					System.arraycopy(textValues[0].getBytes(), 0, frame.frameBytes, frame.frameLength + 2, length);
				}
				break;
			}

			// Text values keep their text form; otherwise the field is read as an integer into
			// fieldValue and written in the small integer form.
			case 'c': {
				if (recordValueType == 1) {
					ValueCodec.encodeTyped((byte) 84, frame.frameBytes, frame.frameLength, textValues[0]);
					break;
				}
				GetFieldInt(frame, index);
				ValueCodec.encodeSmallInt(frame.frameBytes, frame.frameLength, frame.fieldValue);
				break;
			}

			case 'd': {
				GetFieldInt(frame, index);
				ValueCodec.encodeInt(frame.frameBytes, frame.frameLength, frame.fieldValue);
				break;
			}

			case 'f':
				if (_GetDoubleAt(frame, values, precisions, index)) {
					ValueCodec.encodeTyped((byte) 84, frame.frameBytes, frame.frameLength, values[0]);
				}
				break;

			case 'p':
				if (_GetDoubleAt(frame, values, precisions, index)) {
					ValueCodec.encodeTyped((byte) 84, frame.frameBytes, frame.frameLength, values[0]);
				}
				break;

			case 's':
				ValueCodec.encodeTyped((byte) 84, frame.frameBytes, frame.frameLength, textValues[0]);
				break;

			case 'u':
				ValueCodec.encodeTyped((byte) 85, frame.frameBytes, frame.frameLength, textValues[0]);
				break;

			default:
				break;
		}
		frame.frameLength += ValueCodec.encodedLength(frame.frameBytes, frame.frameLength);
		return (true);

	}

	/**
	 * Same walk as DecodeBitmapValuesSLEV3: bits 0x01 to 0x40 of each byte, positions 8*i to 8*i +
	 * 6; bit 0x80 is not tested.
	 */
	protected static boolean CodeBitmapValuesSLEV3(final FrameContext frame, final Layout layout) {
		int bit = 0;
		int i = 0;
		while (i < frame.bitmapSize) {
			byte bitmapValue = frame.footer[i];
			if (0 != bitmapValue) {
				if (((bitmapValue & 0x01) != 0) && !_CodeBitmapValueSLEV3(frame, layout, bit)) {
					return (false);
				}
				if (((bitmapValue & 0x02) != 0) && !_CodeBitmapValueSLEV3(frame, layout, bit + 1)) {
					return (false);
				}
				if (((bitmapValue & 0x04) != 0) && !_CodeBitmapValueSLEV3(frame, layout, bit + 2)) {
					return (false);
				}
				if (((bitmapValue & 0x08) != 0) && !_CodeBitmapValueSLEV3(frame, layout, bit + 3)) {
					return (false);
				}
				if (((bitmapValue & 0x10) != 0) && !_CodeBitmapValueSLEV3(frame, layout, bit + 4)) {
					return (false);
				}
				if (((bitmapValue & 0x20) != 0) && !_CodeBitmapValueSLEV3(frame, layout, bit + 5)) {
					return (false);
				}
				if (((bitmapValue & 0x40) != 0) && !_CodeBitmapValueSLEV3(frame, layout, bit + 6)) {
					return (false);
				}
			}
			i++;
			bit += 8;
		}
		return (true);

	}

	/**
	 * Sets the field mapped to the given SLE bit to 1; undefined bits are only logged.
	 * 
	 * @param frame Current frame
	 * @param layout The layout
	 * @param tag The SLE bit number
	 * @return false if the field could not be set
	 */
	protected static boolean _SetBitmapBitValueSLEV3(final FrameContext frame, final Layout layout, final int tag) {
		int value = -1;
		if (!_IsBitInBitmapSLEV3(tag, layout) || layout.ids[tag] < 0) {
			if (logger.isDebugEnabled()) {
				logger.debug("Bit " + tag + " undefined");
			}

		} else {
			value = layout.ids[tag];
			if (!frame.record.setInt2(1, value)) {
				logger.error("could not set integer");
				return (false);
			}
		}
		return (true);

	}

	/**
	 * SLEV3 counterpart of SetBitmapBitValues, reading seven bits per byte over the whole decoded
	 * size; a select-all flag that cannot be set is only logged.
	 */
	protected static boolean SetBitmapBitValuesSLEV3(final FrameContext frame, final Layout layout) {
		byte bitmapValue;
		if (frame.bitmapSize == 0)
		{
			if (layout.compressed && !frame.record.setInt2(1, 2733)) {
				logger.error("could not set SCFid.selectAll flag");
			}
		} else {
			for (int baseIndex = 0, byteIndex = 0; byteIndex < frame.bitmapSize; byteIndex++, baseIndex += 8) {
				if (0 != (bitmapValue = frame.footer[byteIndex])) {
					if (((bitmapValue & 0x01) != 0)) {
						if (!_SetBitmapBitValueSLEV3(frame, layout, baseIndex)) {
							return (false);
						}
					}
					if (((bitmapValue & 0x02) != 0)) {
						if (!_SetBitmapBitValueSLEV3(frame, layout, baseIndex + 1)) {
							return (false);
						}
					}
					if (((bitmapValue & 0x04) != 0)) {
						if (!_SetBitmapBitValueSLEV3(frame, layout, baseIndex + 2)) {
							return (false);
						}
					}
					if (((bitmapValue & 0x08) != 0)) {
						if (!_SetBitmapBitValueSLEV3(frame, layout, baseIndex + 3)) {
							return (false);
						}
					}
					if (((bitmapValue & 0x10) != 0)) {
						if (!_SetBitmapBitValueSLEV3(frame, layout, baseIndex + 4)) {
							return (false);
						}
					}
					if (((bitmapValue & 0x20) != 0)) {
						if (!_SetBitmapBitValueSLEV3(frame, layout, baseIndex + 5)) {
							return (false);
						}
					}
					if (((bitmapValue & 0x40) != 0)) {
						if (!_SetBitmapBitValueSLEV3(frame, layout, baseIndex + 6)) {
							return (false);
						}
					}
				}

			}
		}
		return (true);

	}

	/**
	 * Writes the field as one raw byte; a value outside 0 to 65535 is logged and nothing is
	 * written, and the step still succeeds.
	 */
	protected static boolean CodeFieldV3Char(final FrameContext frame, final int tag) {
		if (!GetFieldInt(frame, tag)) {
			logger.error("could not get field at " + tag);
			return (false);
		}
		char c;
		if ((c = (char) frame.fieldValue) != frame.fieldValue) {
			logger.error("value " + frame.fieldValue + " out of bounds");
		} else {
			frame.frameBytes[frame.frameLength] = (byte) c;
			frame.frameLength++;
		}
		return (true);

	}

	/**
	 * Writes the value offset by ASCII '0', so 5 becomes '5'; DecodeFieldV3UChar48 subtracts '0'
	 * again.
	 */
	protected static boolean CodeFieldV3UChar48(final FrameContext frame, final int tag) {
		char c;
		if (!GetFieldInt(frame, tag)) {
			logger.error("could not get field at " + tag);
			return (false);
		}
		if ((c = (char) frame.fieldValue) != frame.fieldValue) {
			logger.error("value %d out of bounds " + frame.fieldValue);
			return (false);
		} else {
			frame.frameBytes[frame.frameLength] = (byte) (c + (byte) '0');
			frame.frameLength++;
		}
		return (true);

	}

	/**
	 * Keeps the low seven bits and adds 0x20, so 5 becomes 0x25 and 130 becomes 0x22. DecodeV3D
	 * subtracts 0x20.
	 */
	protected static boolean CodeV3D(final FrameContext frame, final int value) {
		frame.frameBytes[frame.frameLength] = (byte) (((value) & 0x7f) + 0x20);
		frame.frameLength++;
		return (true);

	}

	protected static boolean CodeFieldV3D(final FrameContext frame, final int tag) {
		if (!GetFieldInt(frame, tag)) {
			logger.error("could not get field at " + tag);
			return (false);
		}
		return (CodeV3D(frame, frame.fieldValue));

	}

	/**
	 * Writes the field in two bytes through write2Bytes, the form DecodeFieldV3I2 reads.
	 */
	protected static boolean CodeFieldV3To2Oct(final FrameContext frame, final int tag) {
		if (!GetFieldInt(frame, tag)) {
			logger.error("could not get field at " + tag);
			return (false);
		}
		ValueCodec.write2Bytes(frame.fieldValue, frame.frameBytes, frame.frameLength);
		frame.frameLength += 2;
		return (true);

	}

	/**
	 * Writes the field in three bytes through write3Bytes, the form DecodeFieldV3L3 reads as a
	 * long.
	 */
	protected static boolean CodeFieldV3To3Oct(final FrameContext frame, final int tag) {
		if (!GetFieldInt(frame, tag)) {
			logger.error("could not get field at " + tag);
			return (false);
		}
		ValueCodec.write3Bytes((long) frame.fieldValue, frame.frameBytes, frame.frameLength);
		frame.frameLength += 3;
		return (true);

	}

	/**
	 * A failing encode is logged at info level only and the step still reports success.
	 */
	protected static boolean CodeFieldV3CodeVal(final FrameContext frame, final int tag) {
		int length;
		String string = frame.record.getString(tag);
		if (0 >= (length = ValueCodec.encodeString(string.getBytes(), frame.frameBytes, frame.frameLength))) {
			logger.info("could not encode mnemo " + tag + " into Code_CodeVal");
		}
		frame.frameLength += length;
		return (true);

	}

	/**
	 * The byte is read unsigned, giving 0 to 255.
	 */
	protected static boolean DecodeFieldV3Char(final FrameContext frame, final int tag) {
		int value;
		if ((value = frame.frameBytes[frame.frameLength] & 0xff) < 0) {
			value &= 0xf;
		}
		if (!frame.record.setInt((char) value, tag)) {
			logger.error("could not set field at " + tag);
			return (false);
		}
		frame.frameLength++;
		return (true);

	}

	/**
	 * Removes the 0x20 bias added by CodeV3D, so 0x25 gives 5.
	 */
	protected static boolean DecodeV3D(final FrameContext frame) {

		frame.fieldValue = frame.frameBytes[frame.frameLength] & 0xff;
		frame.fieldValue -= 0x20;
		frame.frameLength++;
		return (true);

	}

	protected static boolean DecodeFieldV3UChar48(final FrameContext frame, final int tag) {
		frame.header[0] = (byte) (frame.frameBytes[frame.frameLength] - (byte) '0');
		if (!frame.record.setInt(frame.header[0], tag)) {
			logger.error("could not set field at " + tag);
			return (false);
		}
		frame.frameLength++;
		return (true);

	}

	protected static boolean DecodeFieldV3D(final FrameContext frame, final int tag) {
		if (!DecodeV3D(frame)) {
			logger.error("could not set field at " + tag);
			return (false);
		}
		if (!frame.record.setInt(frame.fieldValue, tag)) {
			logger.error("could not set field at " + tag);
			return (false);
		}
		return (true);

	}

	/**
	 * Reads two bytes through read2Bytes and stores them as an integer.
	 */
	protected static boolean DecodeFieldV3I2(final FrameContext frame, final int tag) {
		int value = ValueCodec.read2Bytes(frame.frameBytes, frame.frameLength);
		if (!frame.record.setInt(value, tag)) {
			logger.error("could not set field at " + tag);
			return (false);
		}
		frame.frameLength += 2;
		return (true);

	}

	/**
	 * Reads three bytes through read3Bytes and stores them as a long.
	 */
	protected static boolean DecodeFieldV3L3(final FrameContext frame, final int tag) {
		long value = ValueCodec.read3Bytes(frame.frameBytes, frame.frameLength);
		if (!frame.record.setLong(value, tag)) {
			logger.error("could not set field at " + tag);
			return (false);
		}
		frame.frameLength += 3;
		return (true);

	}

	/**
	 * decodeString returns the bytes consumed and leaves the data in header; the last of those
	 * bytes is dropped before storing, so a consumed length of 6 stores 5 bytes. Field 20210 is
	 * consumed but never stored.
	 */
	protected static boolean DecodeFieldV3CodeVal(final FrameContext frame, final int tag) {
		int length;
		if (0 >= (length = ValueCodec.decodeString(frame.frameBytes, frame.frameLength, frame.header))) {
			logger.error("could not decode V3 Decode_CodeVal");
			return (false);
		}

		// store the value without its trailing byte, unless it is empty and the field already exists
		if (!(tag == 20210 || ((length - 1) <= 0 && frame.record.containsField(tag)))) {
			byte[] array = new byte[length - 1];
			System.arraycopy(frame.header, 0, array, 0, length - 1);
			if (!frame.record.setBytes(array, tag)) {
				logger.error("could not set field at " + tag);
				return (false);
			}
		}
		frame.frameLength += length;
		return (true);

	}

	/**
	 * Writes every field of the record except 2704 and 2722 as an adaptive tag and a typed value,
	 * behind a four-byte count that is filled in last, once the number written is known. Text uses
	 * its actual byte count. DecodeRecordAsTagValues reads the count and pairs back.
	 */
	protected static boolean CodeRecordAsTagValues(final FrameContext frame) {
		int tag, length, values[] = { 0 };
		int fields = 0, position = frame.frameLength;
		frame.frameLength += 4; // room for the field count
		for (final Iterator infos = frame.record.keys().iterator(); infos.hasNext();)
		{
			if ((tag = ((Integer) infos.next()).intValue()) == 2704 || tag == 2722) continue;
			if (!CodeInt(frame, tag)) {
				logger.error("could not encode fid");
				return (false);
			}
			final TypedValue value = frame.buffer.scratch;
			switch (frame.record.readValue(value, tag)) {
				case 1: // string
					if (0 >= (length = NumberCodec.encodeBlob(value.text.getBytes(), value.text.getBytes().length, frame.frameBytes, frame.frameLength))) {
						logger.error("could not encode string");
						return (false);
					}
					break;
				case 2: // double
					if (value.intValue < 0) {
						value.intValue = _GetPrecision(value.number);
					}
					if (value.intValue > 9) {
						value.intValue = 9;
					}
					if (0 >= (length = NumberCodec.encodeDouble(value.number, value.intValue, frame.frameBytes, frame.frameLength, frame.buffer))) {
						logger.error("could not encode double");
						return (false);
					}
					break;
				case 3: // integer
					if (0 >= (length = NumberCodec.encodeIntCompact(value.intValue, frame.frameBytes, frame.frameLength))) {
						logger.error("could not encode integer");
						return (false);
					}
					break;
				default:
					logger.error("could not get value");
					return (false);
			}
			frame.frameLength += length;
			fields++;
		}
		// The count goes into the four bytes reserved at the start, so the encoder must use
		// exactly four bytes.
		if (4 != NumberCodec.encodeIntegerMode(Integer.valueOf(fields), frame.frameBytes, position, 4, values))
		{
			logger.error("could not encode field count");
			return (false);
		}
		return (true);

	}

	/**
	 * Reads the count, then for each field its tag and a value whose kind is peeked: integer,
	 * decimal with precision, or string.
	 */
	protected static boolean DecodeRecordAsTagValues(final FrameContext frame) {
		int length;
		int tag;
		if (!DecodeInt(frame)) {
			logger.error("could not decode number of record fields");
			return (false);
		}
		for (int count = frame.fieldValue, index = 0; index < count; index++) {
			if (!DecodeInt(frame)) {
				logger.error("could not decode fid");
				return (false);
			}
			tag = frame.fieldValue;
			switch (NumberCodec.peekType(frame.frameBytes, frame.frameLength)) {
				case 1: { // integer
					int[] fields = { 0 };
					if (0 >= (length = PackedNumberDecoder.readInt(frame.frameBytes, frame.frameLength, fields, frame.buffer))) {
						logger.error("could not decode V35 integer");
						return (false);
					}
					if (!frame.record.setInt(fields[0], tag)) {
						logger.error("could not set integer");
						return (false);
					}
					break;
				}
				case 2:
				case 4: { // decimal
					int[] values2 = { -1 };
					double[] doubles = { 0 };
					if (0 >= (length = PackedNumberDecoder.readDouble(frame.frameBytes, frame.frameLength, doubles, values2, frame.buffer))) {
						logger.error("could not decode V35 double");
						return (false);
					}
					if (!frame.record.setScaledDouble(doubles[0], (short) values2[0], tag)) {
						logger.error("could not set double");
						return (false);
					}
					break;
				}
				default: { // string
					int[] values = { SCC_BUFFER_SIZE };
					if (0 >= (length = PackedNumberDecoder.readBytes(frame.frameBytes, frame.frameLength, values, frame.header, frame.buffer))) {
						logger.error("could not decode V35 string at position " + frame.frameLength);
						return (false);
					} else if (!frame.record.setString(new String(frame.header, 0, values[0]), tag)) {
						logger.error("could not set string");
						return (false);
					}
					break;
				}
			}
			frame.frameLength += length;
		}
		return (true);

	}

}
