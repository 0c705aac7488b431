/*
 * Shows one checkbox per defined bit of a bitmap in a scrollable grid with an adjustable column
 * count, plus a "Selection" field that lists the selected bit numbers, each followed by ';'. The
 * checks table (checkbox to bit number) is filled on the first refresh and is shared by every
 * other method. Clicking a box, typing in the field, "All" and "Clear" each keep the boxes and the
 * field in step and tell the BitmapPanelListeners which bits changed. getValue writes the selected
 * numbers as one Vector, and loadData turns such a list back into field text.
 */
package com.syvaren.glprobe.protocols.gl.gui.queryInput.panelElements;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.elements.bitmaps.Bit;
import com.syvaren.framework.protocols.gl.elements.bitmaps.Bitmap;
import com.syvaren.framework.protocols.gl.elements.interfaces.BitmapInterface;
import com.syvaren.framework.protocols.gl.elements.interfaces.Element;
import com.syvaren.framework.protocols.gl.xml.BitmapDescription;
import com.syvaren.framework.settings.SettingsManager;
import com.syvaren.framework.tools.GBL;
import com.syvaren.glprobe.interfaces.FontColorInterface;
import com.syvaren.glprobe.interfaces.ImageInterfaces;
import com.syvaren.glprobe.protocols.gl.gui.interfaces.PanelScrollListener;
import com.syvaren.glprobe.protocols.gl.gui.queryInput.GLQueryForm;
import com.syvaren.glprobe.protocols.gl.gui.queryInput.PanelElement;
import com.syvaren.glprobe.protocols.gl.gui.queryInput.panelElements.interfaces.BitmapPanelListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class BitmapPanel extends PanelElement implements ActionListener,PanelScrollListener ,FontColorInterface{
	
	protected static int HEIGHT = 200;
	/**
	 * addColumn accepts a new count only below this, so at most 7 columns are shown.
	 */
	protected static int MAX_COLUMN = 8;
	protected static int NB_COLUMN = 3;
	/**
	 * Keys are the checkboxes and values are their Integer bit numbers. It is filled only when
	 * refresh runs while the table is empty.
	 */
	protected Hashtable checks = new Hashtable();
	protected Vector listeners = new Vector();
	protected PanelScroll panelScroll = null;
	protected JTextField number = new JTextField(new Integer(NB_COLUMN).toString(),5);
	protected JButton add = new JButton(ImageInterfaces.FORM_ICON_UP);
	protected JButton rem = new JButton(ImageInterfaces.FORM_ICON_DOWN);
	protected JTextField shortcut = new JTextField(15);
	protected JButton selectAll = new JButton("All");
	protected JButton clear = new JButton("Clear");

	public BitmapPanel(Element element, GLQueryForm form) throws BadParametersException {

		super(element, form);
		setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134,134,134)),element.getLabel(),TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,FONT_7));
		setLayout(new GridBagLayout());
		// The count changes only through the up and down buttons or the saved setting.
		number.setEditable(false);
		panelScroll = new PanelScroll(this,HEIGHT,true);
		panelScroll.getPanelDown().setLayout(new GridBagLayout());
		panelScroll.getPanelUp().setLayout(new GridBagLayout());
		JPanel panelColumn = new JPanel();
		panelColumn.setLayout(new GridBagLayout());
		JPanel panelShortCut = new JPanel();
		panelShortCut.setLayout(new GridBagLayout());
		GBL.addComponent(new JLabel("Selection: "),panelShortCut,0,0,1,1,GridBagConstraints.NONE,GridBagConstraints.EAST,1.0,1.0);
		GBL.addComponent(shortcut,panelShortCut,1,0,1,1,GridBagConstraints.NONE,GridBagConstraints.NORTH,10.0,1.0);
		GBL.addComponent(selectAll,panelShortCut,2,0,1,1,GridBagConstraints.NONE,GridBagConstraints.NORTH,1,1);
		GBL.addComponent(clear,panelShortCut,3,0,1,1,GridBagConstraints.NONE,GridBagConstraints.NORTH,1,1);
		add.setPreferredSize(new Dimension(20,10));
		rem.setPreferredSize(new Dimension(20,10));
		add.setFocusPainted(false);
		rem.setFocusPainted(false);		
		GBL.addComponent(panelShortCut,panelScroll.getPanelUp(),0,0,1,2,GridBagConstraints.NONE,GridBagConstraints.CENTER,10.0,1.0);
		GBL.addComponent(new JLabel("  Nb columns: "),panelScroll.getPanelUp(),1,0,1,2,GridBagConstraints.NONE,GridBagConstraints.CENTER,1.0,1.0);
		GBL.addComponent(number,panelScroll.getPanelUp(),2,0,1,2,GridBagConstraints.NONE,GridBagConstraints.CENTER,1.0,1.0);
		GBL.addComponent(add,panelScroll.getPanelUp(),3,0,1,1,GridBagConstraints.NONE,GridBagConstraints.SOUTH,1.0,1.0);		
		GBL.addComponent(rem,panelScroll.getPanelUp(),3,1,1,1,GridBagConstraints.NONE,GridBagConstraints.NORTH,1.0,1.0);		
		selectAll.addActionListener(this);
		clear.addActionListener(this);
		add.addActionListener(this);
		rem.addActionListener(this);
		shortcut.addActionListener(this);
		GBL.addComponent(panelScroll,this,0,0,1,1,GridBagConstraints.BOTH,GridBagConstraints.NORTH,1.0,1.0);
		// A saved column count replaces the default. A missing or non-numeric setting makes
		// parseInt throw, and the empty catch keeps the default.
		String param=SettingsManager.getProperty("GL FORM","nb bitmap column");
		try {
			number.setText(Integer.toString(Integer.parseInt(param)));
		}
		catch(Exception e) {}
		// Runs before the panel registers with the form; refresh also calls form.refresh().
		refresh();
		form.addPanelElement(this);
	
	}
	
	/**
	 * Byte length of the bitmap. BitmapPlusPanel overrides this to derive it from the last bit
	 * instead.
	 */
	protected int getLength(){
	    return ((Bitmap)element).getLength();
	}
		
	
	protected void refresh() {
		try {
			// The grid is emptied and rebuilt; after the first pass the same checkbox objects are
			// re-added, so their selections survive a change in column count.
			panelScroll.getPanelDown().removeAll();
			panelScroll.getPanelDown().validate();
			BitmapDescription bd = ((BitmapInterface)element).getBitmapDescription();
			// For versions other than 0 and 1, nbBit stays -1, the loop below does nothing and the
			// grid stays empty.
			int nbBit = -1;
			switch (bd.getVersionInt()) {
			    case 0:
			        nbBit=bd.getLastBit();
			        break;
			    case 1:
			        nbBit=bd.getLastBit();
			        break;
			}
			panelScroll.getPanelDown().setLayout(new GridBagLayout());
			int lastLine=0;
			int nbColumn=Integer.parseInt(number.getText());
			// Rows per column. For version 0 with nbBit=63 and 3 columns: 63*7/8.0/3 = 18.375,
			// giving 18+1 = 19 rows. For version 1: 63/3+1 = 22 rows.
			if(bd.getVersionInt()==0)
			    lastLine=(int)(nbBit*7/8.0/nbColumn)+1;
			else
			    lastLine=nbBit/nbColumn+1;
			panelScroll.getPanelDown().setPreferredSize(new Dimension(0,lastLine*23));
			JCheckBox cb = null;
			Bit bit = null;
			Enumeration enumeration = null, cbs=null;
			// Each box is given the panel width divided by columns+1; before the panel is laid out
			// getWidth() is 0.
			int maxWidth = getWidth()/(nbColumn+1);
			int x = 0, y = 0;
			boolean first = checks.size()==0;
			for(int i=0;i<=nbBit;i++) {
				bit = bd.getBit(new Integer(i));
				if(bit!=null) {
					if(first) {
						cb=new JCheckBox(bit.getLabel());
						cb.setToolTipText(bit.getLabel());
						cb.setPreferredSize(new Dimension(maxWidth,(int)cb.getPreferredSize().getHeight()));
						cb.addActionListener(this);
						checks.put(cb,new Integer(bit.getNum()));
						GBL.addComponent(cb,panelScroll.getPanelDown(),x,y,1,1,GridBagConstraints.BOTH,GridBagConstraints.WEST,1.0,1.0);
					}
					else {
						enumeration = checks.elements();
						cbs = checks.keys();
						// Linear search through checks for the box that holds this bit number,
						// pairing keys() with elements().
						while(enumeration.hasMoreElements() && cb==null) {
							cb = (JCheckBox)cbs.nextElement();
							if(bit.getNum()!=((Integer)enumeration.nextElement()).intValue())
								cb = null;
						}
						GBL.addComponent(cb,panelScroll.getPanelDown(),x,y,1,1,GridBagConstraints.BOTH,GridBagConstraints.WEST,1.0,1.0);
						enumeration = null;
						cbs = null;
					}
					// Fills down a column first. With lastLine=19, bits go to (0,0)…(0,18) and
					// then to (1,0).
					if(++y>=lastLine) {
						y = 0;
						x++;
					}
					bit = null;
				}
				cb = null;
			}
			panelScroll.getPanelDown().validate();
			validate();
			// Widens the form by 20 px while the horizontal scrollbar is visible.
			if(panelScroll.getScrollPane().getHorizontalScrollBar().isShowing()) {
				form.setSize(form.getWidth()+20,form.getHeight());
			}
			form.refresh();
			// Reapplies the Selection text to the boxes, which may be new.
			shortcut();
		}
		catch(Exception e) {
			Log.setExceptionInfo(e);
		}

	}
	
	/**
	 * Null is rejected. The new listener then gets bitChanged for each box already selected, so it
	 * starts in step with the panel.
	 */
	public void addBitmapPanelListener(BitmapPanelListener bitmapPanelListener) throws BadParametersException {
		if(bitmapPanelListener==null)
			throw new BadParametersException("parameter bitmapPanelListener is null");
		listeners.add(bitmapPanelListener);
		Enumeration enumeration = checks.keys();
		JCheckBox cb = null;
		while(enumeration.hasMoreElements()) {
			cb = (JCheckBox)enumeration.nextElement();
			if(cb.isSelected())
				bitmapPanelListener.bitChanged((Integer)checks.get(cb));
			cb = null;
		}

	}
	
	public void removeBitmapPanelListener(BitmapPanelListener bitmapPanelListener) throws BadParametersException {
		if(bitmapPanelListener==null)
			throw new BadParametersException("parameter bitmapPanelListener is null");
		listeners.remove(bitmapPanelListener);

	}	

	public void actionPerformed(ActionEvent e) {
		if(e.getSource()==add)
			addColumn();
		if(e.getSource()==rem)
			remColumn();
		if(e.getSource()==selectAll)
			selectAll();
		if(e.getSource()==clear)
			clear();
		// Checkboxes are recognized by type because they are not kept in fields.
		if(e.getSource() instanceof JCheckBox)
			bitChecked((JCheckBox)e.getSource());
		if(e.getSource()==shortcut)
			shortcut();
	}

	/**
	 * Listeners are told first. Then "n;" is appended when a box is selected, or its first
	 * occurrence is removed when it is cleared, and the list is sorted.
	 */
	private void bitChecked(JCheckBox cb) {
		Integer bit = (Integer)checks.get(cb);
		notifyListener(bit);
		if(cb.isSelected())
			shortcut.setText(shortcut.getText()+bit.intValue()+";");
		else
			shortcut.setText(shortcut.getText().replaceFirst(bit.intValue()+";",""));
		orderCheckList();
	}


	private void notifyListener(Integer bit) {
		for(int i=0;i<listeners.size();i++) {
			((BitmapPanelListener)listeners.get(i)).bitChanged(bit);
		}
	}


	private void addColumn() {
		int nb = Integer.parseInt(number.getText());
		nb++;
		// Out-of-range counts are ignored, but the grid is still rebuilt and the current count is
		// saved.
		if(nb<MAX_COLUMN) {
			number.setText(new Integer(nb).toString());
			number.validate();
		}
		refresh();
		repaint();
		SettingsManager.setProperty("GL FORM","nb bitmap column",number.getText());
	}


	private void remColumn() {
		int nb = Integer.parseInt(number.getText());
		nb--;
		// The lower bound is 1 column.
		if(nb>0) {
			number.setText(new Integer(nb).toString());
			number.validate();
		}
		refresh();
		repaint();
		SettingsManager.setProperty("GL FORM","nb bitmap column",number.getText());
	}

	
	/**
	 * Applies the Selection text to the boxes. Every box is cleared and the old selection is
	 * recorded, each listed bit is then selected, and tokens that fail to parse, name no bit or
	 * repeat are dropped from the text. For example, "2; 5;x;5" becomes "2;5;x;5;", "x;" is then
	 * removed, the second 5 finds its box already selected and one "5;" is removed, which leaves
	 * "2;5;".
	 */
	protected void shortcut() {
		String text = shortcut.getText();
		text = text.replaceAll(" ","");
		if(!text.endsWith(";"))
			text+=";";
		// An empty field becomes ";", which splits into no tokens, so every box ends up cleared.
		String[] tokens = text.split(";");
		Enumeration enumeration = checks.keys();
		Vector oldSelected = new Vector();
		Vector newSelected = new Vector();
		JCheckBox cb;
		while(enumeration.hasMoreElements()) {
			cb = (JCheckBox)enumeration.nextElement();
			if(cb.isSelected())
				oldSelected.add(checks.get(cb));
			cb.setSelected(false);
			cb = null;
		}
		for(int i=0;i<tokens.length;i++) {
			try {
				int num = Integer.parseInt(tokens[i]);
				enumeration = checks.keys();
				boolean isABit = false;
				while(enumeration.hasMoreElements()) {
					cb = (JCheckBox)enumeration.nextElement();
					if(((Integer)checks.get(cb)).intValue()==num) {
						isABit = true;
						if(cb.isSelected()) {
							// A box that is already selected means this token repeats an earlier
							// one.
							text = text.replaceFirst(Pattern.quote(tokens[i]+";"),"");
						}
						else {
							cb.setSelected(true);
							newSelected.add(checks.get(cb));
						}
					}
					cb = null;
				}
				if(!isABit)
					text = text.replaceFirst(Pattern.quote(tokens[i]+";"),"");
				enumeration = null;
			}
			catch(Exception ex) {
				text = text.replaceFirst(Pattern.quote(tokens[i]+";"),"");
			}
		}
		// bitChanged fires once for each bit whose state changed in either direction, as a click
		// would. Bits selected both before and after produce no event.
		for(int i=0;i<oldSelected.size();i++) {
			if(!newSelected.contains(oldSelected.get(i))) {
				for(int j=0;j<listeners.size();j++) {
					((BitmapPanelListener)listeners.get(j)).bitChanged((Integer)oldSelected.get(i));
				}
			}
		}
		for(int i=0;i<newSelected.size();i++) {
			if(!oldSelected.contains(newSelected.get(i))) {
				for(int j=0;j<listeners.size();j++) {
					((BitmapPanelListener)listeners.get(j)).bitChanged((Integer)newSelected.get(i));
				}
			}
		}
		oldSelected = null;
		newSelected = null;
		shortcut.setText(text);
		orderCheckList();
	}


	/**
	 * Tokens are sorted as strings, so "5;10;2;" becomes "10;2;5;".
	 */
	private void orderCheckList() {
		String text = shortcut.getText();
		String[] tokens = text.split(";");
		Arrays.sort(tokens);
		text = "";
		for(int i=0;i<tokens.length;i++) {
			text+=tokens[i]+";";
		}
		shortcut.setText(text);
		text = null;

	}


	protected void selectAll() {
		String s = "";
		Enumeration enumeration = checks.keys();
		JCheckBox cb;
		while(enumeration.hasMoreElements()) {
			cb = (JCheckBox)enumeration.nextElement();
			try {
				cb.setSelected(true);
				s+=checks.get(cb).toString()+";";
			}
			catch(Exception e) {
				Log.setExceptionInfo(e);
			}
			cb = null;
		}
		// Listeners get a single allBitSelected call with every bit number instead of one
		// bitChanged per bit.
		for(int i=0;i<listeners.size();i++) {
			((BitmapPanelListener)listeners.get(i)).allBitSelected(checks.elements());
		}
		shortcut.setText(s);
		orderCheckList();
	}

	
	protected void clear() {
		Enumeration enumeration = checks.keys();
		JCheckBox cb;
		while(enumeration.hasMoreElements()) {
			cb = (JCheckBox)enumeration.nextElement();
			try {
				cb.setSelected(false);
			}
			catch(Exception e) {
				Log.setExceptionInfo(e);
			}
			cb = null;
		}
		// A single noBitSelected call with every bit number, matching selectAll.
		for(int i=0;i<listeners.size();i++) {
			((BitmapPanelListener)listeners.get(i)).noBitSelected(checks.elements());
		}
		shortcut.setText("");
	}	


	/**
	 * The selected numbers go out as one Vector entry, in the table's enumeration order, not
	 * sorted.
	 */
	public void getValue(Vector values) {
		Vector v = new Vector();
		Enumeration checkBoxes = checks.keys();
		JCheckBox cb = null;
		while(checkBoxes.hasMoreElements()) {
			cb = (JCheckBox)checkBoxes.nextElement();
			if(cb.isSelected()) {
				v.add(checks.get(cb));
			}
			cb = null;
		}
		values.add(v);
	}
	
	
	public void refreshPanel() {
		refresh();
	}
		
    /**
     * A list whose string form is like "[1, 5, 9]" becomes "1; 5; 9", and shortcut() removes the
     * spaces. This consumes one entry.
     */
    public int loadData(Vector data, int indice) throws BadParametersException {
        try {
            super.loadData(data,indice);
            String bitmap = data.get(indice).toString();
            bitmap = bitmap.replace('[',' ');
            bitmap = bitmap.replace(']',' ');
            bitmap = bitmap.replace(',',';');
            bitmap = bitmap.trim();
            shortcut.setText(bitmap);
            shortcut();
            bitmap = null;
            return indice+1;
        } catch(Exception e) {
            Log.setExceptionInfo(e);
        }
        return data.size();
    }
}
