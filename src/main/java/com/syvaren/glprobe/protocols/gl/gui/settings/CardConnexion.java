/*
 * Stacks the client, server and sniffer settings cards in a CardLayout and, on each refresh, shows
 * the one matching the saved GL running mode. load, save, setBackGroundColor and setEditable go to
 * all three cards whichever is showing, so each card loads and saves regardless of the current
 * mode.
 */
package com.syvaren.glprobe.protocols.gl.gui.settings;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.settings.SettingsManager;
import com.syvaren.glprobe.common.settings.SettingCard;

import java.awt.CardLayout;
import java.awt.Color;

public class CardConnexion
    extends SettingCard {

// Panel param client/ serveur /rien

  private CardClient cardClient = null;
  private CardServer cardServer = null;
  private CardSniffer cardSniffer = null;
  private CardLayout cardLayout = new CardLayout();

  public CardConnexion() throws BadParametersException {
    // Any failure while building the sub-cards is logged rather than thrown.
    try {
      cardClient = new CardClient();
      cardServer = new CardServer();
      cardSniffer = new CardSniffer();

      // Ajout des composants
      this.setLayout(cardLayout);
      // refresh selects cards by these same name strings.
      add(cardClient, "GL CLIENT");
      add(cardServer, "GL SERVER");
      add(cardSniffer, "GL SNIFFER");
    }
    catch (Exception e) {
      Log.setExceptionInfo(e);
    }
  }

  public void refresh() throws BadParametersException {
    super.refresh();

    // 0 = server, 1 = sniffer (default), 2 = client
    int mode = 1;

    String modeString = SettingsManager.getProperty("COMMON",
        "GL runningMode");
    if (modeString != null) {
      try {
        // Text that is not a number keeps the sniffer default; a number other than 0, 1 or 2
        // reaches the default branch and leaves whichever card was already showing.
        mode = Integer.parseInt(modeString);
      }
      catch (Exception exc) {}
    }

    switch (mode) {
      case 2:
        this.cardLayout.show(this, "GL CLIENT");
        break;
      case 0:
        this.cardLayout.show(this, "GL SERVER");
        break;
      case 1:
        this.cardLayout.show(this, "GL SNIFFER");
        break;
      default:
        break;
    }
    this.validate();
  }

  public void load() throws BadParametersException {
    super.load();
    cardClient.load();
    cardServer.load();
    cardSniffer.load();
  }

  public void save() throws BadParametersException {
    super.save();
    cardClient.save();
    cardServer.save();
    cardSniffer.save();
  }

  public void setBackGroundColor(Color backColor) throws BadParametersException {
    super.setBackGroundColor(backColor);
    this.setBackground(backColor);
    cardClient.setBackGroundColor(backColor);
    cardServer.setBackGroundColor(backColor);
    cardSniffer.setBackGroundColor(backColor);
  }

  public void setEditable(boolean state) {
    cardClient.setEditable(state);
    cardServer.setEditable(state);
    cardSniffer.setEditable(state);
  }
}
