/*
 * Shows one input panel for each bit ticked in a referenced bitmap panel, and collects their
 * values into a query in ascending bit order. The constructor finds that bitmap panel on the form
 * by label and registers as its listener. From then on bitChanged, allBitSelected and
 * noBitSelected add or remove entries in the values table, and each of them ends by calling
 * refresh, which rebuilds the sorted list of sub-panels. getValue and loadData walk the sub-panels
 * in that same ascending order, so data written by one is read back in place by the other.
 */
package com.syvaren.glprobe.protocols.gl.gui.queryInput.panelElements;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.elements.bitmaps.Bit;
import com.syvaren.framework.protocols.gl.elements.bitmaps.BitmapValues;
import com.syvaren.framework.protocols.gl.elements.interfaces.BitmapInterface;
import com.syvaren.framework.protocols.gl.jni.interfaces.GLCodageInterface;
import com.syvaren.framework.tools.GBL;
import com.syvaren.glprobe.interfaces.FontColorInterface;
import com.syvaren.glprobe.protocols.gl.gui.interfaces.PanelScrollListener;
import com.syvaren.glprobe.protocols.gl.gui.queryInput.GLQueryForm;
import com.syvaren.glprobe.protocols.gl.gui.queryInput.PanelElement;
import com.syvaren.glprobe.protocols.gl.gui.queryInput.panelElements.interfaces.BitmapPanelListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.border.TitledBorder;

public class BitmapValuesPanel extends PanelElement implements FontColorInterface, GLCodageInterface, BitmapPanelListener, PanelScrollListener{

	// attributs
	protected static int HEIGHT = 200;
	/**
	 * Maps each ticked bit number (Integer) to the panel that edits its value. A Hashtable
	 * enumerates its keys in no set order, so every reader here sorts the keys first.
	 */
	private Hashtable values = new Hashtable();
	
	private BitmapPanel bitmapPanel = null;
	private PanelScroll panelScroll = null;
	
	
	// constructeur
	public BitmapValuesPanel(BitmapValues element, GLQueryForm form ) throws BadParametersException{
		super(element, form);
		
		// recherche du panel bitmap référencé
		Vector panels = this.form.getAllPanelElements();
		// Searches backwards from the last panel added and stops at the first label match, so the
		// most recent panel with the referenced label wins. The match must be a BitmapPanel, or
		// the cast throws.
		for(int i=panels.size()-1; i>=0 && this.bitmapPanel==null; i--){
			
			PanelElement pelem = (PanelElement)this.form.getAllPanelElements().get(i);
			if(pelem.getElement().getLabel().equals( ((BitmapValues)this.element).getRefBitmap() ))
				this.bitmapPanel = (BitmapPanel)pelem;
			pelem = null;
			}
		panels = null;
		if(this.bitmapPanel==null)
			throw new BadParametersException("no panelElement "+((BitmapValues)this.element).getRefBitmap()+" found for the bitmap of values");

		// ajouter listener
		this.bitmapPanel.addBitmapPanelListener(this);
		
		Vector bits = ((BitmapValues)this.element).getBits();

		// créer le PanelScroll
		this.panelScroll = new PanelScroll(this, HEIGHT, true);
		
		// A bit list with at most one entry shows the inner panel bare, with no title border or
		// scroll pane. A null list, which allows every bit, or a longer list gets the bordered,
		// scrolling layout.
		if(bits!=null && bits.size() <=1){
			this.setLayout(new GridBagLayout());
			GBL.addComponent(this.panelScroll.getPanelDown(), this, 0, 0, 1, 1, 1, 11, 1.0, 1.0);
			}
		else{
			// texte et border
			this.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134)), this.element.getLabel(), 0, 0, FONT_7));

			// layout
			this.setLayout(new GridBagLayout());		
			GBL.addComponent(this.panelScroll, this, 0, 0, 1, 1, 1, 11, 1.0, 1.0);
			}
		
		bits = null;
		
		// dessiner
		this.refresh();
		}
	
	
	/**
	 * rempli le vector avec les queries
	 */
	public void getValue(Vector query){
		// Keys are copied out and sorted so that values reach the query in ascending bit order.
		// For example, bits 7, 2 and 12 are appended as 2, 7, 12, the same order refresh uses to
		// lay out the panels.
		Enumeration enumeration = this.values.keys();
		Integer tab[] = new Integer[this.values.size()];
		for(int i=0; enumeration.hasMoreElements() && i<tab.length; i++)
			tab[i] = (Integer)enumeration.nextElement();
		
		Arrays.sort(tab); // tri
		
		for(int i=0; i<tab.length; i++)
			((PanelElement)this.values.get(tab[i])).getValue(query);
			
		}
	
	/**
	 * bit coché
	 */
	public void bitChanged(Integer num){
		// The bit's panel is toggled first so that refresh rebuilds from the updated table.
		this.bitChecked(num);
		this.refresh();
		this.repaint();
		}
	
		
	/**
	 * rafraîchir le panel
	 */
	public void refreshPanel(){	this.refresh(); }
	
	
	/**
	 * redessiner la liste de panels dans l'onglet
	 */
	protected void refresh(){
		
		// Returns without drawing while the scroll panel or its inner panel is not yet set.
		if(this.panelScroll==null ||  this.panelScroll.getPanelDown()==null) return;
		
		// Clears and re-adds every sub-panel instead of patching, so the display always follows
		// the sorted keys.
		this.panelScroll.getPanelDown().removeAll();	
		
		if(this.values.size()!=0){
			
			// ajouter panel final
			this.panelScroll.getPanelDown().setLayout(new GridLayout(this.values.size(), 0));
			
			// trier les panelElements
			Enumeration enumeration = this.values.keys();
			Integer tab[] = new Integer[this.values.size()];
			for(int i=0; enumeration.hasMoreElements() && i<tab.length; i++)
				tab[i] = (Integer)enumeration.nextElement();
			Arrays.sort(tab); // tri
			
			// ajouter les panels triés
			for(int i=0; i<tab.length; i++)
				this.panelScroll.getPanelDown().add( (PanelElement)this.values.get(tab[i]));
			}

		// ajuster la hauteur
		if(HEIGHT>this.values.size()*24)
			this.panelScroll.getScrollPane().setPreferredSize(new Dimension(0, this.values.size()*24));
	
		// dessiner
		this.validate();
		// After this panel's own validate, the enclosing form is laid out again as well.
		this.form.refresh();
		}
	
	
	
	// insert file data inside the PanelElement
	public int loadData(Vector data, int count) throws BadParametersException{
		try{
			// Only the sub-panels advance count; the parent's result is not used.
			super.loadData(data, count);
			
			// parcourir tous les bits
			int panelLen = this.panelScroll.getPanelDown().getComponentCount();
			// refresh left the sub-panels in ascending bit order, so each one reads its entries
			// from data in the order getValue wrote them. Each returns the index just after what
			// it read.
			for(int i=0; i<panelLen; i++)
				if(this.panelScroll.getPanelDown().getComponent(i) instanceof PanelElement)
					count = ((PanelElement)this.panelScroll.getPanelDown().getComponent(i)).loadData(data, count);
			
			return count;
			}
		catch(Exception e){
			Log.setExceptionInfo(e);
			// On any failure the full data size is returned, which moves the caller's index to the
			// end of the data.
			return data.size();
			}
		}
	
	
	
	/**
	 * tous les bits choisis
	 */
	public void allBitSelected(Enumeration en){
		try{
			while(en.hasMoreElements()){
				
				// récupérer le bit
				Integer bitnum = (Integer) en.nextElement();
				// A null bit list accepts any bit; otherwise bits outside the list are skipped.
				Vector bits = ((BitmapValues)this.element).getBits();
				if((bits!=null && !bits.contains(bitnum)) || this.values.containsKey(bitnum)) continue;
				// Builds a panel for each selected bit in the list; an existing entry for the same
				// bit number is kept with its typed value.
				Bit bit = ((BitmapInterface)this.bitmapPanel.getElement()).getBitmapDescription().getBit(bitnum);
				
				// This codage-to-panel mapping is repeated in bitChecked, and both copies must
				// stay in step.
				int codage = bit.getCodage();
				PanelElement elem = null;
				switch (codage){
					// GLID
					case 5:
						elem = new GLIDPanel(bit, this.form);
						break;
					
					// GLID MNEMO
					case 13:
						elem = new GLIDMnemoPanel(bit, this.form);
						break;
			
					default :
						// FIELD PANEL ( par défaut)
						elem = new FieldPanel(bit, this.form);
					}
				// Each value panel is half the form's width and 20 px high; for example, a 600 px
				// form gives 300 by 20.
				elem.setPreferredSize(new Dimension(this.form.getWidth()/2, 20));
				this.values.put(bitnum, elem);
				}
			}
			
		catch(Exception e){	Log.setExceptionInfo(e); }
		// An exception stops the remaining bits, but refresh still runs, so panels already added
		// are shown.
		this.refresh();
		this.repaint();
		}


	
	/**
	 * aucun bit choisi
	 */
	public void noBitSelected(Enumeration en){
		try{
			while(en.hasMoreElements()){
				// retirer le bit
				Integer bitnum = (Integer)en.nextElement();
				// Removing a bit that has no panel leaves the table unchanged.
				this.values.remove(bitnum);
				}
			}
		catch(Exception e){	Log.setExceptionInfo(e); }
		this.refresh();
		this.repaint();
		}




	// private methods
	private void bitChecked(Integer bit){
	
		try {
			Vector bits =  ((BitmapValues)this.element).getBits();
			// le bit existe dans la liste?
			if(bits==null || bits.contains(bit) ){
				
				// bit déjà coché?
				PanelElement elem = (PanelElement)this.values.get(bit);
				// An existing panel means the bit was already ticked, so this call unticks it and
				// drops the panel along with its typed value.
				if(elem!=null)
					this.values.remove(bit);
				else{
	
					Bit b = ((BitmapInterface)this.bitmapPanel.getElement()).getBitmapDescription().getBit(bit);
					int codage = b.getCodage();
					
					switch (codage){
						// GLID
						case 5:
							elem = new GLIDPanel(b, this.form);
							break;
						
						// GLID MNEMO
						case 13:
							elem = new GLIDMnemoPanel(b, this.form);
							break;
				
						default :
							// FIELD PANEL ( par défaut)
							elem = new FieldPanel(b, this.form);
						}
					
		
					elem.setPreferredSize(new Dimension(this.form.getWidth()/2, 20));
					this.values.put(bit, elem);
					elem = null;
					}
				}
			bits = null;
			}
		catch(Exception e){	Log.setExceptionInfo(e); }
		}

}
