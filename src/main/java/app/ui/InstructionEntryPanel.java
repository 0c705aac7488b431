/*
 * Builds a panel with an optional label and an editable combo box of special instructions. When
 * the user setting enables the list, it also shows + and - buttons, both handled by one shared
 * SelectionListener5. The panel's name selects which workspace instruction list feeds the combo.
 * setValue, getValue and setEnabled work through the combo and the buttons.
 */
package app.ui;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;
import com.obvevex.ostp.frontend.SpecialInstructionList;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Panel containing an editable instruction combo box, with + and - buttons
 * when the special instruction list is enabled.
 */
public class InstructionEntryPanel extends JPanel 
{
    private static final long serialVersionUID = -3680313685651436439L;

    private static final Logger log = LoggerFactory.getLogger(InstructionEntryPanel.class);

    /**
     * Fetched from the viewer settings workspace under the panel's name; the cast fails if that
     * entry is not a SpecialInstructionList.
     */
    SpecialInstructionList instructionList;
    
    JComboBox combo;
    private DefaultComboBoxModel comboModel;
    JButton addButton;
    JButton removeButton;
    private final SelectionListener5 actionHandler = new SelectionListener5(this);

    private final UserSettings settings = UserSettings.getInstance();

    private JPanel inputPanel;
    
    public InstructionEntryPanel(boolean showLabels) 
    {
        // Uses the first instruction message plus a colon as the label text and SP_IN_ as the
        // workspace name.
        this(showLabels, new JLabel(MessagesDatabase.MSG_1000626.getMessage() + ":"), "SP_IN_");
    }
    
    public InstructionEntryPanel(boolean showLabels, JLabel label, String name) 
    {
        final GridBagLayout gridBagLayout = new GridBagLayout();
        // The outer grid has one cell, 155 wide and 21 high, holding the inner panel at its
        // top-left.
        gridBagLayout.columnWidths = new int[] {155, 0};
        gridBagLayout.rowHeights = new int[] {21, 0};
        gridBagLayout.columnWeights = new double[] {0.0, Double.MIN_VALUE};
        gridBagLayout.rowWeights = new double[] {0.0, Double.MIN_VALUE};
        this.setLayout(gridBagLayout);
	    
        this.inputPanel = new JPanel();
        final GridBagConstraints gbc_contentPanel = new GridBagConstraints();
        gbc_contentPanel.anchor = GridBagConstraints.NORTHWEST;
        gbc_contentPanel.gridx = 0;
        gbc_contentPanel.gridy = 0;
        this.add(this.inputPanel, gbc_contentPanel);

        this.setName(name);
	    
        final GridBagLayout gbl_contentPanel = new GridBagLayout();
        // With labels shown, the label sits on row 0 and the combo and buttons on row 1; otherwise
        // everything shares row 0 with the label in column 0.
        if (showLabels) 
        {
            gbl_contentPanel.columnWidths = new int[] {140};
            gbl_contentPanel.rowHeights = new int[] {0, 0, 0};
            gbl_contentPanel.columnWeights = new double[] {0.0};
            gbl_contentPanel.rowWeights = new double[] {0.0, 0.0, Double.MIN_VALUE};
        }
        else 
        {
            gbl_contentPanel.columnWidths = new int[] {0, 140};
            gbl_contentPanel.rowHeights = new int[] {0, 0};
            gbl_contentPanel.columnWeights = new double[] {0.0, 0.0};
            gbl_contentPanel.rowWeights = new double[] {0.0, Double.MIN_VALUE};
        }
	    
        this.inputPanel.setLayout(gbl_contentPanel);
	    
        instructionList = (SpecialInstructionList)TraderApp.getViewerSettings().getWorkSpace(name);
        // The model starts from a snapshot array of the list and is then registered with that
        // list.
        comboModel = new DefaultComboBoxModel(instructionList.toArray());
        instructionList.registerModel(comboModel);
        combo = new FocusableComboBox(comboModel);
        combo.setEditable(true);
        combo.setSize(190,20);
        combo.setPreferredSize(new Dimension(190, 20));
        combo.setMinimumSize(new Dimension(0, 20));
        combo.setMaximumSize(new Dimension(Integer.MAX_VALUE, 20));
        // A DefaultComboBoxModel built from a non-empty array selects its first item, so this
        // resets the initial selection to empty text.
        combo.setSelectedItem("");

        addButton = new JButton("+");
        addButton.setSize(20,20);
        addButton.setMargin(UiResources.noInsets);
        addButton.addActionListener(actionHandler);
	    
        removeButton = new JButton("-");
        removeButton.setSize(20,20);
        removeButton.setMargin(UiResources.noInsets);
        removeButton.addActionListener(actionHandler);
	    
        // specific attributes for vertical layout
        GridBagConstraints gbc_addButton = null;
        if (showLabels) 
        {
            gbc_addButton = new GridBagConstraints();
            gbc_addButton.anchor = GridBagConstraints.WEST;
        }
        
        final GridBagConstraints gbc_combo = new GridBagConstraints();
        gbc_combo.fill = GridBagConstraints.HORIZONTAL;
        final GridBagConstraints gbc_plus = new GridBagConstraints();
        gbc_plus.fill = GridBagConstraints.BOTH;
        final GridBagConstraints gbc_minus = new GridBagConstraints();
        gbc_minus.fill = GridBagConstraints.BOTH;
        final GridBagConstraints gbc_label = new GridBagConstraints();
        gbc_label.anchor = GridBagConstraints.WEST;
        gbc_label.gridx = 0;
        gbc_label.gridy = 0;
        
        if (showLabels) 
        {
            gbc_combo.gridx = 0;
            gbc_combo.gridy = 1;
            gbc_plus.gridx = 1;
            gbc_plus.gridy = 1;
            gbc_minus.gridx = 2;
            gbc_minus.gridy = 1;
        }
        else 
        {
            gbc_combo.gridx = 1;
            gbc_combo.gridy = 0;
            gbc_plus.gridx = 2;
            gbc_plus.gridy = 0;
            gbc_minus.gridx = 3;
            gbc_minus.gridy = 0;
        }
	    
        // A null label leaves the label cell empty.
        if (label != null) 
        {
            label.setSize(100,20);
            label.setPreferredSize(new Dimension(100, 20));
            label.setMinimumSize(new Dimension(40, 20));
            label.setMaximumSize(new Dimension(Integer.MAX_VALUE, 20));
            this.inputPanel.add(label, gbc_label);
        }

        this.inputPanel.add(combo, gbc_combo);

        // The combo is narrowed from 190 to 150 so that it and the two 20-wide buttons together
        // span 190. When the setting is off, the buttons are still built and wired but never
        // added.
        if (settings.SPEC_INST_LIST_ENABLED) 
        {
            combo.setSize(150, 20);
            combo.setPreferredSize(new Dimension(150, 20));
            combo.setMinimumSize(new Dimension(0, 20));
            combo.setMaximumSize(new Dimension(Integer.MAX_VALUE, 20));

        	this.inputPanel.add(addButton, gbc_plus);
        	this.inputPanel.add(removeButton, gbc_minus);
        }
    }

    public final void setValue(String value) {
        combo.setSelectedItem(value);
    }
    
    public final String getValue() {
        // An empty string, not null, is returned when nothing is selected.
        if (combo.getSelectedItem() == null) return "";
        return combo.getSelectedItem().toString();
    }

    @Override
    public void setEnabled(boolean enabled) {
        combo.setEnabled(enabled);
        addButton.setEnabled(enabled);
        removeButton.setEnabled(enabled);
    }

}
