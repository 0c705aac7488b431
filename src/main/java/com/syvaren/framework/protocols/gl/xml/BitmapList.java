package com.syvaren.framework.protocols.gl.xml;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * BitmapList contains all bitmaps loaded by the system
 * Each bitmap is represented by a BitmapDescription
 *
 */
public class BitmapList {

	/**
	 * Store a BitmapList
	 */
	private Hashtable bitmaps = new Hashtable();



	/** Put a bitmap to the list. The bitmap is indexed with the
	 * function getLabel in the bitmap
	 * @param bitmap Bitmap Description
	 * @throws BadParametersException
	 * @see BitmapDescription#getLabel
	 */
	public void putBitmap(BitmapDescription bitmap) throws BadParametersException {
		if (bitmap == null) throw new BadParametersException("parameter bitmap is null");
		// The label is the key, so a second bitmap with the same label replaces the first. A null
		// label makes Hashtable throw NullPointerException.
		bitmaps.put(bitmap.getLabel(), bitmap);
	}

	/**
	 * Retrieve a bitmap from the list by its label
	 * @param bitmapName Bitmap Name
	 * @throws BadParametersException
	 * @return a BitmapDescription
	 * @see BitmapDescription
	 */
	public BitmapDescription getBitmap(String bitmapName) throws BadParametersException {
		if (bitmapName == null) throw new BadParametersException("parameter bitmapName is null");
		try {
			// Returns null for an unknown name.
			return (BitmapDescription)bitmaps.get(bitmapName);
		} catch (Exception e) {
			Log.setExceptionInfo(e);
			return null;
		}
	}

	/**
	 * Produce a display of itself
	 * @return itself
	 */
	public String toString() {
		// Hashtable enumeration order is unspecified, so bitmaps are listed in no fixed order.
		Enumeration data = bitmaps.elements();
		String retour = "";
		while (data.hasMoreElements()) {
			retour += data.nextElement().toString() + "\n\n";
		}
		return retour;
	}

}
