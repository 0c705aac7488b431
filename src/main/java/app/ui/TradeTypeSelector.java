/*
 * A label and a combo offering three ExecutionAggression values, with PASSIVE first. Every item
 * change in the combo reaches the owner ticket's onSelectionChanged through TradeTypeListener2,
 * which reads the package-private owner field. Callers read the choice with getSelectedType, set
 * it by numeric code, reset it to the first entry, and enable or disable the combo through
 * setEditable.
 */
package app.ui;

import com.obvevex.ostp.clientserver.datamodel.types.ExecutionAggression;
import com.obvevex.ostp.clientserver.datamodel.util.AuxiliaryTypeDomain;
import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class TradeTypeSelector extends JPanel {
  private static final long serialVersionUID = 718827481451081969L;

  private final JComboBox typeCombo;

  final OrderTicketPanel owner;
  
  public TradeTypeSelector(final OrderTicketPanel owner) {
    this.owner = owner;
    
    GridBagLayout gridBagLayout = new GridBagLayout();
    gridBagLayout.columnWidths = new int[] {44, 71, 0};
    gridBagLayout.rowHeights = new int[] {20, 0};
    gridBagLayout.columnWeights = new double[] {0.0, 0.0, Double.MIN_VALUE};
    gridBagLayout.rowWeights = new double[] {0.0, Double.MIN_VALUE};
    setLayout(gridBagLayout);

    final JLabel tTypeLabel = new JLabel(MessagesDatabase.MSG_1000097.getMessage());
    final GridBagConstraints labelConstraints = new GridBagConstraints();
    labelConstraints.anchor = GridBagConstraints.WEST;
    labelConstraints.insets = new Insets(0, 0, 0, 5);
    labelConstraints.gridx = 0;
    labelConstraints.gridy = 0;
    add(tTypeLabel, labelConstraints);
    

    typeCombo = new JComboBox();
    // The model selects its first item, PASSIVE, as soon as it is built.
    typeCombo.setModel(new DefaultComboBoxModel(new ExecutionAggression[] {
        ExecutionAggression.PASSIVE, 
        ExecutionAggression.NEUTRAL, 
        ExecutionAggression.AGGRESSIVE}));
    final GridBagConstraints comboConstraints = new GridBagConstraints();
    comboConstraints.anchor = GridBagConstraints.NORTHWEST;
    comboConstraints.gridx = 1;
    comboConstraints.gridy = 0;
    
    add(typeCombo, comboConstraints);
    typeCombo.setSelectedItem(ExecutionAggression.PASSIVE.getDescription());
    // The listener is added last, so selections made during construction do not call the owner.
    typeCombo.addItemListener(new TradeTypeListener2(this));
  }

	
  public final ExecutionAggression getSelectedType() {
	return (ExecutionAggression)typeCombo.getSelectedItem();
  }

	
  public final void selectTypeByCode(final int theCode) {
	  // A code that looks up to null leaves the current choice unchanged.
	  ExecutionAggression et = (ExecutionAggression)AuxiliaryTypeDomain.getInstance().lookupEnum(theCode);
	if (et != null) {
		typeCombo.setSelectedItem(et);
	}
  }


  public final void setEditable(final boolean b) {
    // Enables or disables the whole combo rather than making its text editable.
    typeCombo.setEnabled(b);
  }


  public final void resetSelection() {
    // When this changes the choice, the item listener fires and the owner is notified.
    typeCombo.setSelectedIndex(0);
  }
  
  
}
