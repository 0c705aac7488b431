/*
 * Panel holding one combo that lists every TradingMode value; selection changes reach the order
 * ticket through HandlingInstructionListener, and key listeners can be attached to or detached
 * from the combo.
 */
package app.ui;

import java.awt.event.KeyListener;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import com.obvevex.ostp.clientserver.datamodel.types.TradingMode;

public final class HandlingInstructionPanel extends JPanel {

  private static final long serialVersionUID = 8945691533205878078L;
  private final JComboBox handlingCombo;

  public HandlingInstructionPanel(final OrderTicketPanel owner) {
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    JPanel panel = new JPanel();
    add(panel);
    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
    // The model is built from TradingMode.values(), so the combo follows the enum's declaration
    // order and preselects its first constant.
    this.handlingCombo = new JComboBox(new DefaultComboBoxModel(TradingMode.values()));
    this.handlingCombo.setToolTipText("Handling Instruction");
    panel.add(this.handlingCombo);
    this.handlingCombo.addActionListener(new HandlingInstructionListener(this, owner));
  }

  public final void attachKeyListener(final KeyListener l) {
    this.handlingCombo.addKeyListener(l);
  }

  public final void detachKeyListener(final KeyListener l) {
    this.handlingCombo.removeKeyListener(l);
  }

  /**
   * The cast holds because the model contains only TradingMode values.
   */
  public final TradingMode getHandlingInstruction() {
    return (TradingMode) this.handlingCombo.getSelectedItem();
  }

  public final void disableCombo() {
    this.handlingCombo.setEnabled(false);
  }
}
