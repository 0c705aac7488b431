/*
 * Renders combo box entries with the standard list cell look, but swallows any exception from that
 * rendering and returns the renderer anyway.
 */
package com.syvaren.glprobe.protocols.gl.gui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * <p>Title: ComboboxCellRender</p>  
 * <p>Description: Render the combobox cell</p>  
 */
public class ComboboxCellRender extends DefaultListCellRenderer
{
	
  @Override  
  public Component getListCellRendererComponent(JList list,Object value,int index,boolean isSelected,boolean cellHasFocus)
  {
   try
   {
    return super.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
   } catch (Exception ex) { }
   // Reached only when the superclass call threw, so the label may still show text or colours from
   // an earlier cell.
   return this;
  }   
}
