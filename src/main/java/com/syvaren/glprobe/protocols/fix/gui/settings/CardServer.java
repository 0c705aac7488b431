/*
 * Swing settings card for server mode: a banner, a listen-port panel, a P3 host and port panel and
 * a "Connect to P3" check-box, stacked top to bottom in a GridBagLayout. load reads the four
 * values from the "FIX SERVER" settings section, puts the last good values into blank fields and
 * validates them. save validates again and writes the values back only when every check passes.
 * The check-box swaps which fields are usable through setP3Activate, and focus listeners validate
 * a field as soon as it loses focus. All these paths share the old* fields as the last good
 * values.
 */
package com.syvaren.glprobe.protocols.fix.gui.settings;

import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.settings.SettingsManager;
import com.syvaren.framework.tools.Encard;
import com.syvaren.framework.tools.FrameMessageErreur;
import com.syvaren.framework.tools.GBL;
import com.syvaren.glprobe.common.settings.SettingCard;
import com.syvaren.glprobe.common.settings.SettingsFrame;
import com.syvaren.glprobe.interfaces.FontColorInterface;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Specialisation of the <code>SettingCard</code> component.
 * 
 * It represents the set of parameters that can be set to run the GLProbe in
 * server mode.
 */
public class CardServer extends SettingCard implements ActionListener,
		FocusListener, FontColorInterface {
	private JTextField tfListenPort = new JTextField();
	private JTextField tfPortP3 = new JTextField();
	private JTextField tfIpP3 = new JTextField();
	private JLabel labelIpP3 = new JLabel( "IP P3" );
	private JLabel labelPortP3 = new JLabel( "Port P3" );
	private JCheckBox cbConnectP3 = new JCheckBox( "Connect to P3" );
	private JPanel panelServer = null;
	private JPanel panelClient = null;
	/**
	 * Static, so every instance shares one banner reference; each constructor replaces it, and
	 * setBackGroundColor recolours whichever banner was built last.
	 */
	private static Encard encard = null;
	/**
	 * Last values that passed validation, seeded with defaults. Each verify method updates its
	 * value on success and copies it back into the field after a reported error, and load uses
	 * these values for blank settings.
	 */
	private String oldPortP3 = "21111", oldListenPort = "21112";
	private String oldIPP3 = "localhost";

	public CardServer() throws BadParametersException {
		TitledBorder border = new TitledBorder(
				BorderFactory.createEtchedBorder( Color.white, new Color(
						134, 134, 134 ) ), "Server" );

		this.setBorder( border );

		labelIpP3.setFont( SettingsFrame.FONT_LABEL );
		labelPortP3.setFont( SettingsFrame.FONT_LABEL );
		panelServer = new JPanel();
		panelServer.setLayout( new GridLayout( 0, 2 ) );
		TitledBorder borderServer = new TitledBorder(
				BorderFactory.createEtchedBorder( Color.white, new Color(
						134, 134, 134 ) ), "Server settings" );
		panelServer.setBorder( borderServer );
		JLabel labelPort = new JLabel( "Listen port" );
		labelPort.setFont( SettingsFrame.FONT_LABEL );
		panelServer.add( labelPort );
		panelServer.add( tfListenPort );

		// The card handles the click itself in actionPerformed, which toggles the field states.
		cbConnectP3.addActionListener( this );

		panelClient = new JPanel();
		panelClient.setLayout( new GridLayout( 0, 2 ) );
		TitledBorder borderClient = new TitledBorder(
				BorderFactory.createEtchedBorder( Color.white, new Color(
						134, 134, 134 ) ), "P3 settings" );
		panelClient.setBorder( borderClient );
		panelClient.add( labelIpP3 );
		panelClient.add( tfIpP3 );
		panelClient.add( labelPortP3 );
		panelClient.add( tfPortP3 );

		JLabel labelConnectP3_1 = new JLabel(
				"Establish a connection between the server and a P3:" );
		labelConnectP3_1.setFont( FontColorInterface.CARDLABEL );

		String texte = "This screen allows to setup the connection when the GLProbe is in server mode. ";
		encard = new Encard( texte, 50, Color.darkGray );

		this.setLayout( new GridBagLayout() );

		// One column, rows 0 to 3: banner, server panel, P3 panel, check-box, each stretched
		// horizontally with equal weights.
		GBL.addComponent( encard, this, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL,
				GridBagConstraints.CENTER, 1.0, 1.0 );

		GBL.addComponent( panelServer, this, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL,
				GridBagConstraints.CENTER, 1.0, 1.0 );
		GBL.addComponent( panelClient, this, 0, 2, 1, 1, GridBagConstraints.HORIZONTAL,
				GridBagConstraints.CENTER, 1.0, 1.0 );
		GBL.addComponent( cbConnectP3, this, 0, 3, 1, 1, GridBagConstraints.HORIZONTAL,
				GridBagConstraints.CENTER, 1.0, 1.0 );

		// focusGained selects the whole text and focusLost runs the matching verify method with
		// messages on.
		tfPortP3.addFocusListener( this );
		tfListenPort.addFocusListener( this );
		tfIpP3.addFocusListener( this );
	}

	/**
	 * Method that can be used to make changes in the card persistent.
	 */
	public void save() throws BadParametersException {
		// The superclass save runs first even when the fields are invalid. With invalid data
		// nothing is written, and each failing check has already shown its message and restored
		// its field.
		super.save();
		if ( hasValidData( true ) ) {
			SettingsManager.setProperty( "FIX SERVER", "Listen port", tfListenPort.getText() );
			SettingsManager.setProperty( "FIX SERVER", "IP P3", tfIpP3.getText() );
			SettingsManager.setProperty( "FIX SERVER", "Port P3", tfPortP3.getText() );
			// Stored as "true" or "false", which load parses back.
			SettingsManager.setProperty( "FIX SERVER", "Connect P3", Boolean.toString( cbConnectP3
					.isSelected() ) );
		}
	}

	/**
	 * Method that can be used to load the properties values in the appropriate
	 * fields of the card.
	 */
	public void load() throws BadParametersException {
		super.load();
		tfListenPort.setText( SettingsManager.getProperty( "FIX SERVER", "Listen port" ) );
		tfIpP3.setText( SettingsManager.getProperty( "FIX SERVER", "IP P3" ) );
		tfPortP3.setText( SettingsManager.getProperty( "FIX SERVER", "Port P3" ) );
		// new Boolean(String) is true only for "true" in any letter case, so a missing or other
		// value leaves the box unchecked.
		cbConnectP3.setSelected( new Boolean( SettingsManager.getProperty( "FIX SERVER",
				"Connect P3" ) ).booleanValue() );
		// Applied before the checks below, so the enabled state tested by verifyIPP3 and
		// verifyPortP3 matches the stored flag.
		setP3Activate( cbConnectP3.isSelected() );
		// Blank settings, such as on a first run, fall back to the defaults or the last good
		// values.
		if ( tfListenPort.getText().trim().equals( "" ) ) {
			tfListenPort.setText( oldListenPort );
		}
		if ( tfPortP3.getText().trim().equals( "" ) ) {
			tfPortP3.setText( oldPortP3 );
		}
		if ( tfIpP3.getText().trim().equals( "" ) ) {
			tfIpP3.setText( oldIPP3 );
		}
		// Any error messages are shown during loading too. On success the loaded values become the
		// new fallbacks.
		if ( hasValidData( true ) ) {
			oldListenPort = tfListenPort.getText();
			oldPortP3 = tfPortP3.getText();
			oldIPP3 = tfIpP3.getText();
		}
	}

	/**
	 * Invoked when the user changes the state of the "Connect to P3"
	 * check-box.
	 */
	public void actionPerformed( ActionEvent e ) {
		if ( e.getSource() == cbConnectP3 ) {
			setP3Activate( cbConnectP3.isSelected() );
		}
	}

	/**
	 * Assigns a new background color to the card.
	 */
	public void setBackGroundColor( Color backColor )
			throws BadParametersException {
		super.setBackGroundColor( backColor );
		this.setBackground( backColor );
		panelServer.setBackground( backColor );
		panelClient.setBackground( backColor );
		cbConnectP3.setBackground( backColor );
		encard.setBackground( backColor );
	}

	public void setP3Activate( boolean state ) {
		// While setEditable(false) has disabled the check-box, this changes nothing. Otherwise,
		// when the box is checked the P3 fields become usable and the listen port is locked, and
		// when it is unchecked the reverse holds.
		if ( cbConnectP3.isEnabled() ) {
			tfIpP3.setEnabled( state );
			tfPortP3.setEnabled( state );
			tfIpP3.setEditable( state );
			tfPortP3.setEditable( state );
			tfListenPort.setEnabled( !state );
			tfListenPort.setEditable( !state );
		}
	}

	public void setEditable( boolean state ) {
		tfPortP3.setEditable( state );
		tfIpP3.setEditable( state );
		tfListenPort.setEditable( state );
		cbConnectP3.setEnabled( state );
	}

	/**
	 * All three checks run before the results are combined, so every field is validated, and may
	 * show a message or be restored, even after an earlier failure.
	 */
	public boolean hasValidData( boolean displayErrorMessage ) {
		boolean ret1 = verifyListenPort( displayErrorMessage );
		boolean ret2 = verifyPortP3( displayErrorMessage );
		boolean ret3 = verifyIPP3( displayErrorMessage );
		if ( ret1 && ret2 && ret3 )
			return true;
		else
			return false;
	}

	private boolean verifyIPP3( boolean displayErrorMessage ) {
		// A disabled IP field, meaning the box is unchecked, always passes. As a side effect,
		// focus moves to the check-box.
		if ( !tfIpP3.isEnabled() ) {
			cbConnectP3.requestFocus();
			return true;
		}
		else {
			// Only blank text is rejected. Any other string is accepted without checking its form
			// and becomes the new fallback.
			if ( tfIpP3.getText().trim().equals( "" ) ) {
				if ( displayErrorMessage ) {
					FrameMessageErreur.show( "IP P3 cannot be empty", this );
					tfIpP3.setText( oldIPP3 );
				}
				return false;
			}
			else {
				oldIPP3 = tfIpP3.getText();
				return true;
			}
		}
	}

	private boolean verifyListenPort( boolean displayErrorMessage ) {
		if ( tfListenPort.getText().trim().equals( "" ) ) {
			if ( displayErrorMessage ) {
				FrameMessageErreur.show( "Listen port cannot be empty", this );
				tfListenPort.setText( oldListenPort );
			}
			return false;
		}
		else {
			int port;
			try {
				// parseInt gets the untrimmed text, so " 80" fails here as not a number. "70000"
				// parses but fails the upper bound below. Values from 0 to 65535 pass.
				port = Integer.parseInt( tfListenPort.getText() );
			}
			catch ( Exception e ) {
				if ( displayErrorMessage ) {
					FrameMessageErreur.show( "Listen port must be a number", this );
					tfListenPort.setText( oldListenPort );
				}
				return false;
			}
			if ( port < 0 ) {
				if ( displayErrorMessage ) {
					FrameMessageErreur.show( "Listen port must be positif)", this );
					tfListenPort.setText( oldListenPort );
				}
				return false;
			}
			else if ( port > 65535 ) {
				if ( displayErrorMessage ) {
					FrameMessageErreur.show( "Listen port must less than 65536 (ISO)",
							this );
					tfListenPort.setText( oldListenPort );
				}
				return false;
			}
			else {
				oldListenPort = tfListenPort.getText();
				return true;
			}
		}
	}

	private boolean verifyPortP3( boolean displayErrorMessage ) {
		// Same rule as verifyIPP3: a disabled P3 port always passes and focus moves to the
		// check-box.
		if ( !tfPortP3.isEnabled() ) {
			cbConnectP3.requestFocus();
			return true;
		}
		else {
			// Unlike the listen port, a blank P3 port is not an error: the last good value is put
			// back silently and the check passes, even when messages are off.
			if ( tfPortP3.getText().trim().equals( "" ) ) {
				tfPortP3.setText( oldPortP3 );
				return true;
			}
			else {
				int port;
				try {
					port = Integer.parseInt( tfPortP3.getText() );
				}
				catch ( Exception e ) {
					if ( displayErrorMessage ) {
						FrameMessageErreur.show( "Port P3 must be a number", this );
						tfPortP3.setText( oldPortP3 );
					}
					return false;
				}
				// Same range as the listen port: 0 to 65535 inclusive.
				if ( port < 0 ) {
					if ( displayErrorMessage ) {
						FrameMessageErreur.show( "Port P3 must be positif)", this );
						tfPortP3.setText( oldPortP3 );
					}
					return false;
				}
				else if ( port > 65535 ) {
					if ( displayErrorMessage ) {
						FrameMessageErreur.show( "Port P3 must less than 65536 (ISO)",
								this );
						tfPortP3.setText( oldPortP3 );
					}
					return false;
				}
				else {
					oldPortP3 = tfPortP3.getText();
					return true;
				}
			}
		}
	}

	public Color getBackGroundColor() {
		return this.getBackground();
	}

	public void focusGained( FocusEvent fe ) {
		if ( fe.getSource() instanceof JTextField ) {
			JTextField tf = (JTextField) fe.getSource();
			// Selects all the text so that typing replaces the value.
			tf.setSelectionStart( 0 );
			tf.setSelectionEnd( tf.getText().length() );

		}
	}

	public void focusLost( FocusEvent fe ) {
		// Only the field that lost focus is checked. The result is ignored because the verify
		// method has already shown a message and restored the old value on error.
		if ( fe.getSource() == tfListenPort ) {
			verifyListenPort( true );
		}
		if ( fe.getSource() == tfPortP3 ) {
			verifyPortP3( true );
		}
		if ( fe.getSource() == tfIpP3 ) {
			verifyIPP3( true );
		}
	}

	public void refresh() throws BadParametersException {
		super.refresh();
		// After the superclass refresh, focus is requested for the listen-port field.
		tfListenPort.requestFocus();
	}
}
