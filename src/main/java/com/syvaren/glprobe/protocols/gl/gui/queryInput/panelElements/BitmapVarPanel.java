package com.syvaren.glprobe.protocols.gl.gui.queryInput.panelElements;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.elements.bitmaps.Bitmap;
import com.syvaren.framework.protocols.gl.elements.bitmaps.BitmapVar;
import com.syvaren.glprobe.protocols.gl.gui.queryInput.GLQueryForm;
import com.syvaren.glprobe.protocols.gl.gui.queryInput.PanelElement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JCheckBox;

/**
 * Bitmap whose byte length is written into a separate length field, which is hidden from the form.
 */
public class BitmapVarPanel extends BitmapPanel implements ActionListener{

	// attributs
	private FieldPanel length = null;
		
	
	// constructeur
	public BitmapVarPanel(BitmapVar elem, GLQueryForm form ) throws  BadParametersException{
		
		// appel au constructeur parent
		super(elem, form);
		
		// rechercher de l'élément length
		Vector panels = this.form.getAllPanelElements();
		// The length field must already be on the form; the last matching label is used and it
		// must be a FieldPanel or the cast fails.
		for(int i=panels.size()-1; i>=0 && this.length==null; i--){
			
			PanelElement pelem = (PanelElement)this.form.getAllPanelElements().get(i);
			if(pelem.getElement().getLabel().equals( elem.getRefLength() )){
				
				this.length = (FieldPanel)pelem;
				pelem.setVisible(false);
				}
				
			pelem = null;
			}
		panels = null;
		
		if(this.length==null)
			throw new BadParametersException("no element length for the bitmapVar");
		}
	
	
	/** 
	* retourne la valeur du length 
	*/ 
	protected int getLength(){
		// longueur en octets calculée à partir du dernier bit de la description
		System.out.println(((Bitmap)this.element).getBitmapDescription().getLastBit()); 
	    float max = ((Bitmap)this.element).getBitmapDescription().getLastBit();

		// Bytes up to the byte holding the last bit, as when a box is ticked, e.g. last bit 12
		// gives 2, last bit 16 gives 3.
		return 1+(int)Math.floor(max/8.0); 
		}
	
	
	
	
	
	// select all!!!!
	protected void selectAll(){
		super.selectAll();
		this.length.setValue(Integer.toString(this.getLength()));
		}
	
	
	// redefinition de actionPerformed de BitmapPanel
	public void actionPerformed(ActionEvent event){		
		
		// appliquer le actionPerformed de BitmapPanel
		super.actionPerformed(event);
		
		// copier la longueur 
		if (event.getSource() instanceof JCheckBox){
			
			Enumeration enumeration = this.checks.keys();
			JCheckBox check = null;
			// The highest checked bit number sets the length: bit 0 to 7 give 1 byte, bit 8 gives
			// 2; no checked bit gives 0.
			int max = -1;
			while(enumeration.hasMoreElements()){
				check = (JCheckBox)enumeration.nextElement();
				int current = ((Integer)this.checks.get(check)).intValue();
				if(check.isSelected() && current>max) 
					max = current;
				check = null;
				}
			if(max!=-1) this.length.setValue( Integer.toString(1+(max/8)));
			else this.length.setValue("0");
			enumeration = null;
			}
			
		}
	
	
	
	
	
	
	
	// insert value into BitmapVarPanel
	// param 1: data ; param2: count
	public int loadData(Vector data, int count) throws BadParametersException{
			
			try{
				// lire la longueur
				int len = -1;
				// A non-numeric length is left at -1 and reported as invalid below.
				try{ len =  Integer.parseInt(this.length.getValue()); }catch(Exception e1){}

				if(len<0){
					Log.setError(this.length.getValue()+" is an invalid length for bitmap "+this.element.getLabel());
					return data.size();
					}
				
				// A zero length means no bitmap entry is read, yet one data item is still counted
				// as consumed.
				if(len>0){
					
					String value =  data.get(count).toString();
					// Turns a list-style string such as "[1, 5]" into the "1; 5" form the shortcut
					// field expects.
					value = value.replace('[', ' ');
					value = value.replace(']', ' ');
					value = value.replace(',', ';');
					value = value.trim();
					this.shortcut.setText(value);
					this.shortcut();
					value = null;
					}
				return count+1;
				}
				
			catch(Exception e){
				Log.setExceptionInfo(e);
				return data.size();
				}
			}
	
	}
