/*
 * Declares one accessor through which an implementation returns its BitmapDescription.
 */
package com.syvaren.framework.protocols.gl.elements.interfaces;

import com.syvaren.framework.protocols.gl.xml.BitmapDescription;

public interface BitmapInterface {

	public BitmapDescription getBitmapDescription(); 
	
	
}
