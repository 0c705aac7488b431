package com.syvaren.glprobe.protocols.gl.gui.interfaces;

/**
 * SCROLL PANEL INTERFACE
 *
 */
public interface PanelScrollListener
{
    /**
	 * refresh the panel
	 */
    public void refreshPanel();
}
