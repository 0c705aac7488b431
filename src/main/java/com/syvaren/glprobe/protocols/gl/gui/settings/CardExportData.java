package com.syvaren.glprobe.protocols.gl.gui.settings;

import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.settings.SettingsManager;
import com.syvaren.framework.tools.Encard;
import com.syvaren.framework.tools.FrameFileDialog;
import com.syvaren.framework.tools.FrameMessageErreur;
import com.syvaren.framework.tools.GBL;
import com.syvaren.framework.tools.interfaces.SystemInformations;
import com.syvaren.glprobe.common.settings.SettingCard;
import com.syvaren.glprobe.interfaces.ImageInterfaces;
import com.syvaren.glprobe.interfaces.SettingsInterface;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * This class defines a panel that allows to setup the export of the stream to a file (binary or XML).
 *
 */
public class CardExportData extends SettingCard implements ActionListener, ItemListener, SettingsInterface {

  private JPanel panelReset = new JPanel(); // reset panel, only its background is updated
  /**
   * Items are the exact strings "OFF", "BIN" and "XML"; save, load, actionPerformed and
   * hasValidData compare against these literals, so a renamed item must be renamed in all of them.
   */
  private JComboBox comboMode = new JComboBox(); // combo giving the choice of the export mode ("OFF", "BIN" or "XML")
  private JTextField tfLogFile = new JTextField(); // textfield giving the output export filename
  private JButton buttonLog = new JButton(ImageInterfaces.SEARCH); // button opening the file chooser
  private JFrame callingFrame = null; // the calling frame (allowing to modal the file chooser)
  private JPanel exportPanel = new JPanel(); // panel containing the saving parameters
  private static Encard encardExport = null; // panel that contains information about the export data

  /**
   * Constructor for the object CardExportData
   *
   * @param callingFrame
   *                the calling frame
   * @throws BadParametersException
   *                 parameter callingFrame is null
   */
  public CardExportData(JFrame callingFrame) throws BadParametersException {

    if (callingFrame == null) {
      throw new BadParametersException("parameter callingFrame is null");
    }
    // ~ Save the calling frame
    this.callingFrame = callingFrame;

    // ~ Save in files -----------------------------------------------------------------------------------------

    // combo giving the choice of the saving type
    comboMode.addItem("OFF");
    comboMode.addItem("BIN");
    comboMode.addItem("XML");

    // Both an item listener and an action listener are registered, so one selection change runs
    // setModeOffEnabled twice; the call only sets state, so repeating it is harmless.
    comboMode.addItemListener(this);

    JLabel labelMode = new JLabel("Export mode");

    comboMode.addActionListener(this);

    tfLogFile.setMinimumSize(new Dimension(45, 20));

    buttonLog.addActionListener(this);

    String texte = "The following part allows to setup the exportation of data in files. ";
    texte += "you can redirect all the stream in a XML file or in a stream file.";
    encardExport = new Encard(texte, 55, Color.darkGray);

    // Save the settings
    TitledBorder borderExport = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134)), "Settings data export");
    exportPanel.setBorder(borderExport);
    exportPanel.setLayout(new GridBagLayout());

    GBL.addComponent(labelMode, exportPanel, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1, 1);
    GBL.addComponent(comboMode, exportPanel, 1, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 10, 1);

    GBL.addComponent(new JLabel("Export file"), exportPanel, 0, 2, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1, 1);
    GBL.addComponent(tfLogFile, exportPanel, 1, 2, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 10, 1);
    GBL.addComponent(buttonLog, exportPanel, 2, 2, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, 0.1, 1);

    // Add to the frame
    setLayout(new GridBagLayout());

    GBL.addComponent(encardExport, this, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1, 1);
    GBL.addComponent(exportPanel, this, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1, 1);

  }

  /**
   * Save all the settings
   *
   * @throws BadParametersException
   *                 this method must be implemted
   */
  public void save() throws BadParametersException {

    super.save();

    // Save all the settings in the SettingsManager
    SettingsManager.setProperty("EXPORT", "Mode", (String)comboMode.getSelectedItem());

    // Only a non-OFF mode stores a file name; with OFF the key is removed, so the next load
    // rebuilds the default path.
    if (!"OFF".equals(comboMode.getSelectedItem())) {
      SettingsManager.setProperty("EXPORT", "File", tfLogFile.getText());
    } else {
      // Erase previous file of other export mode
      SettingsManager.removeParam("EXPORT", "File");
    }
  }

  /**
   * Load all the settings
   *
   * @throws BadParametersException
   *                 this method must be implemted
   */
  public void load() throws BadParametersException {

    super.load();

    // Load all the settings and apply them to the selectors
    String mode = SettingsManager.getProperty("EXPORT", "Mode");
    if (mode == null) {
      mode = "OFF";
    }
    // The stored mode is upper-cased to match the combo items, so "xml" still selects "XML"; an
    // unknown value leaves the current selection unchanged.
    comboMode.setSelectedItem(mode.toUpperCase());
    // And the filename
    String file = SettingsManager.getProperty("EXPORT", "File");
    // Without a stored file, the default path follows the mode; any mode other than XML, OFF
    // included, gets the BIN default, for example save/BIN/export.bin under PROGROOTPATH.
    if (file == null) {
      file = SystemInformations.PROGROOTPATH + "save" + SystemInformations.FILESEPARATOR;
      if (!"XML".equals(comboMode.getSelectedItem())) {
        file += "BIN" + SystemInformations.FILESEPARATOR + "export.bin";
      } else {
        file += "XML" + SystemInformations.FILESEPARATOR + "export.xml";
      }
    }
    // The field is filled even when the mode is OFF, so a later switch to BIN or XML starts from a
    // usable path.
    tfLogFile.setText(file);
  }

  /**
   * This method allows to save params
   *
   * @param e
   *                the actionevent received
   */
  public void actionPerformed(ActionEvent e) {

    // If the file button has been clicked, display a file chooser filtered on the extension of the selected mode
    if (e.getSource() == buttonLog) {
      // With mode OFF neither branch below sets a filter, so the chooser gets a null extension
      // list.
      String[] extension = (String[])null;

      // compute the default directory
      String directory = SystemInformations.PROGROOTPATH + "save" + SystemInformations.FILESEPARATOR;
      if (((String)comboMode.getSelectedItem()).equals("XML")) {
        extension = new String[] {"xml"};
        directory += "XML" + SystemInformations.FILESEPARATOR;
      }
      if (((String)comboMode.getSelectedItem()).equals("BIN")) {
        extension = new String[] {"bin"};
        directory += "BIN" + SystemInformations.FILESEPARATOR;
      }

      // A folder saved by an earlier pick takes precedence over the mode-based default directory.
      String tmp = SettingsManager.getProperty("COMMON", "prefered_folder");
      if (tmp != null) {
        directory = tmp;
      }

      // Display the file chooser
      String file = FrameFileDialog.show(FrameFileDialog.SAVE, callingFrame, extension, directory);
      // A null result is taken as a cancelled dialog, which leaves both the field and the stored
      // folder untouched.
      if (file != null) {
        tfLogFile.setText(file);

        // Remember the chosen path
        SettingsManager.setProperty("COMMON", "prefered_folder", new File(file).getPath());
      }
    }

    // If the combo has changed ...
    if (e.getSource() == comboMode) {
      // ... update the activation state of the file selection
      setModeOffEnabled(comboMode.getSelectedItem().equals("OFF"));
    }
  }

  /**
   * Method called when a combo selection has changed
   * 
   * @param ie
   *                event
   */
  public void itemStateChanged(ItemEvent ie) {
    if (ie.getSource() == comboMode) {
      // Passes true when the mode is OFF, which makes the file field read-only and disables the
      // browse button.
      setModeOffEnabled(comboMode.getSelectedItem().equals("OFF"));
    }
  }

  /**
   * Apply the background color
   *
   * @param backColor
   *                the new color of the background
   */
  public void setBackGroundColor(Color backColor) {
    setBackground(backColor);
    panelReset.setBackground(backColor);
    buttonLog.setBackground(backColor);
    encardExport.setBackground(backColor);
    exportPanel.setBackground(backColor);
  }

  /**
   * This method sets the activation state of the export file selection, only when the combo is enabled
   *
   * @param state
   *                true when the export mode is OFF (file selection disabled), false otherwise
   */
  public void setModeOffEnabled(boolean state) {
    // When the card is locked through setEditable(false), changing the mode must not re-enable the
    // file controls.
    if (comboMode.isEnabled()) {
      tfLogFile.setEditable(!state);
      buttonLog.setEnabled(!state);
    }
  }

  /**
   * This method sets the editable state of the export data
   *
   * @param state
   *                editable state of the export panel
   */
  public void setEditable(boolean state) {
    comboMode.setEnabled(state);
    buttonLog.setEnabled(state);
    tfLogFile.setEditable(state);
  }

  /**
   * This method allows to verify all the settings and display an error message if settings are incoherent
   *
   * @param displayErrorMessage
   *                true to display an error message false to keep silent
   * 
   * @return true in case of success false otherwise
   */
  public boolean hasValidData(boolean displayErrorMessage) {

    // If the export mode is off, there is nothing to do
    if (comboMode.getSelectedItem().equals("OFF")) {
      return true;
    }

    // Verify if the file exists and is writable
    File file = new File(tfLogFile.getText());
    // A missing file is created, parent directories first, so a path that passes here can be
    // written later.
    if (!file.exists()) {
      // Create the file
      try {
        // Create parent directory first
        file.getParentFile().mkdirs();

        // And finally the file
        file.createNewFile();
      } catch (Exception e) {
        // This message is shown even when displayErrorMessage is false; the flag is never read
        // here.
        FrameMessageErreur.show(new StringBuffer().append("File ").append(tfLogFile.getText()).append(" cannot be created, verify the validity of this filename").toString(), this);
        return false;
      }
    } else {
      if (!file.canWrite()) {
        FrameMessageErreur.show(new StringBuffer().append("File ").append(tfLogFile.getText()).append(" is read only").toString(), this);
        return false;
      }
    }

    return true;
  }
}
