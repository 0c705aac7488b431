package com.caldalix.sclib.codec;

import app.ui.Log2;
import app.ui.LogFactory;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Frame block representation as a map storing information under a unique integer
 * identifier called "field ID" or "fid".
 * A field is a modeling of any business information item whatever its type and length.
 * The current implementation is a wrapper around Map as
 * the standard storage container available in the host environment.
 */
public class Record implements Serializable {
	/**
	 * default serial version id
	 */
	private static final long serialVersionUID = 1L;

  private static Log2 log = LogFactory.getLogger(Record.class.getName());

  /**
   * Constructing the instance loads FieldNames, whose static block builds the shared name maps.
   */
  private static final FieldNames defaultNames = new FieldNames();

  private Object getObject(int fid) {
	return fields.get(Integer.valueOf(fid));
  }


  private void put(int fid, Object value)
  {
	fields.put(Integer.valueOf(fid), value);
  }


  /**
   * stores the given string under the given fid after checking it is not null
   * @param value
   * @param fid
   * @return true when value is validated and stored, false when value is invalid
   */
  private boolean setStringChecked(String value, int fid)
  {
	boolean ok;		

	if ( value != null ) {
	  put(fid, value);
	  ok = true;
	} else {
	  log.warn("value to set is null for <" + fid + ">");
	  ok = false;
	}

	return ok;
  }


  /**
   * stores the given string, cut to the given length, under the given fid after checking it is not null
   * @param value
   * @param length
   * @param fid
   * @return true when value is validated and stored, false when value is invalid
   */
  private boolean setTruncatedStringChecked(String value, int length, int fid)
  {
	boolean ok = false;		

	if ( value == null ) {
	  log.warn("value to set is null for <" + fid + ">");
	} else
	if ( value.length() < length ) {
	  put(fid, value);
	  ok = true;
	} else {
	  put(fid, value.substring(0, length));
	  ok = true;
	}

	return ok;
  }


  /**
   * store an int into the record field whose fid is provided. Because of the java language,
   * the final storage may be either an int, a short (2 bytes), or a byte value.
   * @return true when value is stored, false when value is null
   */
  private boolean setIntegerNarrowed(Integer value, int fid)
  {
	boolean ok = true;

	if (value != null) {
	  // The smallest fitting type is stored: 100 becomes Byte, 1000 becomes Short, 100000 stays
	  // Integer. Readers must accept all three for one field.
	  if ( (value >= Byte.MIN_VALUE) && (value <= Byte.MAX_VALUE) ) {
		put(fid, Byte.valueOf((byte)value.intValue()));
	  } else
		if ( (value >= Short.MIN_VALUE) && (value <= Short.MAX_VALUE) ) {
		  put(fid, Short.valueOf((short)value.intValue()));
		} else {
		  put(fid, value);
		}
	} else {
	  log.warn("value to set is null for <" + fid + ">");
	  ok = false;
	}
	return ok;
  }


  private boolean convertToString(Object value, String to[])
  {
	boolean ok = false;

	if ( value == null) {
	  log.warn("given object is a null reference");
	} else
	  if ((to == null) || (to.length <= 0) ) {
		log.warn("returm parameter is null or zero sized");
	  } else {
		// Exact class comparison, so only these boxed types and DecimalValue match their branches.
		if ( value.getClass() == String.class ) {
		  to[0] = (String)value;
		  ok = true;
		} else
		  if ( value.getClass() == Boolean.class ) {
			to[0] = ((Boolean)value).toString();
			ok = true;
		  }
		  else if ( value.getClass() == Byte.class ) {
			to[0] = ((Byte)value).toString();
			ok = true;
		  }
		  else if ( value.getClass() == Short.class ) {
			to[0] = ((Short)value).toString();
			ok = true;
		  }
		  else if ( value.getClass() == Integer.class ) {
			to[0] = ((Integer)value).toString();
			ok = true;
		  }
		  else if ( value.getClass() == Long.class ) {
			to[0] = ((Long)value).toString();
			ok = true;
		  }
		  else if ( value.getClass() == Double.class ) {
			// A Double is rendered without an exponent: 1.0E10 gives "10000000000".
			to[0] = (new DecimalValue(this,(Double)value)).toString();
			ok = true;
		  }
		  else if ( value.getClass() == DecimalValue.class ) {
			to[0] = ((DecimalValue)value).toString();
			ok = true;
		  }
		  else if (value.getClass().getSimpleName().compareTo("HeapByteBuffer") == 0) {


			// A heap buffer is read across its whole backing array, ignoring position and limit,
			// one char per byte.
			ByteBuffer hbb = (ByteBuffer)value;
			to[0] = "";
			for(int i = 0; i < hbb.array().length ; i++){
			  to[0] += (char)(hbb.array()[i]);
			}
			ok = true;
		  }
		  else if ( value instanceof byte[] ) {
			// Decoded with the platform default charset.
			to[0] = new String((byte[])value);
			ok = true;
		  } else
			if ( value instanceof ByteBuffer ) {

			  ByteBuffer bb = (ByteBuffer)value;

			  // flip makes the current position the limit. The stored buffer's position and limit
			  // are changed by this read.
			  bb.flip();
			  byte[] data = new byte[bb.limit()];
			  bb.get(data);

			  to[0] = new String(data);
			  ok = true;

			} else

			{
			  log.error("no transtyping from " + value.getClass().getName() + " to String.");
			}
	  }
	return ok;
  }


  private static boolean convertToDouble(Object value, Double to[])
  {
	boolean ok = false;

	if ( value == null) {
	  log.warn("given object is a null reference");
	} else
	  if ( (to == null) || (to.length <= 0) ) {
	    log.warn("returm parameter is null or zero sized.");
	  } else {
		if ( value.getClass() == String.class ) {
		  try {
			// An unparsable string leaves to[0] untouched and returns false.
			to[0] = new Double((String)value);
			ok = true;
		  } catch (NumberFormatException ex) {
			ok = false;
		  }
		} else
		  if ( value.getClass() == Boolean.class ) {
			if ( (Boolean)value ) {
			  to[0] = (double)1;
			} else {
			  to[0] = (double)0;
			}
			ok = true;
		  }
		  else if ( value.getClass() == Byte.class ) {
			to[0] = (double)(Byte)value;
			ok = true;
		  }
		  else if ( value.getClass() == Short.class ) {
			to[0] = (double)(Short)value;
			ok = true;
		  }
		  else if ( value.getClass() == Integer.class ) {
			to[0] = (double)(Integer)value;
			ok = true;
		  }
		  else if ( value.getClass() == Long.class ) {
			to[0] = (double)(Long)value;
			ok = true;
		  }
		  else if ( value.getClass() == Double.class ) {
			to[0] = (Double)value;
			ok = true;
		  }
		  else if ( value.getClass() == DecimalValue.class ) {
			// Passes through double, so digits beyond double precision are lost.
			to[0] = ((DecimalValue)value).value.doubleValue();
			ok = true;
		  }
		  else {
			log.warn("no transtyping from " + value.getClass().getCanonicalName() + " to Double.");
	  }
	}
	return ok;
  }

  public final void clear()
  {
	fields.clear();	
  }

  public final boolean remove(int fid)
  {
	// Returns true whether or not the fid was present.
	fields.remove(Integer.valueOf(fid));
	return true;
  }

  
    /**
     * record assignment, returns success of the copy
     * all fields are copied neither failure or special optimization is managed
     *
     */
    private boolean assignFrom(Record other)
  {
  	boolean ok = true;
  
	if ( other == null) {
		log.error("given record is null");
		ok = false;
	} else {
		// Existing fields are cleared first. Copying stops at the first field that fails.
		clear();
  	
		Iterator it = other.keys().iterator();
		while ( ok && it.hasNext() ) {
			int fid = ((Integer)it.next()).intValue();
			if ( copyField(other, fid) == false ) {
			  ok = false;
			}
		}
	}
			
    return ok;
  }

  public final boolean copyField(Record other, int fid) {
	if (other == null) {
	  log.error("given record is null");
	  return false;
	}

	// A field missing from other is removed here, so presence mirrors the source.
	if (!other.containsField(fid)) {
	  remove(fid);
	} else {
	  return copyExisting(other,fid);
	}

	return true;
  }

  public final boolean copyExisting(Record other, int fid)
  {
	if ( (other == null) || (!other.containsField(fid)) ) return true;
	Object obj;
	if ( ((obj = other.fields.get(Integer.valueOf(fid))) != null) ) {
	  // The same object is shared, not copied, so a byte array or ByteBuffer is aliased between
	  // both records.
	  fields.put(Integer.valueOf(fid),obj);
	}
	return true;
  }


  public final boolean setInt(int value, int fid)
  {
	return setIntegerNarrowed(Integer.valueOf(value), fid);
  }

  public final boolean setDouble(double value, int fid)
  {
	Double dvalue = value;
	boolean ok = true;
	if ( dvalue != null ) {
	  // Stored as DecimalValue, not Double. getInt reaches it through the string fallback: 2.5
	  // becomes "2.5" and then 2.
	  put(fid, new DecimalValue(this,dvalue));
	} else {
	  log.warn("value to set is null for <" + fid + ">");
	  ok = false;
	}

	return ok;
  }

  public final boolean setLong(long value, int fid)
  {
	Long lvalue = (Long)value;
	// Stored as Long without narrowing, unlike setInt.
	put(fid, lvalue);

	return true;
  }

  /**
   * set the string whose field ID <fid>
   */
  public final boolean setString(String value, int fid)
  {
	return setStringChecked(value, fid);
  }

  public final boolean setTruncatedString(String value, int maxlen, int fid)
  {
	return setTruncatedStringChecked(value, maxlen, fid);
  }


  /**
   * This method does not make a copy of the given array but stores the value directly.
   */
  public final boolean setBytes(byte[] value, int fid)
  {
	byte[] buffer = value ;
	boolean ok = true;

	if ( buffer != null ) {
	  // Later changes to the caller's array show up in the record.
	  put(fid, buffer);
	} else {
	  log.warn("value to set is null for <" + fid + ">");
	  ok = false;
	}

	return ok;
  }


  public final boolean setScaledDouble(double value, short scale, int fid)
  {
	Double dvalue = value;
	Short sscale = scale;
	boolean ok = true;
  
	if ((dvalue != null) && (sscale != null)) {
	  put(fid, new DecimalValue(this,dvalue));
	} else {
	  log.warn("value to set is null for <" + fid + ">");
	  ok = false;
	}

	return ok;
  }


  public final boolean setInt2(int value, int fid)
  {
	return setIntegerNarrowed(Integer.valueOf(value), fid);
  }


  /**
   * This method stores the given string reference directly.
   */
  public final boolean setString2(String value, int fid)
  {
	return setStringChecked(value, fid);
  }

  public final boolean setTruncatedString2(String value, int maxlen, int fid)
  {
	return setTruncatedStringChecked(value, maxlen, fid);
  }


  public final int getInt(int fid)
  {
	Object obj;
	int value = 0;

	// A missing field, or one that cannot be parsed, gives 0. Short and Long take the toString
	// branch.
	if ( (obj = fields.get(Integer.valueOf(fid))) != null ) {
	  try {
		// variant case 1 : a native number has been put
		if ( obj instanceof Integer ) {
		  value = ((Integer)obj);

		  // variant case 2 : a numeric has been push we parse it
		} else
		  if ( obj instanceof String) {
		    value= Integer.parseInt((String)obj);
		  } else
		    // variant case 3 : a double has been put
		    if ( obj instanceof Double ) {
			  value = ((Double)obj).intValue();
		    } else
		      // variant case 4 : a byte has been put put
		      if ( obj instanceof Byte ) {
			    value = (int)((Byte)obj);
		      } else
			   // variant case ? : a boolean has been put
		       if ( obj instanceof Boolean ) {
		    	  value = ((Boolean)obj) ? 1 : 0;
		       }
		  else {
			// variant case ? : we try an implicit conversion, may be nonsense (?)
		    value = Integer.parseInt(obj.toString());
		  }
	  } catch (NumberFormatException e) {
		// double-formatted int: eliminate . and trailing 0s
		try {
		  // Decimal text is truncated: "2.9" gives 2. Out-of-range values clamp, so 5000000000
		  // gives 2147483647.
		  value = (new Double(obj.toString())).intValue();
		} catch (NumberFormatException e2) {
		  value = 0;
		}
	  }
	} // end if does not exist

	return value;
  }

  public final double getDouble(int fid)
  {
	double result;
	Double[] values = {0.0};
	if ( fields.containsKey(Integer.valueOf(fid)) == false ) {
	  // A missing field reads as 0.0. An unconvertible value also gives 0.0, from the array's
	  // initial value.
	  convertToDouble(defaultDouble, values);
	} else {
	  convertToDouble(fields.get(Integer.valueOf(fid)), values);
	}
	result = values[0];
	return result;  
  }

  public final String getString(int fid)
  {
	String values[] = {""};
	if ( readString(values,fid) ) {
	  return values[0];
	} else {
	  // Missing and unconvertible fields both give "", so callers cannot tell them apart here.
	  return "";
	}
  }

  public final boolean readString(String[] value, int fid)
  {
    boolean ok = true;
    if ( fields.containsKey(Integer.valueOf(fid)) == false ) {
      // A missing field reads as "" and counts as success.
      ok = convertToString("", value);
    } else {
      ok = convertToString(fields.get(Integer.valueOf(fid)), value);
    }
    return ok;        
  }  
    
  public final int readValue(String[] value, Double[] amount,Integer[] numeric, int fid)   {
    int type = 0;
    // A fresh value per call. number stays 0 and text stays null for integer types.
    TypedValue tv = new TypedValue();

    type = readValue(tv, fid);
    value[0] = tv.text;
    amount[0] = tv.number;
    numeric[0] = tv.intValue;

    return type;
  }


  /**
   * this value retrieval method make the object returned conform to the given prototype
   * if possible, this way function calls are free of complex type conversions
   */
  public final int readValue(TypedValue value, int fid)
  {
    int type = 0;
    Object obj;
    Class cl;

    // Type codes: 1 text, 2 decimal, 3 integer. Any other class, such as ByteBuffer, gives 0 and
    // leaves value untouched. A missing field reads as empty text.
    if ((obj = getObject(fid)) == null ) {
      value.text = "";
      value.intValue = 0;
      type = 1;
    } else {
      cl = obj.getClass();
      if ( cl == String.class ) {
        value.text = ((String)obj);
        // For text, intValue holds the length: "ABC" gives 3.
        value.intValue = value.text.length();
        type = 1;
      } else
      if ( cl == byte[].class ) {
        value.text = new String((byte[])obj);
        value.intValue = value.text.length();
        type = 1;
      } else
      if ( cl == Integer.class ) {
        value.intValue = ((Integer)obj).intValue();
        type = 3;
      } else
      if ( cl == Long.class ) {
        // Only the low 32 bits of a Long are kept.
        value.intValue = (int)((Long)obj).longValue();
        type = 3;
      } else
      if ( cl == Double.class ) {
        value.number = ((Double)obj).doubleValue();
        value.intValue =-1;
        type = 2;
      } else
      if ( cl == Byte.class ) {
        value.intValue = (int)((Byte)obj).byteValue();
        type = 3;
      } else
      if ( cl == DecimalValue.class ) {
        value.number = ((DecimalValue)obj).value.doubleValue();
        // For a decimal, intValue holds the scale: 2.5 gives 1. A Double gives -1.
        value.intValue = (short)((DecimalValue)obj).value.scale();
        type = 2;
      } else
      if ( cl == Short.class ) {
        value.intValue = (int)((Short)obj).shortValue();
        type = 3;
      } else
      if ( cl == Boolean.class ) {
        value.intValue = ((Boolean)obj) ? 1 : 0;
        type = 3;
      }
    }
    return type;
}

  // -- MISC APIs
  
  /**
   * returns the field IDs of all the fields in the record
   */
  public final List keys()
  {
  	// A copy of the keys, so callers can modify it without touching the record.
  	return new ArrayList( fields.keySet() );
  }

  public final boolean containsField(int fid)
  {
	 return fields.containsKey(Integer.valueOf(fid));
  }



  /**
   * Sets the stored field names dictionnaire, the fields are cleared every time.
   */
  private void setNames(FieldNames names)
  {
	this.names = names;
	// Replaces the map, discarding any content. Both constructors call this before copying.
	fields = new HashMap(40);
  }

  
  @Override
  public String toString()
  {
  	return (fields != null) ? fields.toString() : "";
  }
  
  /**
   *  prints out the record into a string for debugging
   *  @return the written string value
   */
  public final String dump()
  {
	String s = new String();
	String name;
	int field;
  
 	// The header uses field 20005, which reads as 0 if absent.
 	s = "Record #" + getInt(20005) + " = {\n";
  
	// A TreeSet lists fids in ascending order.
	TreeSet keys = new TreeSet(fields.keySet());
	for ( Iterator iterator = keys.iterator() ; iterator.hasNext() ; ) {
	  field = (Integer)iterator.next();
	  name = FieldNames.nameOf(field);
	  String value = getString(field);
	  if ( name != null ) {
		s += "  > " + field + " (" + name + ") : " +  value + "\n";	  
	  } else {
	    s += "  > " + field + " : " +  value + "\n";	  		  
	  }
	}

	s += "}\n";

	return s;
  }



  public final Object getFid12(int fid)
  {
	Object result;

	// Returns null, with a warning, when field 12 is absent.
	if ( containsField(12) ) {
	  result = getObject(12);
	} else {
	  log.warn("fid [" + 12 + "] not found in record");
	  result = null;
	}

	return result;
  }


  public final byte[] getFieldBytes(int fid)
  {
	Object o;

	if ( fields.containsKey(fid) ) {
	  o = fields.get(fid);
	  if ( o instanceof ByteBuffer ) {
		ByteBuffer bb = (ByteBuffer)o;
		// flip changes the stored buffer's position and limit. Byte arrays below are returned as
		// stored, not copied.
		bb.flip();
		byte[] data = new byte[bb.limit()];
		bb.get(data);
		return data;
	  } else
		if ( o instanceof byte[] ) {
		  return (byte[])o;
		} else
		  if ( o instanceof String ) {
			// Encoded with the platform default charset. Other value types give null.
			return ((String)o).getBytes();
		  } else
		  {
			return null;
		  }
	} else {
	  return null;
	}
  }


	/**
	* default value used for missing double fields
	*/
	private static Double defaultDouble = 0.0;

  /**
   * Keys are always Integer. Values are whatever the setters and copies stored.
   */
  private Map fields;		///< map of integers to objects which maintains the actual content of the frame
  private FieldNames names;	///< mapping of field ids to their symbolic names

  /**
   * creates an empty record
   */
  public Record() {
	setNames(defaultNames);
  }

  /**
   * copy constructor. Other is not needed to be non null.
   */
  public Record(Record other) {
	setNames(defaultNames);
	// A null source leaves an empty record.
	if (other != null) {
	  assignFrom(other);
	}
  }

  
} // end
