/*
 * Swing settings card for sniffer mode. It holds a listen port and the host and port to connect
 * to, kept in the "FIX SNIFFER" settings section. load fills the fields, puts the last good values
 * into blank ones and validates them. save writes the three values only when all checks pass.
 * Focus listeners validate a field when it loses focus; on error they show a message and restore
 * the last good value kept in the old* fields. There is no toggle, so all three fields are always
 * checked.
 */
package com.syvaren.glprobe.protocols.fix.gui.settings;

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

/**
 * Specialisation of the <code>SettingCard</code> component.
 * 
 * It represents the set of parameters that can be set to run the GLProbe in
 * sniffer mode.
 */
public class CardSniffer extends SettingCard implements FocusListener {
	private JTextField tfListenPort = new JTextField();
	private JTextField tfPortConnect = new JTextField();
	private JTextField tfIpConnect = new JTextField();
	private JPanel panelServer = null;
	private JPanel panelClient = null;
	/**
	 * Static, so all instances share one banner reference; each constructor replaces it, and
	 * setBackGroundColor recolours the banner built last.
	 */
	private static Encard encard = null;
	/**
	 * Last values that passed validation, seeded with defaults. Each verify method updates its
	 * value on success and copies it back into the field after a reported error, and load uses
	 * these values for blank settings.
	 */
	private String oldPortConnect = "21111", oldListenPort = "21112";
	private String oldIPConnect = "localhost";

	public CardSniffer() throws BadParametersException {
		TitledBorder border = new TitledBorder(
				BorderFactory.createEtchedBorder( Color.white, new Color(
						134, 134, 134 ) ), "Sniffer" );

		this.setBorder( border );
		this.setLayout( new GridBagLayout() );

		panelServer = new JPanel();
		panelServer.setLayout( new GridLayout( 0, 2 ) );
		TitledBorder borderServer = new TitledBorder(
				BorderFactory.createEtchedBorder( Color.white, new Color(
						134, 134, 134 ) ), "Server settings" );
		panelServer.setBorder( borderServer );
		JLabel labelListenPort = new JLabel( "Listen port" );
		labelListenPort.setFont( SettingsFrame.FONT_LABEL );
		panelServer.add( labelListenPort );
		panelServer.add( tfListenPort );

		panelClient = new JPanel();
		panelClient.setLayout( new GridLayout( 0, 2 ) );
		TitledBorder borderClient = new TitledBorder(
				BorderFactory.createEtchedBorder( Color.white, new Color(
						134, 134, 134 ) ), "Client settings" );
		panelClient.setBorder( borderClient );
		JLabel labelHost = new JLabel( "Host" );
		labelHost.setFont( SettingsFrame.FONT_LABEL );
		panelClient.add( labelHost );
		panelClient.add( tfIpConnect );
		JLabel labelPortToConnect = new JLabel( "Port to connect" );
		labelPortToConnect.setFont( SettingsFrame.FONT_LABEL );
		panelClient.add( labelPortToConnect );
		panelClient.add( tfPortConnect );

		String texte = "This screen allows to setup the connection when the GLProbe is in sniffer mode. ";
		encard = new Encard( texte, 50, Color.darkGray );

		this.setBorder( border );
		// Rows are anchored north. The client panel's weighty of 5.0 against 1.0 and 1.0 gives it
		// five sevenths of any extra height, which keeps the rows near the top.
		GBL.addComponent( encard, this, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL,
				GridBagConstraints.NORTH, 1.0, 1.0 );

		GBL.addComponent( panelServer, this, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL,
				GridBagConstraints.NORTH, 1.0, 1.0 );
		GBL.addComponent( panelClient, this, 0, 2, 1, 1, GridBagConstraints.HORIZONTAL,
				GridBagConstraints.NORTH, 1.0, 5.0 );

		// focusGained selects the text and focusLost runs the matching verify method with messages
		// on.
		tfIpConnect.addFocusListener( this );
		tfListenPort.addFocusListener( this );
		tfPortConnect.addFocusListener( this );
	}

	public void save() throws BadParametersException {
		// The superclass save runs first. The three values are written only if every check passes;
		// otherwise each failing check has shown its message and restored its field.
		super.save();
		if ( hasValidData( true ) ) {
			SettingsManager.setProperty( "FIX SNIFFER", "Host", tfIpConnect.getText() );
			SettingsManager.setProperty( "FIX SNIFFER", "Port to connect", tfPortConnect.getText() );
			SettingsManager.setProperty( "FIX SNIFFER", "Listen port", tfListenPort.getText() );
		}
	}

	public void load() throws BadParametersException {
		super.load();
		tfIpConnect.setText( SettingsManager.getProperty( "FIX SNIFFER", "Host" ) );
		tfPortConnect.setText( SettingsManager.getProperty( "FIX SNIFFER", "Port to connect" ) );
		tfListenPort.setText( SettingsManager.getProperty( "FIX SNIFFER", "Listen port" ) );
		// Blank settings fall back to the defaults or the last good values before validation.
		if ( tfIpConnect.getText().trim().equals( "" ) ) {
			tfIpConnect.setText( oldIPConnect );
		}
		if ( tfPortConnect.getText().trim().equals( "" ) ) {
			tfPortConnect.setText( oldPortConnect );
		}
		if ( tfListenPort.getText().trim().equals( "" ) ) {
			tfListenPort.setText( oldListenPort );
		}
		// Error messages can appear during loading. On success the loaded values become the new
		// fallbacks.
		if ( hasValidData( true ) ) {
			oldIPConnect = tfIpConnect.getText();
			oldPortConnect = tfPortConnect.getText();
			oldListenPort = tfListenPort.getText();
		}
	}

	private boolean verifyIPConnect( boolean displayErrorMessage ) {
		// Only blank text is rejected. Any other host string is accepted without checking its
		// form.
		if ( tfIpConnect.getText().trim().equals( "" ) ) {
			if ( displayErrorMessage ) {
				FrameMessageErreur.show( "Host cannot be empty", this );
				tfIpConnect.setText( oldIPConnect );
			}
			return false;
		}
		else {
			oldIPConnect = tfIpConnect.getText();
			return true;
		}
	}

	private boolean verifyPortConnect( boolean displayErrorMessage ) {
		// Unlike the server card's P3 port, a blank port here is an error, reported when messages
		// are on.
		if ( tfPortConnect.getText().trim().equals( "" ) ) {
			if ( displayErrorMessage ) {
				FrameMessageErreur.show( "Port to connect cannot be empty", this );
				tfPortConnect.setText( oldPortConnect );
			}
			return false;
		}
		else {
			int port;
			try {
				// The text is parsed untrimmed, so " 80" counts as not a number. "65536" parses
				// but fails the upper bound. Values from 0 to 65535 pass.
				port = Integer.parseInt( tfPortConnect.getText() );
			}
			catch ( Exception e ) {
				if ( displayErrorMessage ) {
					FrameMessageErreur.show( "Port to connect must be a number", this );
					tfPortConnect.setText( oldPortConnect );
				}
				return false;
			}
			if ( port < 0 ) {
				if ( displayErrorMessage ) {
					FrameMessageErreur.show( "Port to connect must be positif)", this );
					tfPortConnect.setText( oldPortConnect );
				}
				return false;
			}
			else if ( port > 65535 ) {
				if ( displayErrorMessage ) {
					FrameMessageErreur.show( "Port to connect must less than 65536 (ISO)" ,
							this );
					tfPortConnect.setText( oldPortConnect );
				}
				return false;
			}
			else {
				oldPortConnect = tfPortConnect.getText();
				return true;
			}
		}
	}

	private boolean verifyListenPort( boolean displayErrorMessage ) {
		// Same rules as verifyPortConnect: blank, non-numeric, negative or above 65535 fails; on a
		// reported error the field gets back its last good value.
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

	/**
	 * Recolours the card, both panels and the shared banner; the text fields keep their own
	 * colour.
	 */
	public void setBackGroundColor( Color backColor ) {
		this.setBackground( backColor );
		panelClient.setBackground( backColor );
		panelServer.setBackground( backColor );
		encard.setBackground( backColor );
	}

	/**
	 * Affects only the three text fields; their enabled state and the layout stay as they are.
	 */
	public void setEditable( boolean state ) {
		tfListenPort.setEditable( state );
		tfPortConnect.setEditable( state );
		tfIpConnect.setEditable( state );
	}

	public boolean hasValidData( boolean displayErrorMessage ) {
		// All three checks run before the results are combined, so every invalid field is reported
		// and restored, not just the first one.
		boolean ret1 = verifyIPConnect( displayErrorMessage );
		boolean ret2 = verifyListenPort( displayErrorMessage );
		boolean ret3 = verifyPortConnect( displayErrorMessage );
		if ( ret1 && ret2 && ret3 )
			return true;
		else
			return false;
	}

	public Color getBackGroundColor() {
		return this.getBackground();
	}

	public void focusGained( FocusEvent fe ) {
		// Selects the whole text so that typing replaces the value.
		if ( fe.getSource() instanceof JTextField ) {
			JTextField tf = (JTextField) fe.getSource();
			tf.setSelectionStart( 0 );
			tf.setSelectionEnd( tf.getText().length() );
		}
	}

	public void focusLost( FocusEvent fe ) {
		// Validates only the field that lost focus. The result is ignored because the verify
		// method has already handled the error.
		if ( fe.getSource() == tfIpConnect ) {
			verifyIPConnect( true );
		}
		if ( fe.getSource() == tfPortConnect ) {
			verifyPortConnect( true );
		}
		if ( fe.getSource() == tfListenPort ) {
			verifyListenPort( true );
		}
	}

	public void refresh() throws BadParametersException {
		super.refresh();
		// After the superclass refresh, focus goes to the listen-port field.
		tfListenPort.requestFocus();
	}
}
