/*
 * Small order entry form with a side combo of CalculationBasis values, a code field and a price
 * field, each under a label in a three-column grid nested in two outer grid panels. The getters
 * turn the inputs into request values: the side as its char code, the code with a fixed prefix or
 * null, and the price as a double that is 0.0 for unparsable text. The setters and clearFields
 * refill or reset the same three inputs.
 */
package app.ui;

import com.obvevex.ostp.clientserver.datamodel.types.CalculationBasis;
import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class OrderEntryPanel extends JPanel {
  private static final long serialVersionUID = -7230055673455164230L;
  private final JTextField codeField;
  private final JTextField priceField;
  private final JComboBox sideCombo;

  public OrderEntryPanel() {
    GridBagLayout gridBagLayout = new GridBagLayout();
    gridBagLayout.columnWidths = new int[] {173, 0};
    gridBagLayout.rowHeights = new int[] {0, 0};
    gridBagLayout.columnWeights = new double[] {1.0, Double.MIN_VALUE};
    gridBagLayout.rowWeights = new double[] {1.0, Double.MIN_VALUE};
    setLayout(gridBagLayout);

    final JPanel entryPanel = new JPanel();
    final GridBagConstraints panelConstraints = new GridBagConstraints();
    // BOTH fill with the outer weights of 1.0 lets the inner panel take all spare space.
    panelConstraints.fill = GridBagConstraints.BOTH;
    panelConstraints.gridx = 0;
    panelConstraints.gridy = 0;
    add(entryPanel, panelConstraints);
    

    final GridBagLayout gridBagLayout2 = new GridBagLayout();
    gridBagLayout2.columnWidths = new int[] {118, 0};
    // Row 1 stays empty with weight 1.0, so extra height collects below the fields instead of
    // spreading them apart.
    gridBagLayout2.rowHeights = new int[] {0, 18, 0};
    gridBagLayout2.columnWeights = new double[] {1.0, Double.MIN_VALUE};
    gridBagLayout2.rowWeights = new double[] {0.0, 1.0, Double.MIN_VALUE};
    entryPanel.setLayout(gridBagLayout2);

    final JPanel panel = new JPanel();
    final GridBagConstraints constraints = new GridBagConstraints();
    constraints.insets = new Insets(0, 0, 5, 0);
    constraints.fill = GridBagConstraints.BOTH;
    constraints.gridx = 0;
    constraints.gridy = 0;
    entryPanel.add(panel, constraints);
    final GridBagLayout fieldsLayout = new GridBagLayout();
    fieldsLayout.columnWidths = new int[] {0, 0, 0, 0};
    fieldsLayout.rowHeights = new int[] {0, 0, 0};
    fieldsLayout.columnWeights = new double[] {1.0, 1.0, 1.0, Double.MIN_VALUE};
    fieldsLayout.rowWeights = new double[] {0.0, 0.0, Double.MIN_VALUE};
    panel.setLayout(fieldsLayout);

    final JLabel sideLabel = new JLabel(MessagesDatabase.MSG_1000016.getMessage());
    final GridBagConstraints labelConstraints =
        new GridBagConstraints();
    labelConstraints.anchor = GridBagConstraints.WEST;
    labelConstraints.insets = new Insets(0, 0, 5, 5);
    labelConstraints.gridx = 0;
    labelConstraints.gridy = 0;
    panel.add(sideLabel, labelConstraints);

    final JLabel codeLabel = new JLabel(MessagesDatabase.MSG_1000017.getMessage());
    final GridBagConstraints codeLabelConstraints =
        new GridBagConstraints();
    codeLabelConstraints.anchor = GridBagConstraints.WEST;
    codeLabelConstraints.insets = new Insets(0, 0, 5, 5);
    codeLabelConstraints.gridx = 1;
    codeLabelConstraints.gridy = 0;
    panel.add(codeLabel, codeLabelConstraints);

    final JLabel priceLabel = new JLabel(MessagesDatabase.MSG_1000018.getMessage());
    final GridBagConstraints priceConstraints = new GridBagConstraints();
    priceConstraints.anchor = GridBagConstraints.WEST;
    priceConstraints.insets = new Insets(0, 0, 5, 0);
    priceConstraints.gridx = 2;
    priceConstraints.gridy = 0;
    panel.add(priceLabel, priceConstraints);

    // The combo holds the enum constants themselves, which getSideCode relies on when it casts the
    // selected item.
    sideCombo = new JComboBox(CalculationBasis.values());
    final GridBagConstraints comboConstraints = new GridBagConstraints();
    comboConstraints.insets = new Insets(0, 0, 0, 5);
    comboConstraints.fill = GridBagConstraints.HORIZONTAL;
    comboConstraints.gridx = 0;
    comboConstraints.gridy = 1;
    panel.add(sideCombo, comboConstraints);

    codeField = new JTextField();
    final GridBagConstraints codeConstraints = new GridBagConstraints();
    codeConstraints.insets = new Insets(0, 0, 0, 5);
    codeConstraints.fill = GridBagConstraints.HORIZONTAL;
    codeConstraints.gridx = 1;
    codeConstraints.gridy = 1;
    panel.add(codeField, codeConstraints);
    codeField.setColumns(10);

    // Only digits and the dot are accepted, with at most 16 characters after the dot; the column
    // count of 4 here is replaced by setColumns(10) below.
    priceField =
        new JTextField(new DecimalLengthDocument("0123456789.",
            16,
            16), null, 4);

    final GridBagConstraints constraints2 = new GridBagConstraints();
    constraints2.fill = GridBagConstraints.HORIZONTAL;
    constraints2.gridx = 2;
    constraints2.gridy = 1;
    panel.add(priceField, constraints2);
    priceField.setColumns(10);
  }



	public final void clearFields() {
		priceField.setText("");
		codeField.setText("");
		// Index 0 is the first CalculationBasis constant in declaration order.
		sideCombo.setSelectedIndex(0);
	}
	

	public final int getSideCode() {
		// Returns the char code widened to int; with no selection the cast yields null and the
		// call throws NullPointerException.
		return ((CalculationBasis)sideCombo.getSelectedItem()).getCharValue();
	}
	
	public final String getCode() {
		String s = codeField.getText();
		// Blank input returns null; otherwise the text is appended unchanged to the fixed prefix,
		// so "ABC" becomes "-00100-01000ABC".
		if (Values.isNotBlank(s)) {
			return new StringBuilder("-00100-01000")
			.append(s).toString();
		}
		else return null;
	}
	
	
	public final double getPrice() {
		try {
			// Empty text, a lone dot or several dots all throw NumberFormatException and come back
			// as 0.0, so a result of 0.0 cannot be told apart from invalid input.
			return Double.parseDouble(priceField.getText());
		}
		catch (NumberFormatException nfe) {
			return 0.0;
		}
	}
	
	
	public final void setSideIndex(int i) {
		// JComboBox rejects an index below -1 or past the last item with IllegalArgumentException;
		// -1 clears the selection.
		sideCombo.setSelectedIndex(i);
	}
	
	public final void setCode(String code) {
		codeField.setText(code);
	}
	
	public final void setPrice(double d) {
		// Writes the double's usual string form, so 2.5 becomes "2.5" and 3.0 becomes "3.0".
		priceField.setText(String.valueOf(d));
	}
}
