package com.syvaren.glprobe.protocols.gl.gui.settings;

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
 * Cette classe défini une vue des paramètres de connexion de l'écouteur
 *
 */
public class CardServer extends SettingCard implements ActionListener, FocusListener, FontColorInterface {
  private JTextField tfListenPort = new JTextField(); // TextField port de l'écouteur (GLProbe)
  private JTextField tfPortP3 = new JTextField(); // TextField port du P3 (application à surveiller)
  private JTextField tfIpP3 = new JTextField(); // TextField Ip du P3 (application à surveiller)
  /**
   * The P3 labels are fields and not locals because the constructor adjusts their font before
   * adding them.
   */
  private JLabel labelIpP3 = new JLabel("IP P3"); // Label ip du P3
  private JLabel labelPortP3 = new JLabel("Port P3"); // Label port du P3
  private JCheckBox cbConnectP3 = new JCheckBox("Connect to P3"); // CheckBox voulez vous vous connecter au P3
  private JPanel panelServer = null; // JPanel concernant les settings du server
  private JPanel panelClient = null; // JPanel concernant les settings de la partie cliente
  private static Encard encard = null;
  /**
   * Last values known to be valid. Invalid or empty input is reset to these values; load and the
   * verify methods replace them once a value passes.
   */
  private String oldPortP3 = "21111"; // backup du port P3
  private String oldListenPort = "21112"; // backup du port d'écoute
  private String oldIPP3 = "localhost";

  /**
   * Constructeur par défaut
   *
   * @exception BadParametersException
   *                    si une exception survient
   */
  public CardServer() throws BadParametersException {

    // Ajout de la bordure de la card
    TitledBorder border = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134)), "Server");
    setBorder(border);

    // Adaptation de la font standard
    labelIpP3.setFont(SettingsFrame.FONT_LABEL);
    labelPortP3.setFont(SettingsFrame.FONT_LABEL);

    // Ajout des settings du server
    panelServer = new JPanel();
    panelServer.setLayout(new GridLayout(0, 2));
    TitledBorder borderServer = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134)), "Server settings");
    panelServer.setBorder(borderServer);

    // Ajout du port à l'écoute
    JLabel labelPort = new JLabel("Listen port");
    labelPort.setFont(SettingsFrame.FONT_LABEL);
    panelServer.add(labelPort);
    panelServer.add(tfListenPort);

    // Ajout de la création d'une connexion avec P3
    cbConnectP3.addActionListener(this);

    // Ajout du client
    panelClient = new JPanel();
    panelClient.setLayout(new GridLayout(0, 2));
    TitledBorder borderClient = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134)), "P3 settings");
    panelClient.setBorder(borderClient);
    panelClient.add(labelIpP3);
    panelClient.add(tfIpP3);
    panelClient.add(labelPortP3);
    panelClient.add(tfPortP3);

    // Ajout d'un commentaire
    JLabel labelConnectP3 = new JLabel("Establish a connection between the server and a P3:");
    labelConnectP3.setFont(CARDLABEL);

    String texte = "This screen allows to setup the connection when the GLProbe is in server mode. ";

    encard = new Encard(texte, 50, Color.darkGray);

    // Ajout de cette card au frame
    setLayout(new GridBagLayout());

    int i = 0;
    GBL.addComponent(encard, this, 0, i++, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1, 1);
    GBL.addComponent(panelServer, this, 0, i++, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1, 1);
    GBL.addComponent(panelClient, this, 0, i++, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1, 1);
    GBL.addComponent(cbConnectP3, this, 0, i++, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1, 1);

    // Ajout d'un listener
    tfPortP3.addFocusListener(this);
    tfListenPort.addFocusListener(this);
    tfIpP3.addFocusListener(this);

  }

  /**
   * Sauvegarde des paramètre afficher dans cette card
   *
   * @exception BadParametersException
   *                    si une exception survient
   */
  public void save() throws BadParametersException {

    // Call the parent
    super.save();

    // Save the parameter
    if (hasValidData(true)) {
      SettingsManager.setProperty("GL SERVER", "Listen port", tfListenPort.getText());

      SettingsManager.setProperty("GL SERVER", "IP P3", tfIpP3.getText());
      SettingsManager.setProperty("GL SERVER", "Port P3", tfPortP3.getText());
      SettingsManager.setProperty("GL SERVER", "Connect P3", Boolean.toString(cbConnectP3.isSelected()));
    }

  }

  /**
   * Chargmenet des paramètres contenus dans le SetingsManager pour les afficher dans cette card
   *
   * @exception BadParametersException
   *                    si une exception survient
   */
  public void load() throws BadParametersException {

    // Call the parent
    super.load();

    // Load the parameter
    tfListenPort.setText(SettingsManager.getProperty("GL SERVER", "Listen port"));
    tfIpP3.setText(SettingsManager.getProperty("GL SERVER", "IP P3"));
    tfPortP3.setText(SettingsManager.getProperty("GL SERVER", "Port P3"));
    // A missing or non-"true" value parses to false, so the P3 connection defaults to off.
    cbConnectP3.setSelected(new Boolean(SettingsManager.getProperty("GL SERVER", "Connect P3")).booleanValue());
    // Runs before the empty-field fallbacks, so verifyIPP3 and verifyPortP3 below see the enabled
    // state that goes with the loaded checkbox.
    setP3Activate(cbConnectP3.isSelected());

    // Restore the backup values of the empty fields
    if (tfListenPort.getText().trim().equals("")) {
      tfListenPort.setText(oldListenPort);
    }

    if (tfPortP3.getText().trim().equals("")) {
      tfPortP3.setText(oldPortP3);
    }

    if (tfIpP3.getText().trim().equals("")) {
      tfIpP3.setText(oldIPP3);
    }

    // Values only become the new backups once all three checks pass; disabled P3 fields are
    // accepted without being read.
    if (hasValidData(true)) {
      // Save the current settings as valid
      oldListenPort = tfListenPort.getText();
      oldPortP3 = tfPortP3.getText();
      oldIPP3 = tfIpP3.getText();
    }

  }

  /**
   * Méthode invoqué lorsqu'une action a été réalisée sur un composant
   *
   * @param e
   *                    l'événement déclencheur
   */
  public void actionPerformed(ActionEvent e) {

    if (e.getSource() == cbConnectP3) {
      setP3Activate(cbConnectP3.isSelected());
    }
  }

  /**
   * Définit une nouvelle couleur de fond
   *
   * @param backColor
   *                    la nouvelle couleur de fond
   * @exception BadParametersException
   *                    si une exception survient
   */
  public void setBackGroundColor(Color backColor) throws BadParametersException {

    super.setBackGroundColor(backColor);

    setBackground(backColor);
    panelServer.setBackground(backColor);
    panelClient.setBackground(backColor);
    cbConnectP3.setBackground(backColor);
    encard.setBackground(backColor);
  }

  /**
   * This method enables the P3 fields and disables the listen port field, or the reverse
   *
   * @param state
   *                    true to activate the P3 fields, false to activate the listen port field
   */
  public void setP3Activate(boolean state) {
    // While the card is not editable, the checkbox is disabled, and this skips the toggle so
    // locked fields stay locked.
    if (cbConnectP3.isEnabled()) {
      tfIpP3.setEnabled(state);
      tfPortP3.setEnabled(state);

      tfIpP3.setEditable(state);
      tfPortP3.setEditable(state);

      // The listen port and the P3 fields are mutually exclusive: connecting to P3 disables the
      // listen port field, and the reverse.
      tfListenPort.setEnabled(!state);
      tfListenPort.setEditable(!state);
    }
  }

  /**
   * Change le mode d'edition de cette card
   *
   * @param state
   *                    le mode d'edition cible
   */
  public void setEditable(boolean state) {
    tfPortP3.setEditable(state);
    tfIpP3.setEditable(state);
    tfListenPort.setEditable(state);
    cbConnectP3.setEnabled(state);
  }

  /**
   * Verifie la validité des données afficher par cette card et affiche un message d'erreur
   *
   * @param displayErrorMessage
   *                    le boolean représentant l'affichage ou non du message d'erreur
   * @return true si les données sont valides false sinon
   */
  public boolean hasValidData(boolean displayErrorMessage) {

    // All three checks run with no short circuit, so each invalid field shows its own message and
    // gets its backup restored.
    boolean ret1 = verifyListenPort(displayErrorMessage);
    boolean ret2 = verifyPortP3(displayErrorMessage);
    boolean ret3 = verifyIPP3(displayErrorMessage);

    if (ret1 && ret2 && ret3) {

      return true;
    }
    return false;
  }

  /**
   * Vérification de l'adresse IP du P3 (non vide)
   *
   * @param displayErrorMessage
   *                    un boolean indiquant l'affichage ou non d'un message d'erreur
   * @return true si le champ est désactivé ou non vide false sinon
   */
  private boolean verifyIPP3(boolean displayErrorMessage) {
    // A disabled P3 field counts as valid. Focus moves to the checkbox, which can also happen
    // during save and load.
    if (!tfIpP3.isEnabled()) {
      cbConnectP3.requestFocus();
      return true;
    }

    if (tfIpP3.getText().trim().equals("")) { // Champs vide

      if (displayErrorMessage) {
        FrameMessageErreur.show("IP P3 cannot be empty", this);
        tfIpP3.setText(oldIPP3);
      }
      return false;
    }
    // TODO: look wether this is a valid adress !!!
    oldIPP3 = tfIpP3.getText();
    return true;
  }

  /**
   * Vérification du port à l'écoute
   *
   * @param displayErrorMessage
   *                    un iboolean indiquant l'affichage ou non d'un message d'erreur
   * @return true si le port est un nombre dans une plage valide false sinon
   */
  private boolean verifyListenPort(boolean displayErrorMessage) {

    if (tfListenPort.getText().trim().equals("")) { // Champs vide

      if (displayErrorMessage) {
        FrameMessageErreur.show("Listen port cannot be empty", this);
        tfListenPort.setText(oldListenPort);
      }
      return false;
    }

    int port;
    try {
      // Surrounding spaces make parseInt fail, so " 80" is rejected as not a number even though it
      // passes the empty check above.
      port = Integer.parseInt(tfListenPort.getText());
    } catch (Exception e) {
      if (displayErrorMessage) {
        FrameMessageErreur.show("Listen port must be a number", this);
        tfListenPort.setText(oldListenPort);
      }
      return false;
    }

    // Range 0..65535 inclusive; 0 is accepted and 65536 is rejected.
    if (port < 0) { // Pas de port négatifs

      if (displayErrorMessage) {
        FrameMessageErreur.show("Listen port must be positif)", this);
        tfListenPort.setText(oldListenPort);
      }
      return false;
    }

    if (port > 65535) { // Pas supérieur à 65535

      if (displayErrorMessage) {
        FrameMessageErreur.show("Listen port must less than 65536 (ISO)", this);
        tfListenPort.setText(oldListenPort);
      }
      return false;
    }
    oldListenPort = tfListenPort.getText();
    return true;
  }

  /**
   * Vérification du port du P3
   *
   * @param displayErrorMessage
   *                    indicated wether an error message must be displayed
   *
   * @return true wether no error has been detected
   */
  private boolean verifyPortP3(boolean displayErrorMessage) {

    if (!tfPortP3.isEnabled()) {
      cbConnectP3.requestFocus();
      return true;
    }

    // An empty P3 port is not an error, unlike the listen port: the backup, 21111 at first, is put
    // back silently and the check passes.
    if (tfPortP3.getText().trim().equals("")) { // Champs vide
      tfPortP3.setText(oldPortP3);

      return true;
    }

    int port;
    try {
      port = Integer.parseInt(tfPortP3.getText());
    } catch (Exception e) {
      if (displayErrorMessage) {
        FrameMessageErreur.show("Port P3 must be a number", this);
        tfPortP3.setText(oldPortP3);
      }
      return false;
    }

    if (port < 0) { // Pas de port négatifs

      if (displayErrorMessage) {
        FrameMessageErreur.show("Port P3 must be positif)", this);
        tfPortP3.setText(oldPortP3);
      }
      return false;
    }

    if (port > 65535) { // Pas supérieur à 65535

      if (displayErrorMessage) {
        FrameMessageErreur.show("Port P3 must less than 65536 (ISO)", this);
        tfPortP3.setText(oldPortP3);
      }
      return false;
    }
    oldPortP3 = tfPortP3.getText();

    return true;
  }

  /**
   * Retourne la couleur de fond courante
   *
   * @return la couleur de fond
   */
  public Color getBackGroundColor() {
    return getBackground();
  }

  /**
   * Méthode invoqué lorsqu'un composant cible est selectionné
   *
   * @param fe
   *                    l'event
   */
  public void focusGained(FocusEvent fe) {
    // Selects the whole text when a field gains focus, so typing replaces the old value.
    if (fe.getSource() instanceof JTextField) {
      JTextField tf = (JTextField)fe.getSource();
      tf.setSelectionStart(0);
      tf.setSelectionEnd(tf.getText().length());
    }
  }

  /**
   * Méthode invoqué lorsqu'un composant cible est déselectionné
   *
   * @param fe
   *                    l'event
   */
  public void focusLost(FocusEvent fe) {

    // Each field is checked as it loses focus, with messages shown; invalid input is reset to its
    // backup straight away.
    if (fe.getSource() == tfListenPort) { // Verification fin de champ listen
      verifyListenPort(true);
    }

    if (fe.getSource() == tfPortP3) { // Verification fin de champ portP3
      verifyPortP3(true);
    }

    if (fe.getSource() == tfIpP3) { // Verification fin de champ IpP3
      verifyIPP3(true);
    }
  }

  /**
   * Rafraichissement de l'affichage
   *
   * @throws BadParametersException
   *                    Si une erreur survient
   */
  public void refresh() throws BadParametersException {
    super.refresh();
    // Enable the initial focus on listen port
    tfListenPort.requestFocus();
  }
} // class CardServer
