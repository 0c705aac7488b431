/*
 * Edits the sniffer-mode connection settings: a listen port for the server side, and a host and
 * port for the client side, all stored in the "GL SNIFFER" section through SettingsManager. load
 * fills the three text fields from the settings, puts back the last accepted value for any blank
 * field, then validates them. save writes the fields back only when all three pass validation.
 * Each field is also checked when it loses focus; a failed check shows an error and restores the
 * field from the matching old* field. Every successful check updates that old* field.
 */
package com.syvaren.glprobe.protocols.gl.gui.settings;

import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.settings.SettingsManager;
import com.syvaren.framework.tools.Encard;
import com.syvaren.framework.tools.FrameMessageErreur;
import com.syvaren.framework.tools.GBL;
import com.syvaren.glprobe.common.settings.SettingCard;
import com.syvaren.glprobe.common.settings.SettingsFrame;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class CardSniffer extends SettingCard implements FocusListener
{
	private JTextField tfListenPort = new JTextField();
	private JTextField tfPortConnect = new JTextField();
	private JTextField tfIpConnect = new JTextField();
	private JPanel panelServer = null;
	private JPanel panelClient = null;
	/**
	 * Static, so every CardSniffer instance shares this box and each constructor call replaces it;
	 * setBackGroundColor colours whichever box was built last.
	 */
	private static Encard encard = null;
	/**
	 * The three old* fields serve as fallbacks for blank settings on load and as restore values
	 * after a failed check. These start-up defaults are overwritten by each successful verify
	 * call.
	 */
	private String oldPortConnect = "21111";
	private String oldListenPort = "21112";
	private String oldIPConnect = "localhost";
	/**
	 * Constructor
	 *
	 */
	public CardSniffer() throws BadParametersException 
	{
		TitledBorder border = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134)),"Sniffer");
		setBorder(border);
		setLayout(new GridBagLayout());
		panelServer = new JPanel();
		panelServer.setLayout(new GridLayout(0, 2));
		TitledBorder borderServer=new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134)),"Server settings");
		panelServer.setBorder(borderServer);
		JLabel labelListenPort = new JLabel("Listen port");
		labelListenPort.setFont(SettingsFrame.FONT_LABEL);
		panelServer.add(labelListenPort);
		panelServer.add(tfListenPort);
		panelClient = new JPanel();
		panelClient.setLayout(new GridLayout(0, 2));
		TitledBorder borderClient=new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134)),"Client settings");
		panelClient.setBorder(borderClient);
		JLabel labelHost = new JLabel("Host");
		labelHost.setFont(SettingsFrame.FONT_LABEL);
		panelClient.add(labelHost);
		panelClient.add(tfIpConnect);
		JLabel labelPortToConnect = new JLabel("Port to connect");
		labelPortToConnect.setFont(SettingsFrame.FONT_LABEL);
		panelClient.add(labelPortToConnect);
		panelClient.add(tfPortConnect);
		String texte = "This screen allows to setup the connection when the GLProbe is in sniffer mode. " ;
		encard = new Encard(texte,50, Color.darkGray);
		
		setBorder(border);
		GBL.addComponent(encard,this,0,0,1,1,GridBagConstraints.HORIZONTAL,GridBagConstraints.NORTH,1,1);
		GBL.addComponent(panelServer,this,0,1,1,1,GridBagConstraints.HORIZONTAL,GridBagConstraints.NORTH,1,1);
		GBL.addComponent(panelClient,this,0,2,1,1,GridBagConstraints.HORIZONTAL,GridBagConstraints.NORTH,1,5);
		// Registering this card on all three fields routes their focus events into focusGained
		// (select all text) and focusLost (validate that field).
		tfIpConnect.addFocusListener(this);
		tfListenPort.addFocusListener(this);
		tfPortConnect.addFocusListener(this);
		
	}

	/**
	 * save method
	 */
	public void save() throws BadParametersException 
	{
		// Call super Class method
		super.save();
		// When the new data is set valid
		if (hasValidData(true) == true) 
		{
			// Saving all data in the settings file
			SettingsManager.setProperty("GL SNIFFER","Host",tfIpConnect.getText());
			// The hasValidData(true) guard above has already shown an error and restored each
			// invalid field, but it then returns false, so nothing is written in that pass.
			SettingsManager.setProperty("GL SNIFFER","Port to connect",tfPortConnect.getText());
			SettingsManager.setProperty("GL SNIFFER","Listen port",tfListenPort.getText());
		}
		
	}

	/**
	 * Load method
	 */
	public void load() throws BadParametersException
	{
		// Call super Class method
		super.load();
        // Each key is read into its field first; the blank checks below then substitute the last
        // accepted value for anything empty or whitespace-only.
        tfIpConnect.setText(SettingsManager.getProperty("GL SNIFFER","Host"));
        tfPortConnect.setText(SettingsManager.getProperty("GL SNIFFER","Port to connect"));
        tfListenPort.setText(SettingsManager.getProperty("GL SNIFFER","Listen port"));
		// For example, with an empty "Port to connect" on first load, the field becomes 21111
		// before validation runs.
		if (tfIpConnect.getText().trim().equals("") == true) tfIpConnect.setText(oldIPConnect);
		if (tfPortConnect.getText().trim().equals("") == true) tfPortConnect.setText(oldPortConnect);
		if (tfListenPort.getText().trim().equals("") == true) tfListenPort.setText(oldListenPort);
		// If datas are valid we save
        if(hasValidData(true))
        {
        	oldIPConnect = tfIpConnect.getText();
        	oldPortConnect = tfPortConnect.getText();
        	oldListenPort = tfListenPort.getText(); 
        }
	}
		
	/**
	 * Checks the host field
	 * @param displayErrorMessage shows an error and restores the last value when invalid
	 * @return True if the host is not empty or False else
	 */
	private boolean verifyIPConnect(boolean displayErrorMessage) 
	{
		// The host is only checked for emptiness after trimming; any non-blank text, such as
		// "abc", is accepted.
		if(tfIpConnect.getText().trim().equals(""))
		{
			if (displayErrorMessage == true)
			{
				FrameMessageErreur.show("Host cannot be empty",this);
				tfIpConnect.setText(oldIPConnect);
			}
			return false;
		}
		// Recording the accepted text here is what lets a later failed check restore this value.
		oldIPConnect = tfIpConnect.getText();
		return true;
	}
	private boolean verifyPortConnect(boolean displayErrorMessage) 
	{
		if(tfPortConnect.getText().trim().equals("")) 
		{
			if (displayErrorMessage == true)
			{
				FrameMessageErreur.show("Port to connect cannot be empty",this);
				tfPortConnect.setText(oldPortConnect);
			}
			return false;
		}
		int port;
		try 
		{
			// parseInt does not trim, so " 80" fails here as "not a number" even though the blank
			// check above passed.
			port = Integer.parseInt(tfPortConnect.getText());
		} 
		catch (Exception e1) 
		{
			if (displayErrorMessage == true)
			{
				FrameMessageErreur.show("Port to connect must be a number",this);
				tfPortConnect.setText(oldPortConnect);
			}
			return false;
		}
		// Together with the next check, this accepts 0 to 65535: 0 and 65535 pass, while -1 and
		// 65536 fail. When displayErrorMessage is false, the field keeps its invalid text.
		if(port<0)
		{
			if (displayErrorMessage == true)
			{
				FrameMessageErreur.show("Port to connect must be positif)",this);
				tfPortConnect.setText(oldPortConnect);
			}
			return false;
		}
		if(port>=65536)
		{
			if (displayErrorMessage == true)
			{
				FrameMessageErreur.show("Port to connect must less than 65536 (ISO)",this);
				tfPortConnect.setText(oldPortConnect);
			}
			return false;
		}
		oldPortConnect = tfPortConnect.getText();
		return true;
	}
	/**
	 * Applies the same blank, numeric and 0–65535 checks as verifyPortConnect, restoring from
	 * oldListenPort on failure.
	 */
	private boolean verifyListenPort(boolean displayErrorMessage) 
	{
		if(tfListenPort.getText().trim().equals("")) 
		{
			if (displayErrorMessage == true)
			{
				FrameMessageErreur.show("Listen port cannot be empty",this);
				tfListenPort.setText(oldListenPort);
			}
			return false;
		}
		int port;
		try 
		{
			port = Integer.parseInt(tfListenPort.getText());
		} 
		catch (Exception e1) 
		{
			if (displayErrorMessage == true)
			{
				FrameMessageErreur.show("Listen port must be a number",this);
				tfListenPort.setText(oldListenPort);
			}
			return false;
		}
		if(port<0)
		{
			if (displayErrorMessage == true)
			{
				FrameMessageErreur.show("Listen port must be positif)",this);
				tfListenPort.setText(oldListenPort);
			}
			return false;
		}
		if(port>=65536)
		{
			if (displayErrorMessage == true)
			{
				FrameMessageErreur.show("Listen port must less than 65536 (ISO)",this);
				tfListenPort.setText(oldListenPort);
			}
			return false;
		}
		oldListenPort = tfListenPort.getText();
		return true;
	}
	/**
	 * Set Background Color
	 * @param backColor Color of the background
	 */
	public void setBackGroundColor(Color backColor)
	{
		setBackground(backColor);		
		panelClient.setBackground(backColor);
		panelServer.setBackground(backColor);
		encard.setBackground(backColor);

	}
	/**
	 * Toggles editing on all three input fields together; labels and panels are unaffected.
	 */
	public void setEditable(boolean state)
	{
		tfListenPort.setEditable(state);
		tfPortConnect.setEditable(state);
		tfIpConnect.setEditable(state);
	}
	/**
	 * Checks all fields of the card
	 */
	public boolean hasValidData(boolean displayErrorMessage) 
	{
		// The three checks are separate statements so that all of them run. Each invalid field
		// therefore gets its own message and restore; a single && expression would stop at the
		// first failure.
		boolean ret1 = verifyIPConnect(displayErrorMessage);
		boolean ret2 = verifyListenPort(displayErrorMessage);
		boolean ret3 = verifyPortConnect(displayErrorMessage);
		if(ret1&&ret2&&ret3)
		{
			return true;
		}
		return false;
		
	}
	/**
	 * @return Returns the background color of the card
	 */
	public Color getBackGroundColor() 
	{
		return this.getBackground();
	}
	/**
	 * @see FocusListener
	 */
	public void focusGained(FocusEvent fe)
	{
		// Selecting the whole text on focus lets typing replace the current value.
		if(fe.getSource() instanceof JTextField)
	    {
	        JTextField tf = (JTextField)fe.getSource();
	        tf.setSelectionStart(0);
	        tf.setSelectionEnd(tf.getText().length());
	    }   
	}
	/**
	 * @see FocusListener
	 */
    public void focusLost(FocusEvent fe)
    {
    	// Only the field that lost focus is validated, with messages shown, so the user is told
    	// about a bad value as soon as they leave the field.
    	if (fe.getSource() == tfIpConnect) verifyIPConnect(true);
    	if (fe.getSource() == tfPortConnect) verifyPortConnect(true);
    	if (fe.getSource() == tfListenPort) verifyListenPort(true);
    }   
    public void refresh(SettingsManager settingsManager) throws BadParametersException
	{
		super.refresh();
		// Putting focus on the listen port means that field is validated by focusLost as soon as
		// the user moves away from it.
		tfListenPort.requestFocus();
	}


}
