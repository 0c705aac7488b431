/*
 * Adapts the bitmap checkbox panel to a bitmap with a fixed part and an optional variable
 * extension. The field length holds how many bytes beyond the fixed part are needed for the
 * highest selected bit. Checkbox clicks, "All" and "Clear" set it, and getValue reads it. getValue
 * splits the selected bits between the fixed part and the extension, and loadData reads that
 * layout back.
 */
package com.syvaren.glprobe.protocols.gl.gui.queryInput.panelElements;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.elements.bitmaps.BitmapPlus;
import com.syvaren.glprobe.protocols.gl.gui.queryInput.GLQueryForm;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JCheckBox;

public class BitmapPlusPanel extends BitmapPanel {
	
	/**
	 * Extra bytes beyond the fixed part; 0 means getValue writes no extension.
	 */
	private int length;
	
	public BitmapPlusPanel(BitmapPlus element, GLQueryForm form) throws BadParametersException {
		super(element, form);
	}
	
	/**
	 * For example, a last bit of 63 gives 63/8 = 7.
	 */
	protected int getLength(){
	    return ((BitmapPlus)element).getBitmapDescription().getLastBit()/8;
	}
		
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		if(e.getSource() instanceof JCheckBox) {
			Enumeration enumeration = checks.keys();
			JCheckBox cb = null;
			int max = -1;
			while(enumeration.hasMoreElements()) {
				cb=(JCheckBox)enumeration.nextElement();
				int numOfBit = ((Integer)checks.get(cb)).intValue();
				if(cb.isSelected() && numOfBit>max)
					max = numOfBit;
				cb = null;
			}
			// With a 2-byte fixed part and highest selected bit 20: 1+20/8-2 = 1. With highest bit
			// 10: 1+1-2 = 0. With none selected, max=-1 and -1/8 is 0, so the result is -1 and is
			// raised to 0.
			length = 1 + max / 8 -	((BitmapPlus)element).getBitmapFix().getLength(); 		/*8 <=> 8 bits */
			if(length<0)
				length = 0;
			enumeration = null;
		}
	}


	/*
	 * Selectionne tous les bits
	 * 
	 * @see com.syvaren.glprobe.protocols.gl.gui.queryInput.panelElements.BitmapPanel#selectAll()
	 */
	protected void selectAll() {
		super.selectAll();
		// Bytes beyond the fixed part up to the last bit, as when a single box is ticked.
		length = 1 + getLength() - ((BitmapPlus)element).getBitmapFix().getLength();
	}



	/*
	 * Déselectione tous ses bits
	 * 
	 * @see com.syvaren.glprobe.protocols.gl.gui.queryInput.panelElements.BitmapPanel#clear()
	 */
	protected void clear() {
		super.clear();
		length = 0;
	}
	



	public void getValue(Vector values) {
		Vector fix = new Vector();
		Vector varBits= new Vector();
		Enumeration checkBoxes = checks.keys();
		JCheckBox cb = null;
		Integer bit = null;
		int nbFix =((BitmapPlus)element).getBitmapFix().getLength();
		while(checkBoxes.hasMoreElements()) {
			cb = (JCheckBox)checkBoxes.nextElement();
			bit = (Integer)checks.get(cb);
			if(cb.isSelected()) {
					// Bits below nbFix*8 (0–15 for a 2-byte fixed part) go to the fixed part.
					if(nbFix*8>bit.intValue())
					         fix.add(checks.get(cb));
					else
	                        varBits.add(checks.get(cb));
			}
			bit = null;
			cb = null;
		}
		values.add(fix);
		if(length>0){
		    // When an extension is present, bit nbFix*8-2 (14 for 2 bytes) is added to the fixed
		    // list. The output is then the fixed list, the length and the variable bits; otherwise
		    // it is the fixed list only.
		    fix.add(new Integer(nbFix*8-2));
		    values.add(new Integer(length));
			values.add(varBits);
		}
	}
	
	
    public int loadData(Vector data, int indice) throws BadParametersException {
        // The parent applies the fixed list alone. Below, the field is rebuilt with the variable
        // bits appended and applied again.
        super.loadData(data,indice);
        try {
            String bits = null;
            String bitmapFix = data.get(indice).toString();
            bitmapFix = bitmapFix.replace('[',' ');
            bitmapFix = bitmapFix.replace(']',' ');
            bitmapFix = bitmapFix.replace(',',';');
            bitmapFix = bitmapFix.trim();
            bits = bitmapFix + ";";
            int ret = 0;
            int numBitChaining = ((BitmapPlus)element).getBitmapFix().getLength() * 8 - 2;
            Integer chaining = new Integer(numBitChaining);
            // Checks whether the chaining number appears anywhere in the fixed-part text, as a
            // substring.
            if(!bits.equals(bits.replaceAll(chaining.toString()," "))){
                // The entry at indice+1 is the length and is skipped; the variable list follows
                // it, so three entries are consumed.
                String bitmapVar = data.get(indice+2).toString();
                bitmapVar = bitmapVar.replace('[',' ');
                bitmapVar = bitmapVar.replace(']',' ');
                bitmapVar = bitmapVar.replace(',',';');
                bitmapVar = bitmapVar.trim();
                bits = bits + bitmapVar;
                bitmapVar = null;
                ret = indice+3;
            } else
                ret = indice+1;
            shortcut.setText(bits);
            shortcut();
            chaining = null;
            bitmapFix = null;
            bits = null;
            return ret;
        } catch(Exception e) {
            Log.setExceptionInfo(e);
        }
        return data.size();
    }
}
