/*
 * Renders each ListItem of a Swing list by copying its text, colors, font, icon, text position and
 * tooltip onto one shared opaque label. It then overrides the background for selection and for
 * items flagged as found. The selection color depends on setHasFocus, so the owner calls it when
 * focus moves between the list and another panel, and the next repaint uses the new color.
 */
package com.syvaren.glprobe.protocols.gl.gui.list;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;

public class ColorCellRender extends JLabel  implements ListCellRenderer {
	
	
	private static Color COLOR_SELECTION_FOCUS = new Color(197, 215, 235);
	private static Color COLOR_SELECTION_NO_FOCUS = Color.LIGHT_GRAY;
	private static Color COLOR_FOUND_ITEM = new Color(197, 235, 215);
	private Color selectionColor = COLOR_SELECTION_FOCUS;

	private static Border borderSelected = BorderFactory.createLineBorder(Color.BLUE, 1);
	private static Border borderUnselected = BorderFactory.createLineBorder(Color.WHITE, 1);
	
	
	
	/**
	 * Builder
	 */
	public ColorCellRender() throws BadParametersException	{
		// Opaque is needed so the per-cell background colors are actually painted, since a JLabel
		// is transparent by default.
		setOpaque(true);
	}	

	/**
	 * implement the ListCellRenderer Interface
	 */
	public Component getListCellRendererComponent(JList listBox, Object obj, int currentindex, boolean isChecked, boolean hasFocus)  {
		try	{
			if (!(obj instanceof ListItem)) {
				// Values that are not ListItems, null included, get a fresh empty label instead of
				// this shared renderer.
				return new JLabel("");
			}
			ListItem li = (ListItem) obj;
			setText(li.getValue());			
			setBackground(li.getBackColor());
			setForeground(li.getFontColor());
			setFont(li.getFont());
			setIcon(li.getIcon());
			setHorizontalTextPosition(li.getPosText());
			if (li.getToolTipText() != null) {
				setToolTipText(li.getToolTipText());
			}	
			else {
				setToolTipText(null);
			}
			// Selection replaces the item's back color; for example, a selected cell drawn while
			// the focus flag is false gets light gray with a blue border.
			if (isChecked) {
				 setBorder(borderSelected);
				setBackground(selectionColor);
				
			} else {//not selected
				setBackground(li.getBackColor());
				setBorder(borderUnselected);
			}
			//on colore en vert les itemss qui correspondent à une requete
			if (li.isFoundItem()) {	        		
	    		setBackground(COLOR_FOUND_ITEM);
	    	}
			// Every cell reports the same 200x18 preferred size, whatever its text or font.
			setPreferredSize(new Dimension(200, 18));
			return this;
		} catch (Exception e){
			// Any exception while copying item properties is logged, and the label is returned as
			// far as it was configured.
			Log.setDebugInfo(new StringBuffer("error ").append(e.toString()).append(e.getMessage()).append(" at line ").append(e.getStackTrace()[0].getLineNumber()).toString(), this);
		}
		return this;
	}
	
	
	/**
	 * define if the focus is on the list or on the position view panel
	 * used to define the color of the selection
	 */
	public void setHasFocus(boolean state)	{
		if (state) {
			selectionColor = COLOR_SELECTION_FOCUS;
		}	
		else	{
			selectionColor = COLOR_SELECTION_NO_FOCUS;
		}	
	}
	
}
