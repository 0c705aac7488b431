/*
 * A container card that holds the client, server and sniffer settings cards in a CardLayout and
 * shows only the one that matches the stored FIX running mode. load, save, background color and
 * editability are passed on to all three cards, whichever one is visible. Errors while building
 * the cards are logged instead of thrown.
 */
package com.syvaren.glprobe.protocols.fix.gui.settings;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.settings.SettingsManager;
import com.syvaren.glprobe.common.settings.SettingCard;

import java.awt.CardLayout;
import java.awt.Color;

public class CardConnexion extends SettingCard {


	private CardClient  cardClient  = null;
	private CardServer  cardServer  = null;
	private CardSniffer cardSniffer = null;

	private CardLayout  cardLayout = new CardLayout();


	public CardConnexion() throws BadParametersException {
		super();
		try
		{
			// The names used in add below are the keys that cardLayout.show uses in refresh.
			this.cardClient  = new CardClient();
			this.cardServer  = new CardServer();
			this.cardSniffer = new CardSniffer();
			this.setLayout( cardLayout );
			this.add( this.cardClient,  "FIX CLIENT" );
			this.add( this.cardServer,  "FIX SERVER" );
			this.add( this.cardSniffer, "FIX SNIFFER" );

		}
		catch( Exception e )
		{
			Log.setExceptionInfo(e);
		}
	}




	public void refresh() throws BadParametersException {
		super.refresh();
		// The running mode is read again on each refresh, so the visible card follows the current
		// setting.
		String modeString = SettingsManager.getProperty("COMMON", "FIX runningMode");
		// running mode: 0 = server, 1 = sniffer, 2 = client
		int    mode        = 1;
		// A missing or unparsable value leaves mode at 1, so "abc" shows the sniffer card, while
		// "2" shows the client card.
		if( modeString != null )
		{
			try
			{
				mode = Integer.parseInt( modeString );
			}
			catch(Exception e)
			{}
		}
		// Values other than 0, 1 and 2 match no case, and the card already shown stays visible.
		switch( mode )
		{
			case 0 : cardLayout.show( this, "FIX SERVER" );
					 break;
			case 1 : cardLayout.show( this, "FIX SNIFFER" );
					 break;
			case 2 : cardLayout.show( this, "FIX CLIENT" );
					 break;

		}


	}





	public void load() throws BadParametersException
	{
		super.load();
		// All three cards are loaded and saved, not just the visible one.
		this.cardClient.load();
		this.cardServer.load();
		this.cardSniffer.load();
	}



	public void save() throws BadParametersException
	{
		super.save();
		this.cardClient.save();
		this.cardServer.save();
		this.cardSniffer.save();
	}


	public void setBackGroundColor( Color backColor ) throws BadParametersException
	{
		super.setBackGroundColor( backColor );
		this.setBackground( backColor );
		this.cardClient.setBackGroundColor( backColor );
		this.cardServer.setBackGroundColor( backColor );
		this.cardSniffer.setBackGroundColor( backColor );
	}




    public void setEditable(boolean state)
	{
    	this.cardClient.setEditable( state );
    	this.cardServer.setEditable( state );
		this.cardSniffer.setEditable( state );
    }


}
