package com.caldalix.sclib.codec;

/**
 * Identification of the types of frames that can be exchanged.
 */
public enum FrameType {
	APC('C'), APS('S');
	/*package*/ FrameType(char aType)
	{
		type = aType;
	}

	/**
	 * The constructor runs after this initializer, so each constant keeps its own letter.
	 */
	private char type = 'C';
}
