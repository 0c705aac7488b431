/*
 * An element that repeats a group of child elements; getElements returns that group.
 */
package com.syvaren.framework.protocols.gl.elements.interfaces;

public interface LoopInterface extends Element {

	
	public Element[] getElements(); 
	
}
