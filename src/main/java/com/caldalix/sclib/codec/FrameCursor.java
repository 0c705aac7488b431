package com.caldalix.sclib.codec;

/**
 * Working storage to point to and remember fields in process, this object is built on top of a buffer.
 */
public final class FrameCursor  {
  public byte[] data;		///< array containing the frame.
  public int	 pos;		///< This is both the read and write cursor location.
  public int	 end;		///< where the field's scanning can stop.
  
  /**
   * data is the array in which the cursor is moving; both locations start at 0.
   */
  public FrameCursor(byte[] data, int byteWritten, int totalWritten)
  {
  	
  	// Holds the caller's array without copying. Both positions start at 0 whatever the other
  	// arguments are.
  	this.data = data;
  	pos = 0;
  	end = 0;
  }

};
