/*
 * Callback contract for a bit panel: one bit changed, or all or none selected.
 */
package com.syvaren.glprobe.protocols.gl.gui.queryInput.panelElements.interfaces;

import java.util.Enumeration;

public interface BitmapPanelListener {
	void bitChanged(Integer intNb);
	void allBitSelected(Enumeration elements);
	void noBitSelected(Enumeration elements);
}
