/*
 * A field's tag, length and type in one mutable holder: encodeFrame reads it to write each 8-byte
 * field header entry, and decodeField refills it from one.
 */
package com.caldalix.sclib.codec;

/**
* Object Wrapper for a decoded field's ID, Length, and type
*/
public final class FieldTriple {
public final int getTag()
  {
  	return tag;
  }
  
public final void setTag(int tag)
  {
  	this.tag = tag;
  }
  
  
public final int getLength()
  {
  	return length;
  }
  
public final void setLength(int length)
  {
  	this.length = length;
  }
  
  
public final int getType()
  {
  	return type;
  }
  
public final void setType(int type)
  {
  	this.type = type;
  }
    
private int 		tag = 0;
private int			length = 0;
private	int 		type = 0;
  
}
