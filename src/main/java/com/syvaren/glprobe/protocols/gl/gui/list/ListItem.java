/*
 * Base entry for the custom list renderer, carrying the colors, font, icon, tooltip, text
 * position, found flag and raw bytes that ColorCellRender reads for each cell. Subclasses supply
 * the text through getValue, which returns null here. They may also override the color, icon or
 * tooltip getters to compute those values on demand.
 */
package com.syvaren.glprobe.protocols.gl.gui.list;

import com.syvaren.framework.log.exceptions.BadParametersException;

import java.awt.Color;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

public class ListItem {
		
	protected Color fontColor = null;
	protected Color backColor = null;
	protected Font font = null;
	protected ImageIcon icon = null;
	protected String toolTipText = null;
	protected byte[] data = null;
	
	/**
	 * When true, the renderer paints the cell in the found-item color over any selection
	 * background.
	 */
	private boolean isFoundItem = false;
	/**
	 * Passed to setHorizontalTextPosition, so it places the text relative to the icon; the default
	 * is left.
	 */
	private int posText = SwingConstants.LEFT;
			
	
	
	/**
	 * Leaves every field null, so a renderer would get a null font and null colors; only the
	 * checked constructor guarantees them.
	 */
	public ListItem() {
	}
	
	

	/**
	 * Rejects any null argument with BadParametersException before storing anything, so a newly
	 * built item has data, font and both colors set.
	 */
	public ListItem(byte[] data, Color backColor, Font font, Color fontColor) throws BadParametersException {
		if (data == null) {
			throw new BadParametersException("parameter data is null");
		}	
		if (font == null) {
			throw new BadParametersException("parameter font is null"); 
		}
		if (backColor == null) {
			throw new BadParametersException("parameter backColor is null"); 
		}
		if (fontColor == null) {
			throw new BadParametersException("parameter fontColor is null"); 
		}		
		this.backColor = backColor;
	    this.font = font;
	    this.fontColor = fontColor;
	    this.data = data;
	}
	

	public Color getFontColor() {
		return fontColor;
	}
	
	public Font getFont() {
		return font;
	}
	
	public Color getBackColor() {
		return backColor;
	}
	
	
	public String getValue() {
		return null;
	}
	
	public void setToolTipText(String toolTipText) {
		this.toolTipText = toolTipText;
	}
	
	public String getToolTipText() {
		return toolTipText;
	}
	
	
	public ImageIcon getIcon() {
		return icon;
	}


	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}


	public byte[] getData() {
		return data;
	}
	
	
	
	public void setFontColor(Color color) {
		fontColor = color;
	}
	
	public void setFoundItem(boolean state) {		
		this.isFoundItem = state;
	}

	
	public boolean isFoundItem() {
		return isFoundItem;
	}



	public int getPosText() {
		return posText;
	}



	public void setPosText(int posText) {
		this.posText = posText;
	}	
	
}
