package com.caldalix.sclib.codec;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * The fixed static mapping of integers to field names.
 */
public final class FieldNames extends FieldConstants implements Serializable {
	private static final long serialVersionUID = 1L;

	// -- static data --

  private static HashMap nameByValue = new HashMap();
  private static HashMap valueByName = new HashMap();
  private static Boolean initialized;

  /**
   * Reverse search of field name from provided fid.
   * @param fid
   * @return non empty string if a constant name matches found, null otherwise
   */
  public static String nameOf(int fid)
  {
	// Null for any fid that no constant maps to. When two constants share a value, the one loaded
	// last names it.
	return nameByValue.containsKey(fid) ? (String) nameByValue.get(fid) : null;
  }


  static {
	  // A static initializer runs once per class loading, so this block always takes the loading
	  // branch.
	  initialized = Boolean.FALSE;

	  // -- CRITICAL SECTION
	  synchronized (initialized) {
		if ( !initialized ) {
			  nameByValue = new HashMap();
			  valueByName = new HashMap();

			  // -- load values and names in bi-directional associative arrays
			  Field[] fields = FieldConstants.class.getFields();
			  for (Field field:fields) {
				  try {
					  // Static fields that cannot be read as int throw and are skipped, so only
					  // int constants are mapped.
					  nameByValue.put(field.getInt(null),field.getName());
					  // Names are upper-cased here, so lookups by name must use upper case.
					  valueByName.put(field.getName().toUpperCase(),field.getInt(null));
				  } catch (IllegalArgumentException e) {
				  } catch (IllegalAccessException e) {
				  }
			  }
			  initialized = true;
		  }
	  } // END CRITICAL SECTION
  } // static block


} // end class
