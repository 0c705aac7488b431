package com.syvaren.glprobe.protocols.gl.gui.filter.interfaces;

/**
 * FilterListener is the listener for the filters
 *
 */
public interface FilterListener {
	/**
	 * Say if the filter has changed
	 */
	public void filterChanged();

}
