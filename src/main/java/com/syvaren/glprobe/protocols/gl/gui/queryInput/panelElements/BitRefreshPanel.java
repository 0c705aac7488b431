/*
 * Shows a combo box of a bitmap's bit labels next to a free-text value field, so one bit and a
 * value for it can be entered. The constructor walks bits 0 through getLastBit() and records each
 * label's bit number in bitNumbers. getValue writes the selected bit's number and then the text.
 * loadData reads those two entries back, finds the label mapped to that number, selects it and
 * returns the index past both entries, or data.size() on any failure.
 */
package com.syvaren.glprobe.protocols.gl.gui.queryInput.panelElements;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.elements.bitmaps.Bit;
import com.syvaren.framework.protocols.gl.elements.bitmaps.BitRefresh;
import com.syvaren.framework.protocols.gl.xml.BitmapDescription;
import com.syvaren.glprobe.interfaces.FontColorInterface;
import com.syvaren.glprobe.protocols.gl.gui.queryInput.GLQueryForm;
import com.syvaren.glprobe.protocols.gl.gui.queryInput.PanelElement;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTextField;

public class BitRefreshPanel extends PanelElement implements FontColorInterface{
	
	private JTextField value = new JTextField(20);
	private JComboBox label = new JComboBox();
	/**
	 * Maps each bit label to its bit number. If two bits share a label, the later bit number
	 * replaces the earlier one.
	 */
	private Hashtable bitNumbers = new Hashtable();

	public BitRefreshPanel(BitRefresh element, GLQueryForm form ) throws BadParametersException {
		super(element, form);
		BitmapDescription bitmapDescription = element.getBitmapDescription();
		// With no description the panel is left with no layout and no components.
		if(bitmapDescription == null) {
			Log.setDebugInfo("bitmapDescription of bitRefresh is null",this);
			return;
		}
		int nb=bitmapDescription.getLastBit();
		Bit bit = null;
		// Bits run from 0 through getLastBit() inclusive, as in BitmapPanel.
		for(int i=0;i<=nb;i++) {
			bit = bitmapDescription.getBit(new Integer(i));
			// Bit numbers with no definition are skipped, so the combo lists only defined bits.
			if(bit!=null) {
				label.addItem(bit.getLabel());
				bitNumbers.put(bit.getLabel(),new Integer(i));
				bit = null;				
			}
		}
		// Width 0 leaves the width to the two-column GridLayout; 23 is the row height.
		label.setPreferredSize(new Dimension(0,23));
		label.setBackground(getBackground());
		label.setFont(FONT_6);
		setLayout(new GridLayout(0,2));
		add(label);
		add(value);
	}

	public void getValue(Vector values) {
		// The bit number is written before the text; loadData expects the same order.
		values.add(bitNumbers.get(label.getSelectedItem()));
		values.add(value.getText());
	}

    public int loadData(Vector data, int indice) throws BadParametersException {
        super.loadData(data,indice);
        try {
            String text = null;
            Object entry = null;
            // The search below pairs keys() with elements() of the unchanged table, relying on
            // both walking it in the same order.
            Enumeration elements = bitNumbers.elements();
            Enumeration keys = bitNumbers.keys();
            Integer numBit = null;
            try {
                // The entry is parsed from its string form, so an Integer 5 and the string "5"
                // both work. An entry such as "x" is logged, and data.size() is returned so the
                // caller reads no further.
                numBit = new Integer(data.get(indice).toString());
            } catch(Exception e) {
                Log.setError(data.get(indice) +
                    " is an invalid number of bit for the BitRefresh " +
                    element.getLabel());
                return data.size();
            }
            // The loop stops at the first key whose number matches. For example, with {"Power"->3}
            // and an entry of "3", text becomes "Power".
            while(text == null && elements.hasMoreElements()){
                text = (String)keys.nextElement();
                entry = elements.nextElement();
                if(entry != null){
                    if(!entry.toString().equals(numBit.toString()))
                        text = null;
                }
                entry = null;
            }
            // The number parsed, but no defined bit has it.
            if (text == null) {
                Log.setError(data.get(indice) +
                    " is an invalid number of bit for the bitmap of the BitRefresh " +
                    element.getLabel());
                return data.size();
            }
            label.setSelectedItem(text);
            // If the value entry at indice+1 is missing, get throws, and the outer catch returns
            // data.size().
            value.setText(data.get(indice+1).toString());
            return indice+2;            
        } catch(Exception e) {
            Log.setExceptionInfo(e);
        }
        return data.size();
    }
}
