package com.caldalix.sclib.codec;

import java.util.ArrayList;

/**
 * This class wraps and stores frame context like frames itself or intermediate values computed during the
 * decoding process.
 */
public class FrameContext {
	/**
	 * All value arrays are acquired from the buffer.
	 */
	ValueBuffer		buffer = null;
	
	/**
	 * Actual content of the frame
	 */
	byte[]			frameBytes;
	/**
	 * Decoded fields stored in this order
	 */
	ArrayList		fieldList;
	/**
	 * All tags in one list, avoids defining-dispoing lists
	 */
	ArrayList 		tagList;
	/**
	 * All fields in one list, avoids defining-dispoing lists
	 */
	ArrayList		entryList;
	/**
	 * All values in one list, avoids defining-dispoing lists
	 */
	ArrayList 		valueList;
	/**
	 * Content of the frame header, is null if no header encoded
	 */
	byte[]			header = null;
	/**
	 * Content of the frame footer, is null if no checksum
	 */
	byte[]			footer = null;
	/**
	 * Index of the last field received...
	 */
	int				index = 0;
	/**
	 * Offset within the byte buffer of the beginning of the current field in 
	 * processing.
	 */
	int				offset;
	/**
	 * Offset in the buffer for the current field end in length.
	 */
	int				endOffset;
	/**
	 * Offset in the buffer for the field start. Position of the field's first byte.
	 */
	int				fieldStart;
	/**
	 * Offset in the buffer for the field end. Position of the field's last byte. 
	 */
	int				fieldEnd;
	/**
	 * Offset in the buffer for the field value start. Position of the field's first byte. 
	 */
	int				valueStart;
	/**
	 * Offset in the buffer for the field value end. Position of the field's last byte. 
	 */
	int				valueEnd;
	/**
	 * Decoded field tag in process	
	 */
	int				tag;
	/**
	 * How many tags in the current frame
	 */
	int				tagCount;
	/**
	 * Frame length valued during decoding process
	 */
	int				frameLength;
	/**
	 * Status flag about a present checksum
	 */
	boolean			fixed;
	/**
	 * Status flag about frame compression	
	 */
	boolean			compressed = false;
	
	/**
	 * Separator of text fields in APS frame
	 */
	char			separator = '|';

		
	/**
	 * Like frameBytes and the lists, this field has no initializer and starts null. This class
	 * allocates none of them, so whoever builds the context must set them before use.
	 */
	Record			record;
	
	/**
	 * Just to store intermediate decoded values to avoid new objects and facilitate recylcing
	 */
	Record			tempRecord;
	
	/**
	 * Text from the header of the frame
	 */
	String			text;

	/**
	 * Identifier of the message being encoded or decoded
	 */
	int				messageId;
	/**
	 * Length of the message body; decoding stops at this offset
	 */
	int				messageLength;
	/**
	 * Number of the container in process, reported with encoding and decoding errors
	 */
	int				count;
	/**
	 * Scratch bytes of the field in process
	 */
	byte[]			fieldBuffer;
	/**
	 * Integer value of the field in process
	 */
	int				fieldValue;
	/**
	 * Number of bytes of the bitmap kept in the footer
	 */
	int				bitmapSize;
	/**
	 * Number of values the bitmap selects
	 */
	int				valueCount;
	/**
	 * Status flag about decoding: decoded records are appended to the field list
	 */
	boolean			isDecoding;
	/**
	 * Status flag about the access point protocol
	 */
	boolean			isAccessPointProtocol;
	
}
