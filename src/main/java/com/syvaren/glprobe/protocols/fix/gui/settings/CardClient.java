/*
 * A settings card for the FIX client mode, where the user edits the server host and port. load
 * reads them from the "FIX CLIENT" section of SettingsManager, and save writes them back there.
 * Each field is checked when it loses focus and again before saving. A checked value that passes
 * is kept in oldIPServer or oldPortServer, and a rejected value is put back to that kept value
 * when an error message is shown.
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

public class CardClient extends SettingCard implements FocusListener {

	private JTextField tfPortServer              = new JTextField();
	private JTextField tfIpServer                = new JTextField();


	private JPanel panelServer                   = null;


	private Encard   encard            = null;
	private Encard   encardConnection  = null;

	/**
	 * Last accepted values. They start as these defaults, fill empty fields in load, and replace
	 * rejected input after an error message.
	 */
	private String oldIPServer   = "localhost";
	private String oldPortServer = "21111";


	public CardClient() throws BadParametersException
	{
		super();
		TitledBorder border = new TitledBorder( BorderFactory.createEtchedBorder( Color.white, new Color(134, 134, 134)), "Client");

		panelServer = new JPanel();
		panelServer.setLayout( new GridLayout(0, 2) );
		TitledBorder borderServer = 
			new TitledBorder( BorderFactory.createEtchedBorder( Color.white, new Color(134, 134, 134)), "Server settings");
		panelServer.setBorder( borderServer );
		JLabel labelHost=new JLabel("Host");
		labelHost.setFont(SettingsFrame.FONT_LABEL);
		panelServer.add( labelHost );
		panelServer.add( tfIpServer);
		JLabel labelPort=new JLabel("Port to connect");
		labelPort.setFont(SettingsFrame.FONT_LABEL);
		panelServer.add( labelPort );
		panelServer.add( tfPortServer );
		
		// Help text shown under the server panel, built by appending pieces into one sentence.
		String texteConnection = "when the following option is activate, the ";
		texteConnection        = new StringBuffer( texteConnection ).
									   append( "client establish a logical connection after ").toString();
		texteConnection        = new StringBuffer( texteConnection ).
									   append( "having established a physical connection ").toString();
		this.encardConnection  = new Encard( texteConnection, 50, Color.darkGray, BorderFactory.createEmptyBorder());
		
		String texte = "This screen allows to setup the connection when the GLProbe is in client mode. ";		
		this.encard = new Encard( texte, 50, Color.darkGray );


		setBorder( border );
		setLayout( new GridBagLayout() );
		GBL.addComponent( this.encard,  this,		0, 0, 1, 1,	GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1, 2  );
		GBL.addComponent( panelServer,  this,		0, 1, 1, 1,	GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1, 2  );
		GBL.addComponent( this.encardConnection,  this,		0, 3, 1, 1,	GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1, 1  );
		// The card listens to both fields so it can select their text on focus and check them when
		// focus leaves.
		tfIpServer.addFocusListener(this);
		tfPortServer.addFocusListener(this);


	}




	public void save() throws BadParametersException {
		// Values are stored only when both fields pass; otherwise an error is shown and the fields
		// are reset, and nothing is written for this card.
		super.save();
		if( this.hasValidData( true ) )
		{
			SettingsManager.setProperty( "FIX CLIENT", "Port to connect", this.tfPortServer.getText() );
			SettingsManager.setProperty( "FIX CLIENT", "Host", this.tfIpServer.getText() );
		}
	}




	public void load() throws BadParametersException
	{
		super.load();
		this.tfPortServer.setText( SettingsManager.getProperty( "FIX CLIENT", "Port to connect" ) );
		this.tfIpServer.setText(   SettingsManager.getProperty( "FIX CLIENT", "Host" ) );
		
		// A missing or blank stored value falls back to the last accepted one, so the first load
		// with no saved settings shows localhost and 21111.
		if( this.tfPortServer.getText().trim().equals(""))
			this.tfPortServer.setText( oldPortServer);

		if( this.tfIpServer.getText().trim().equals(""))
			this.tfIpServer.setText( oldIPServer );

		// Passing validation here refreshes oldPortServer and oldIPServer from the loaded text.
		if( this.hasValidData( true ) )
		{
			oldPortServer  = this.tfPortServer.getText();
			oldIPServer    = this.tfIpServer.getText();
		}



	}


	public void setBackGroundColor( Color backColor )
	{
		this.setBackground( backColor );
		this.panelServer.setBackground( backColor );
		this.encard.setBackground( backColor );
		this.encardConnection.setBackground( backColor );
	}




    public void setEditable(boolean state)
	{
		this.tfPortServer.setEditable( state );
		this.tfIpServer.setEditable( state );
    }




	public boolean hasValidData( boolean displayErrorMessage )
	{
		// Both checks always run, with no short-circuit, so both fields are reset and a message
		// can appear for each.
		boolean portValid = this.verifyPortServer( displayErrorMessage );
		boolean ipValid   = this.verifyIPServer( displayErrorMessage );
		if( portValid && ipValid ) return true;
		return false;
	}



	/**
	 * The host is only checked for being non-blank; any other text is accepted and becomes the new
	 * fallback.
	 */
	private boolean verifyIPServer( boolean displayErrorMessage )
	{
		if( this.tfIpServer.getText().trim().equals("") )
		{
			if( displayErrorMessage )
			{
				FrameMessageErreur.show( "Host cannot be empty", this );
				this.tfIpServer.setText( this.oldIPServer );
			}
			this.tfIpServer.validate();
			return false;
		}
		this.oldIPServer = this.tfIpServer.getText();
		return true;
	}



	/**
	 * The checks run in order: non-blank, parses as an int, not negative, at most 65535. The first
	 * failure returns false. For example "70000" parses but fails the upper bound, and "0" passes.
	 */
	private boolean verifyPortServer( boolean displayErrorMessage )
	{
		if( tfPortServer.getText().trim().equals( "" ) )
		{
			if( displayErrorMessage )
			{
				FrameMessageErreur.show( "Port to connect cannot be empty", this );
				this.tfPortServer.setText( this.oldPortServer );
			}
			return false;
		}


		int port;
		try
		{
			// A non-numeric value such as "abc" throws here and is rejected as not a number.
			port = Integer.parseInt( tfPortServer.getText() );
		}
		catch (Exception e)
		{
			if( displayErrorMessage )
			{
				FrameMessageErreur.show( "Port to connect must be a number", this );
				this.tfPortServer.setText( this.oldPortServer );	
			}
			return false;
		}
		
		if( port < 0)
		{
			if( displayErrorMessage )
			{
				FrameMessageErreur.show( "Port to connect must be positif)", this );
				this.tfPortServer.setText( this.oldPortServer );	
			}
			return false;
		}
		
		if( port > 65535  )
		{
			if( displayErrorMessage )
			{
				FrameMessageErreur.show( "Port to connect must less than 65536 (ISO)", this );
				this.tfPortServer.setText( this.oldPortServer );
			}
			return false;
		}

		// Reached only when every check passes, so oldPortServer only ever holds a blank-free
		// value that parses in 0..65535.
		this.oldPortServer = this.tfPortServer.getText();
		return true;
	}






	/**
	 * Selects the whole text on focus so that typing replaces the old value.
	 */
	public void focusGained( FocusEvent fe )
	{
		if( fe.getSource() instanceof JTextField )
		{
	 		JTextField tf = (JTextField)fe.getSource();
			tf.setSelectionStart( 0 );
			tf.setSelectionEnd( tf.getText().length() );
		}
	}


    /**
     * Each field is checked only when its own focus is lost, with the error message turned on.
     */
    public void focusLost( FocusEvent fe )
	{
		if( fe.getSource() == tfIpServer )
			verifyIPServer( true );
		if( fe.getSource() == tfPortServer )
			verifyPortServer( true );

	}


	public void refresh() throws BadParametersException {
		super.refresh();
		// Puts the cursor in the host field whenever the card is refreshed.
		this.tfIpServer.requestFocus();
	}


}
