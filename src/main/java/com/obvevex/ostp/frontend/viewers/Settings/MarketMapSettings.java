/*
 * Holds the market map pilot flag, address and port as strings, reads them back from workspaces
 * through applySetting and writes them out through getWorkSpaces. Values that are loaded or set
 * through the setters are announced to listeners with indexes 16, 17 and 18. Values typed into the
 * panel reach actionPerformed, which stores them silently.
 */
package com.obvevex.ostp.frontend.viewers.Settings;

import com.obvevex.ostp.clientserver.staticdata.WorkSpace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

 public final class MarketMapSettings extends ColumnSettings2 implements ActionListener  {

	private String enabled = "0";
	private String address = "";
	private String port = "";

	public MarketMapSettings(String id) {
		super(id);
	}

	@Override
	protected final void applySetting(String value, String match) {
		// match is the first token of a component name, so "ADRESS_MMAP_" arrives as "ADRESS" and
		// "ADRESS_MMAP_".startsWith("ADRESS") picks that branch; names containing "PREFS" go to
		// the superclass first.
		if (match.indexOf("PREFS") != -1) {
			super.applySetting(value, match);
		} else if ("ENABLE_MMAP_".startsWith(match)) {
			enabled = value;
			notifyListeners(new PrefChangeEvent(this, enabled, 16));
		} else if ("ADRESS_MMAP_".startsWith(match)) {
			setAddress(value);
		} else if ("PORT_MMAP_PORT_".startsWith(match)) {
			setPort(value);
		}
	}

	@Override
	public final WorkSpace[] getWorkSpaces()
	{	
		Vector v = new Vector();
		// These names must keep the first tokens ENABLE, ADRESS and PORT that applySetting tests,
		// or saved values will not be recognised when read back.
		v.addElement(createWorkSpace("ENABLE_MMAP_", enabled));
		v.addElement(createWorkSpace("ADRESS_MMAP_", address));
		v.addElement(createWorkSpace("PORT_MMAP_PORT_", port));
		
		WorkSpace[] retval = new WorkSpace[v.size()];
		v.copyInto(retval);
		return retval;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		
		if ( source instanceof JCheckBox && e.getActionCommand().equalsIgnoreCase("ENABLE_MMAP") ) 
		{
			final JCheckBox cb = (JCheckBox)source;
			// Stored without notifying listeners, unlike the setters below.
			enabled = cb.isSelected() ? "1" : "0" ;
		}
		else if ( ( source instanceof JTextField ) && e.getActionCommand().equalsIgnoreCase("MMAP_ADRESS") )
		{
			final JTextField tf = (JTextField)e.getSource();
			address = tf.getText();
		}
		else if ( ( source instanceof JTextField ) && e.getActionCommand().equalsIgnoreCase("MMAP_PORT") )
		{
			final JTextField tf = (JTextField)e.getSource();
			port = tf.getText();
		}
	}
	
	public final boolean isEnabled()
	{
		if ( enabled.startsWith("1") )
			return true;
		else
			return false;
	}
	
	public final String getAddress() {
		return address;
	}
	
	public final void setAddress(String intAddress) {
		this.address = intAddress;
		notifyListeners(new PrefChangeEvent(this, address, 17));
	}
	
	public final String getPort() {
		return port;
	}

	public final void setPort(String intPort) {
		this.port = intPort;
		notifyListeners(new PrefChangeEvent(this, port, 18));
	}
}
