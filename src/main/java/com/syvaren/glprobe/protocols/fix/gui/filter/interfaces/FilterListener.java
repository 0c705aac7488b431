/*
 * Callback interface whose single method signals that a filter changed.
 */
package com.syvaren.glprobe.protocols.fix.gui.filter.interfaces;

public interface FilterListener {

	public void filterChanged();

}
