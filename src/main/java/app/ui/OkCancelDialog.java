/*
 * Modal, non-resizable dialog base with a titled content panel that holds a right-aligned OK and
 * Cancel row. OK calls the subclass's onOk through OkButtonListener, and Cancel disposes the
 * dialog through CancelButtonListener2. getContentPanel exposes the panel for further content.
 * showDialog packs the dialog, places it relative to the owner and shows it.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public abstract class OkCancelDialog extends JDialog {
  private static final long serialVersionUID = -8641023890364054823L;
  private final JPanel contentPanel;
  private final Component owner;
  
  public OkCancelDialog(Component owner, String borderTitle, String title) { 
    this.owner = owner;
    this.contentPanel = new JPanel(new BorderLayout());
    Border etchedBorder = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
    TitledBorder titledBorder = BorderFactory.createTitledBorder(etchedBorder, borderTitle);
    titledBorder.setTitleJustification(TitledBorder.LEFT);
    this.contentPanel.setBorder(titledBorder);
    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JButton okButton = new JButton("OK");
    okButton.addActionListener(new OkButtonListener(this));
    JButton cancelButton = new JButton("Cancel");
    cancelButton.addActionListener(new CancelButtonListener2(this));
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(20, 0, 0, 0));
    // The button row takes the Center slot of the content panel's BorderLayout.
    this.contentPanel.add(buttonPanel, "Center");
    this.add(this.contentPanel);
    this.setTitle(title);
    this.setResizable(false);
    this.setModal(true);
  }
  
  public abstract void onOk();
  
  public final JPanel getContentPanel() { 
    return this.contentPanel;
  }
  
  /**
   * Builds a label with white text on the given background, with the text padded as " text : ".
   * setOpaque(true) is needed for the background to be painted.
   */
  public static JLabel createTitleLabel(String text, Color background) { 
    JLabel label = new JLabel(new StringBuilder(" ")
        .append(text)
        .append(" : ")
        .toString(), 11);
    label.setOpaque(true);
    label.setBackground(background);
    label.setForeground(Color.WHITE);
    return label;
  }
  
  /**
   * pack comes first so that placement uses the final size. Because the dialog is modal,
   * setVisible(true) blocks until it is hidden or disposed.
   */
  public final void showDialog() { 
    this.pack();
    this.setLocationRelativeTo(this.owner);
    this.setVisible(true);
  }
}
