/*
 * Builds a Swing form of bulk-order preferences and keeps a BulkPreferencesSettings object in step
 * with it. The form has three confirmation checkboxes, a combo of execution distributions taken
 * from UserSettings, and a match-legs checkbox. Controls that have a listener copy each change
 * into the settings through itemStateChanged. toEntry re-reads every control into the same
 * settings object and wraps it as workspace data. loadSettings pushes saved values back into the
 * controls, which also fires item events on the listened controls. The constructor ends by
 * registering the panel with the workspace registry, so it becomes part of workspace saves.
 */
package app.ui;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.settings.BulkPreferencesSettings;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;
import com.obvevex.ostp.frontend.viewers.workspacefactory.WorkspaceObject;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Objects;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public final class BulkPreferencesPanel extends JPanel implements
        WorkspaceProvider, ItemListener
{
    private static final long serialVersionUID = 1L;
    
    private final JLabel creationLabel;
    private final JCheckBox creationCheckBox;
    private final JLabel additionLabel;
    private final JCheckBox additionCheckBox;
    private final JLabel removalLabel;
    private final JCheckBox removalCheckBox;
    private final JLabel execLabel;
    private final DefaultComboBoxModel execModel;
    private final JComboBox execCombo;
    private final JLabel matchLabel;
    private final JCheckBox matchCheckBox;
    /**
     * Live settings object that itemStateChanged and toEntry write into; getSettings hands out
     * this same instance.
     */
    private final BulkPreferencesSettings settings;

    public BulkPreferencesPanel()
    {
        setFont(Fonts.dialogPlain12);
        final JPanel formPanel = new JPanel(new GridLayout(4, 4));
        formPanel.setLayout(new GridBagLayout());
        // A spacer of 0 makes every "spacer + 1" below a grid span of 1.
        final int spacer = 0;
        // Top inset in pixels for the rows above the exec combo; the exec row uses gap, which has
        // the same value of 5.
        final int yLevel2 = 5;
        // Checkboxes sit gap * 4 = 20 px right of their label column, and gap * 6 = 30 matches the
        // fixed 30 px left inset of the other labels.
        final int gap = 5;
        setLayout(new BorderLayout());

       this.creationLabel = new JLabel("Confirm Bulk Creation");
        this.creationLabel.setPreferredSize(new Dimension(125, 25));
        this.creationCheckBox = new JCheckBox();
        this.creationCheckBox.setName("CONFIRM_BULK_CREATION_CHECKBOX");
        this.creationCheckBox.setActionCommand("BULK_CREATION");
        this.creationCheckBox.addItemListener(this);
        formPanel.add(this.creationLabel, new GridBagConstraints(0, 0, 1, 1, 0.0d, 0.0D, 
                GridBagConstraints.NORTHWEST, 11, new Insets(yLevel2, 30, 0, 0), 0, 0));
        formPanel.add(this.creationCheckBox, new GridBagConstraints(1, 0, 2, 1, 0.0D, 0.0D,
                GridBagConstraints.WEST, 11, new Insets(yLevel2, gap * 4, 0, 0), 0, 0));
        // Even grid rows hold a label and control and odd rows hold a separator; the separator
        // spans 5 columns with weightx 1.0 so it stretches across the form.
        formPanel.add(new JSeparator(), new GridBagConstraints(0, 1, 5, 1, 1.0D, 0.0D,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(yLevel2, yLevel2, 0, yLevel2), 0, 0));
        
        this.additionLabel = new JLabel("Confirm Bulk Addition of Child");
        this.additionLabel.setPreferredSize(new Dimension(150, 25));
        this.additionCheckBox = new JCheckBox();
        this.additionCheckBox.setName("CONFIRM_BULK_ADDITION_CHECKBOX");
        this.additionCheckBox.setActionCommand("BULK_ADDITION");
        this.additionCheckBox.addItemListener(this);
        formPanel.add(this.additionLabel, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(yLevel2, gap * 6, 0, 0), 0, 0));
        formPanel.add(this.additionCheckBox, new GridBagConstraints(1, 2, 2, 1, 0.0D, 0.0D,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(yLevel2, gap * 4, 0, 0), 0, 0));
        formPanel.add(new JSeparator(), new GridBagConstraints(0, 3, 5, 1, 1.0D, 0.0D,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(yLevel2, yLevel2, 0, yLevel2), 0, 0));
       
        // The removal row starts at grid row 4, so the exec combo lands on row yLevel + 2 = 6 and
        // its separator on row 7.
        final int yLevel = 4;
        this.removalLabel = new JLabel("Confirm Bulk Removal of Child");
        this.removalLabel.setPreferredSize(new Dimension(125, 25));
        this.removalCheckBox = new JCheckBox();
        this.removalCheckBox.setName("CONFIRM_BULK_REMOVAL_CHECKBOX");
        this.removalCheckBox.setActionCommand("BULK_REMOVE");
        this.removalCheckBox.addItemListener(this);
        
        formPanel.add(this.removalLabel, new GridBagConstraints(0, yLevel, 1, spacer + 1, 0.0d, 0.0D,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(yLevel2, 30, 0, 0), 0, 0));
        formPanel.add(this.removalCheckBox, new GridBagConstraints(1, yLevel, 2, 1, 0.0D, 0.0D,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(yLevel2, gap * 4, 0, 0), 0, 0));
        formPanel.add(new JSeparator(), new GridBagConstraints(0, yLevel + 1, 5, 1, 1.0D, 0.0D,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(yLevel2, yLevel2, 0, yLevel2), 0, 0));

        this.execLabel = new JLabel("Default Bulk Exec Distribution");
        this.execLabel.setPreferredSize(new Dimension(125, 25));
        this.execModel = new DefaultComboBoxModel();
        // The model is filled before the combo exists; DefaultComboBoxModel selects the first
        // element it is given, so the combo opens on the first allocation type, or on nothing if
        // there are none.
        populateExecDistributions();

        this.execCombo = new JComboBox(this.execModel);
        this.execCombo.setName("DEFAULT_EXEC_DISTRIBUTION");
        this.execCombo.setActionCommand("DEFAULT_EXEC");
        this.execCombo.addItemListener(this);
        formPanel.add(this.execLabel, new GridBagConstraints(0, yLevel + 2, spacer + 1, 1, 0.0D, 0.0D, 
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(gap, 30, 0, 0), 0, 0));
        formPanel.add(this.execCombo, new GridBagConstraints(1, yLevel + 2, 2, 1, 0.0D, 0.0D,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(gap, gap * 4, 0, 0), 0, 0));
        formPanel.add(new JSeparator(), new GridBagConstraints(0, yLevel + 3, 5, 1, 1.0D, 0.0D,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(gap, gap, 0, gap), 0, 0));

        this.matchLabel = new JLabel("Match Single Legs to Strategy Parent Orders");
        this.matchLabel.setPreferredSize(new Dimension(250, 25));
        this.matchCheckBox = new JCheckBox();
        this.matchCheckBox.setActionCommand("MATCH_LEGS");
        this.execCombo.addItemListener(this);
        // In the NORTH slot the form keeps its preferred height instead of stretching to fill the
        // panel.
        this.add(formPanel, BorderLayout.NORTH);
       
        this.settings = new BulkPreferencesSettings();
        this.settings.setModuleName("Bulk Preferences Viewer");
        // Registering here makes the registry call toEntry when the workspace is saved.
        TraderApp.getWorkspaceRegistry().add(this);
    }

    /**
     * Copies the allocation types into the combo model in list order; an empty list leaves the
     * combo with no selection.
     */
    private void populateExecDistributions()
    {
        for (int i = 0; i < UserSettings.getInstance().getAllocationType().size();i++)
        {
            this.execModel.addElement(UserSettings.getInstance().getAllocationType().get(i));
        }
    }

    @Override
    public int getPriority()
    {
        return 500;
    }

    @Override
    public String getId()
    {
        return "Bulk Preferences Viewer";
    }

    @Override
    public String getProviderName()
    {
        return "Bulk Preferences Viewer";
    }

    @Override
    public TypedEntity toEntry()
    {
        // Each control is read directly, so the stored snapshot matches what is on screen even if
        // no item event was received for it.
        this.settings.setConfirmBulkAdditionCB(this.additionCheckBox.isSelected());
        this.settings.setConfirmBulkCreationCB(this.creationCheckBox.isSelected());
        this.settings.setConfirmBulkRemoveCB(this.removalCheckBox.isSelected());
        // The combo may have no selection, for example when there are no allocation types.
        this.settings.setDefaultBulkExecDistributionCB(Objects.toString(this.execCombo.getSelectedItem(), null));
        this.settings.setMatchSingleLegsCB(this.matchCheckBox.isSelected());
        
        // The workspace entry wraps this panel's settings object under a fixed module name and id.
        final WorkspaceObject workspaceObject = new WorkspaceObject(settings);
        return new WorkspaceDataGeneric("Bulk Preferences Viewer", "Bulk Preferences Viewer", workspaceObject);
    }

    /**
     * setSelected and setSelectedItem fire item events when the value changes, so the listened
     * controls also write these values back into this panel's own settings.
     */
    public void loadSettings(BulkPreferencesSettings newSettings)
    {
        this.additionCheckBox.setSelected(newSettings.isConfirmBulkAdditionCB());
        this.creationCheckBox.setSelected(newSettings.isConfirmBulkCreationCB());
        this.removalCheckBox.setSelected(newSettings.isConfirmBulkRemoveCB());
        // If the saved distribution is not in the model, the combo ignores the call and keeps its
        // current selection.
        this.execCombo.setSelectedItem(newSettings.getDefaultBulkExecDistributionCB());
        this.matchCheckBox.setSelected(newSettings.isMatchSingleLegsCB());
    }
    
    public BulkPreferencesSettings getSettings()
    {
        return this.settings;
    }

    @Override
    public void itemStateChanged(final ItemEvent evt)
    {
        final Object source = evt.getSource();
        if (source == this.creationCheckBox)
        {
            this.settings.setConfirmBulkCreationCB(this.creationCheckBox.isSelected());
        }
        else if (source == this.additionCheckBox)
        {
            this.settings.setConfirmBulkAdditionCB(this.additionCheckBox.isSelected());
        }
        else if (source == this.removalCheckBox)
        {
            this.settings.setConfirmBulkRemoveCB(this.removalCheckBox.isSelected());
        }
        else if (source == this.matchCheckBox)
        {
            this.settings.setMatchSingleLegsCB(this.matchCheckBox.isSelected());
        }
        else if (source == this.execCombo)
        {
            this.settings.setDefaultBulkExecDistributionCB(Objects.toString(this.execCombo.getSelectedItem(), null));
        }
    }
}
