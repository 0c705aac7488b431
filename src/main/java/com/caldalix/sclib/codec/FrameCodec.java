package com.caldalix.sclib.codec;

import app.ui.Log2;
import app.ui.LogFactory;

import java.util.ArrayList;

/**
 * static utilities for encoding and decoding sclib frames and related elements.
 * This class is stateless.
 */
public final class FrameCodec
{
  private static Log2 log = LogFactory.getLogger(RecordCodec.class.getName());


  /**
   * Returns the size of the frame header in bytes
   * @return interger value
   */
  public static int frameSize(int version)
  {
	// Always 24, whatever the version.
	return 24;
  }


  /**
   * Returns the size of the frame footer in bytes
   * @return
   */
  public static int footerSize()
  {
	// Two checksum bytes followed by the ETX byte (3), as written by encodeFooter.
	return 3;
  }

	
  /**
   * Encode the header of a frame in the given bytes array
   */
  public static int encodeFrame(byte[] frame, int version, int frameLength,
  							int recordId, int guid, int userId, ArrayList fields,
  							char frameType, char separator)
  {
  	int writeLocation = 0;
  	int fieldCount = fields.size();

  	// -- header
  	frame[writeLocation + 0] =	(byte)2;
  	// Byte 0 is STX (2). encodeFooter and decodeHeader accept only 'Q' or 'X' as the frame type.
  	frame[writeLocation + 1] =	(byte)frameType;
  	frame[writeLocation + 2] =	(byte)0;
  	frame[writeLocation + 3] =	(byte)0;
  	// Bytes 4-5. encodeFooter later writes the final frame length into bytes 2-3.
  	NumberCodec.encodeInt2(frameLength, frame, writeLocation + 4);                        // length
  	NumberCodec.encodeInt2(recordId, frame, writeLocation + 6);           // Record ID
  	NumberCodec.encodeSmallInt(0, frame, writeLocation + 8);
  	NumberCodec.encodeSmallInt(0, frame, writeLocation + 9);
  	
  	// -- padding
  	frame[writeLocation + 10] = (byte)32;
  	frame[writeLocation + 11] = (byte)32;
  	frame[writeLocation + 12] = (byte)32;
  	frame[writeLocation + 13] = (byte)32;
  	frame[writeLocation + 14] = (byte)32;

  	// -- fields
  	NumberCodec.encodeSmallInt(fieldCount, frame, writeLocation + 15);          // Field count
  	// The field table starts at byte 16, right after the one-byte field count at byte 15.
  	int pos = writeLocation + 16;
  	for ( int i = 0 ; i < fieldCount ; i++ ) {
  		FieldTriple ft  = (FieldTriple) fields.get(i);
  		NumberCodec.encodeInt2(ft.getTag(), frame, pos + 0);                                 // Field ID
  		NumberCodec.encodeInt2(ft.getLength(), frame, pos + 2);                              // Field length
  		NumberCodec.encodeInt4(ft.getType(), frame, pos + 4);                            // Field type
  		// Each entry holds a 2-byte tag, a 2-byte length and a 4-byte type.
  		pos += 4 + 4;
  	}
  	// Header plus field table: 3 fields give 16 + 3 * 8 = 40.
  	return (pos - writeLocation);
  }

  
  /**
   * Append the footer to a frame whose encoding in the given buffer
   * already started.
   * @param frame
   * @return unsigned int as non negative value
   */
  public static int encodeFooter(byte[] frame, int length, int before, boolean fixed)
  {
  	// length is the sclib frame header length
  	// before is the sclib record body length
	String err = null;
	int writeLocation = 0;

	// Add the footer directly after the frame as the frame is complete
	// but we need to put the frame length,
	// the realloc and copy is avoided by adding the footer directly
	// to the end of the frame!

	int after = before + 3;

	// Frame length, Frame terminator and checksum PLACEHOLDER if SPECIFIED
	// Overwrite the header's length value
	if ( frame[writeLocation] != (byte)2) {
		err = "STX not found";
	} else
	if ( (frame[writeLocation + 1] != 'Q') && (frame[writeLocation + 1] != 'X') ) {
		err = "invalid frame type";
	} else {
		// With a body ending at 100, after is 103: checksum at 100-101, ETX at 102, and 103
		// written at bytes 2-3.
		NumberCodec.encodeInt2(after, frame, writeLocation + 2);                               // Frame length
		frame[after + writeLocation - 1]= (byte)3;												// Frame trailer
		if (!fixed) {																			// Checksum field
		// no checksum
			frame[after + writeLocation - 3]= (byte)32;											
			frame[after + writeLocation - 2]= (byte)32;										
		} else {
		// must be 2 bytes long
			int check = NumberCodec.writeChecksum(frame, 0, after, writeLocation + before);
			
			// writeChecksum must report exactly 2 bytes written. Any other count fails the footer.
			if (check != 2) {    
				err = "could not compute checksum";
			}
		}
	}
	
	if ( err != null ) {
	  log.error("Failed to encode frame footer (" + err + ")");
	  // On a checksum failure, the length and the terminator have already been written to the
	  // frame.
	  after = -1;
	}

	return after;
  }


  /**
   * decode a record header from the given byte array.
   * On success the returned value is
   * equal to the header's fixed size : the decoding process can start directly
   * after its return.
   * @param data
   * @param usableSize
   * @param frameLength
   * @param frameId
   * @param recordId
   * @param header_length
   * @param user_id
   * @param field_count
   * @param checksum
   * @param separator
   * @return the header's fixed size, -1 if a problem occurs
   */
  public static int decodeHeader(
  							byte[] data, int usableSize,
  							int[] frameLength, int[] frameId,
  							int[] recordId, int[] header_length, 
  							int[] user_id, int[] field_count,
  							int[] checksum, char[] separator)
  {
	String err = null;
	int readLocation = 0;

	// -- sanity checks
	if ( data[readLocation + 0] != 2 ) {
		err = "stx not found";
	} else
	if ( (data[readLocation + 1] != 'Q') && (data[readLocation + 1] != 'X') ) {
		err = "frame type not handled";
	} else {

		// The output arrays are filled only when STX and the frame type pass the checks.
		PackedNumberDecoder.readPackedInt2(data, readLocation + 0x02, frameLength);
		PackedNumberDecoder.readPackedInt2(data, readLocation + 0x04, frameId);
		PackedNumberDecoder.readPackedInt2(data, readLocation + 0x06, recordId);
		PackedNumberDecoder.readPackedInt1(data, readLocation + 0x08, header_length);
		PackedNumberDecoder.readPackedInt1(data, readLocation + 0x09, user_id);
			// skip unwanted byte 
		PackedNumberDecoder.readPackedInt1(data, readLocation + 0x0f, field_count);
			// skip unwanted byte 
		PackedNumberDecoder.readPackedInt4(data, readLocation + 0x14, checksum);
	}
	// Byte 12 is read even when the checks fail, so data must hold at least 13 bytes.
	separator[0] = (char) data[readLocation + 0x0c];
	
	if ( err != null ) {
		log.error("Failed to decode frame header (" + err + ")");
		return -1;
	}
	
	// 16 is the fixed part before the field table, not the 24 returned by frameSize.
	return 16;
  }
  

  /**
   * decode the field whose index is provided and whose header starts at given offset of given array.
   * On success the returned value is equal to the field's header size.
   */
  public static int decodeField(byte[] frame, int offset, FieldTriple field, int index)
  {
  	// The fields's constant header size is 8 bytes
  	int read_offset = 16 + index * 8;
  	// The position comes from index alone: index 2 reads at 16 + 2 * 8 = 32.
  	int[] id = {0};
  	int[] length = {0};
  	int[] type = {0};
  	
  	// -- don't change the order : we must read ID then LENGTH then TYPE
	PackedNumberDecoder.readPackedInt2(frame, read_offset + 0, id);
	PackedNumberDecoder.readPackedInt2(frame, read_offset + 2, length);
	PackedNumberDecoder.readPackedInt4(frame, read_offset + 4, type);
	
	field.setTag(id[0]);
	field.setLength(length[0]);
	field.setType(type[0]);
	
	return 8;
  }
  
  
  public static FrameCursor openFrame(byte frame[], int frameSize)
  {
  	int[] compressedLength = {0};
  	FrameCursor cursor;
  	int[] field_count = {0};
  	
	cursor = new FrameCursor(frame, 0, 0);
	// Bytes 2-3 hold the total frame length written by encodeFooter.
	PackedNumberDecoder.readPackedInt2(frame, 0 + 2, compressedLength);
	PackedNumberDecoder.readPackedInt1(frame, 0 + 0x0f, field_count);
	// Field data begins after the field table. With 3 fields it starts at 16 + 24 = 40.
	cursor.pos = 0 + 16 + (8 * field_count[0]);
	// The 3-byte footer is excluded: a length of 103 gives end 100. end is clamped to the array
	// length.
	cursor.end = 0 + compressedLength[0] - 3;
	if ( cursor.end > frame.length ) {
		cursor.end = frame.length;
	}
	
	return cursor;

  }

  public static boolean nextField(FrameCursor cursor, int[] start, int[] tag, int[] length)
  {
  	byte[] frame;
  	boolean  ok = false;
  	int		pos, tagSize;
  	
	// At least 4 bytes must remain. Otherwise false is returned and the cursor does not move.
	if ( (cursor != null) && (cursor.pos >= 0) && (cursor.pos + 0x04 <= cursor.end)
			&& (cursor.end <= cursor.data.length) ) {
		pos = cursor.pos;

		// -- tags from 10000 on (except 20190) use an 8 byte field header
		frame = cursor.data;
		PackedNumberDecoder.readPackedInt2(frame, pos, tag);
		tagSize = 4;
		if (tag[0] >= 0x2710 && tag[0] != 0x4EDE){
		tagSize = 8;
		}

		// -- read field length (that excludes the field header)
		if ( pos + tagSize <= cursor.end ) {
			// The length sits in the last 2 bytes of the field header, at offset 2 or 6.
			PackedNumberDecoder.readPackedInt2(frame, pos + tagSize - 0x02, length);
			if ( length[0] >= 0 ) {
				start[0] = pos;
				// The returned length includes the header: tag 5 with 10 data bytes gives 14, and
				// the cursor advances by 14.
				length[0] += tagSize;

				cursor.pos += length[0];
				ok = true;
			}
		}
	}

	return ok;
  }

  /**
   * No public constructor
   */
  private FrameCodec() {}
} // end
