/*
 * Settings card for client mode, with a host field, a port field and a logical-connection check
 * box, loaded from and saved to the GL CLIENT settings section. verifyIPServer and
 * verifyPortServer each keep a last-good value in oldIPServer or oldPortServer. When showing an
 * error, they put that value back into the field. Fields are checked as they lose focus, on load
 * and on save, and save writes nothing unless both pass. CardConnexion forwards load, save,
 * setBackGroundColor and setEditable to this card.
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
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class CardClient
    extends SettingCard
    implements FocusListener {

// Panel config client gl

  private JTextField tfPortServer = new JTextField();
  private JTextField tfIpServer = new JTextField();
  private JCheckBox logicalConnect = new JCheckBox("Logical connection");
  private JPanel panelServer = null;

  private Encard encard = null;
  private Encard encardConnection = null;

  /**
   * Last-good values; these defaults fill blank fields on load and replace bad input before any
   * valid value has been seen.
   */
  private String oldIPServer = "localhost";
  private String oldPortServer = "21111";

  public CardClient() throws BadParametersException {

    TitledBorder border = new TitledBorder(BorderFactory.createEtchedBorder(
        Color.white, new Color(134, 134, 134)), "Client");

    logicalConnect.setFont(SettingsFrame.FONT_LABEL);

    // PANEL TELECOMMANDE //
    panelServer = new JPanel();
    panelServer.setLayout(new GridLayout(0, 2));
    TitledBorder borderServer = new TitledBorder(BorderFactory.
                                                 createEtchedBorder(Color.
        white, new Color(134, 134, 134)), "Client settings");
    panelServer.setBorder(borderServer);

    // Ip
    JLabel labelHost = new JLabel("Host");
    labelHost.setFont(SettingsFrame.FONT_LABEL);
    panelServer.add(labelHost);
    panelServer.add(tfIpServer);

    // Port
    JLabel labelPort = new JLabel("Port to connect");
    labelPort.setFont(SettingsFrame.FONT_LABEL);

    panelServer.add(labelPort);
    panelServer.add(tfPortServer);

    // Texte connection
    String texteConnection = "when the following option is activate, the ";
    texteConnection += "client establish a logical connection after ";
    texteConnection += "having established a physical connection ";
    encardConnection = new Encard(texteConnection, 50, Color.darkGray,
                                  BorderFactory.createEmptyBorder());

    // Texte décoration
    String texte =
        "This screen allows to setup the connection when the GLProbe is in client mode. ";
    encard = new Encard(texte, 50, Color.darkGray);

    this.setBorder(border);
    this.setLayout(new GridBagLayout());
    GBL.addComponent(encard,
                     this, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL,
                     GridBagConstraints.NORTH, 1, 2);

    GBL.addComponent(panelServer,
                     this, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL,
                     GridBagConstraints.NORTH, 1, 2);

    GBL.addComponent(encardConnection,
                     this, 0, 3, 1, 1, GridBagConstraints.HORIZONTAL,
                     GridBagConstraints.NORTH, 1, 1);

    GBL.addComponent(logicalConnect,
                     this, 0, 4, 1, 1, GridBagConstraints.HORIZONTAL,
                     GridBagConstraints.NORTH, 1, 1);

    tfIpServer.addFocusListener(this);
    tfPortServer.addFocusListener(this);
  }

  public void save() throws BadParametersException {
    super.save();
    // hasValidData(true) may show error dialogs and restore last-good text; if either field fails,
    // nothing from this card is saved, the check box included.
    if (hasValidData(true)) {
      SettingsManager.setProperty("GL CLIENT", "Port to connect",
                                  tfPortServer.getText());
      SettingsManager.setProperty("GL CLIENT", "Host",
                                  tfIpServer.getText());
      // The check box state is stored under the key Direct connection, which load reads back into
      // the same box.
      SettingsManager.setProperty("GL CLIENT", "Direct connection",
                                  Boolean.toString(logicalConnect.isSelected()));
    }
  }

  public void load() throws BadParametersException {
    super.load();
    tfPortServer.setText(SettingsManager.getProperty("GL CLIENT",
        "Port to connect"));
    tfIpServer.setText(SettingsManager.getProperty("GL CLIENT", "Host"));
    // A missing value, or any value other than "true" in any case, leaves the box unchecked.
    logicalConnect.setSelected(new Boolean(SettingsManager.getProperty(
        "GL CLIENT", "Direct connection")).booleanValue());

    // Blank values after loading fall back to the last-good ones: 21111 and localhost on first
    // use.
    if (tfPortServer.getText().trim().equals("")) {
      tfPortServer.setText(oldPortServer);
    }

    if (tfIpServer.getText().trim().equals("")) {
      tfIpServer.setText(oldIPServer);
    }

    // Once both fields pass, the loaded values become the last-good ones.
    if (this.hasValidData(true)) {
      oldPortServer = tfPortServer.getText();
      oldIPServer = tfIpServer.getText();
    }

  }

  public void setBackGroundColor(Color backColor) {
    this.setBackground(backColor);
    logicalConnect.setBackground(backColor);
    panelServer.setBackground(backColor);
    logicalConnect.setBackground(backColor);
    encard.setBackground(backColor);
    encardConnection.setBackground(backColor);
  }

  public void setEditable(boolean state) {
    tfPortServer.setEditable(state);
    tfIpServer.setEditable(state);
    logicalConnect.setEnabled(state);
    logicalConnect.setEnabled(state);
  }

  public boolean hasValidData(boolean displayErrorMessage) {
    // Both checks run before the results are combined, so with messages on, each invalid field
    // shows its own error and is restored instead of the check stopping at the port.
    boolean ret1 = verifyPortServer(displayErrorMessage);
    boolean ret2 = verifyIPServer(displayErrorMessage);

    if (ret1 && ret2) {
      return true;
    }
    return false;
  }

  private boolean verifyIPServer(boolean displayErrorMessage) {
    // Only a blank host is rejected; any other text is accepted and becomes the new last-good
    // value.
    if (tfIpServer.getText().trim().equals("")) {
      if (displayErrorMessage) {
        FrameMessageErreur.show("Host cannot be empty", this);
        // The field is reset only when messages are shown; a silent check leaves the bad text in
        // place.
        tfIpServer.setText(oldIPServer);
      }
      tfIpServer.validate();
      return false;
    }
    else {
      oldIPServer = tfIpServer.getText();
      return true;
    }
  }

  private boolean verifyPortServer(boolean displayErrorMessage) {
    int port = 0;

    if (tfPortServer.getText().trim().equals("")) {
      if (displayErrorMessage) {
        FrameMessageErreur.show("Port to connect cannot be empty", this);
        tfPortServer.setText(oldPortServer);
      }
      return false;
    }

    // parseInt does not trim, so " 80" passes the blank test but fails here as not a number.
    try {
      port = Integer.parseInt(tfPortServer.getText());
    }
    catch (Exception e) {
      if (displayErrorMessage) {
        FrameMessageErreur.show("Port to connect must be a number", this);
        tfPortServer.setText(oldPortServer);
      }
      return false;
    }

    // The accepted range is 0 to 65535 inclusive. Example: 70000 parses but exceeds 65535, so the
    // error shows and the last-good port, such as 21111, is restored.
    if (port < 0) {
      if (displayErrorMessage) {
        FrameMessageErreur.show("Port to connect must be positif)", this);
        tfPortServer.setText(oldPortServer);
      }
      return false;
    }
    else if (port > 65535) {
      if (displayErrorMessage) {
        FrameMessageErreur.show(
            "Port to connect must less than 65536 (ISO)", this);
        tfPortServer.setText(oldPortServer);
      }
      return false;
    }
    else {
      // Stores the raw text, not the parsed number, as the new last-good value.
      oldPortServer = tfPortServer.getText();
      return true;
    }
  }

  /**
   * Selecting all the text on focus lets the user type over the whole value at once.
   */
  public void focusGained(FocusEvent fe) {
    if (fe.getSource() instanceof JTextField) {
      JTextField tf = (JTextField) fe.getSource();
      tf.setSelectionStart(0);
      tf.setSelectionEnd(tf.getText().length());
    }
  }

  /**
   * Each focus loss validates with messages, so bad input is reported and reverted as soon as the
   * user leaves the field.
   */
  public void focusLost(FocusEvent fe) {
    if (fe.getSource() == tfIpServer) {
      verifyIPServer(true);
    }
    if (fe.getSource() == tfPortServer) {
      verifyPortServer(true);
    }
  }

  public void refresh() throws BadParametersException {
    super.refresh();
    // Puts the cursor in the host field whenever the card is refreshed.
    tfIpServer.requestFocus();
  }
}
