package app.ui;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.matchers.TextMatcherEditor;
import ca.odell.glazedlists.swing.AutoCompleteSupport;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.datamodel.types.ComboWeighting;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.frontend.strategyviewer.core.ColumnType;
import com.obvevex.ostp.server.cache.glcontract.UDIFolder;
import com.obvevex.ostp.frontend.strategycreator.panels.LegButtonPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.rmi.RemoteException;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A {@link JPanel} containing:
 * at North: the folder, the description and the type of the strategy
 * at South (Center): the legs header with the coefficient checkbox
 * at South (East): the add and remove leg buttons
 */
public class StrategyFormPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    private static Icon removeIcon = UiResources.loadScaledIcon(
        LegButtonPanel.class, "images/remove_16x16.png", 10, 10);
    private static Icon addIcon = UiResources.loadScaledIcon(LegButtonPanel.class,
        "images/Black_Plus.png", 10, 10);

    private static Logger LOG = LoggerFactory.getLogger(StrategyFormPanel.class);

    /**
     * TextField for the description of the strategy
     */
    private final JTextField descriptionField;

    /**
     * Checkbox to select weighted pricing of the strategy
     */
    private final JCheckBox weightedCheck;

    /**
     * Checkbox to show the coefficient column of the Legs of the strategy
     */
    private final JCheckBox coefficientCheck;

    /**
     * {@link ComboBuilderPanel} which contains the legs for the strategy at hand
     */
    final ComboBuilderPanel legs;

    /**
     * the "Def." button, kept hidden
     */
    private final JButton defaultButton;

    private final JComboBox typeCombo;

    /**
     * the add button - add a leg to the {@link #legs}
     */
    private final JButton addButton;

    /**
     * the remove button - remove a leg for the {@link #legs}
     */
    private final JButton removeButton;
    private FxStrategyPanel fxPanel;

    /**
     * folder combolist
     */
    private JComboBox folderBox;
    private SortedList folderList;
    private JComboBox folderCombo = new JComboBox<String>();

    public StrategyFormPanel(final ComboCreatorPanel owner)
    {
        this.legs = owner.getLegsTable();

        this.setLayout(new BorderLayout(0, 0));

        /*--- northPanel ---*/
        JPanel northPanel = new JPanel(flowLayout(5));
        add(northPanel, BorderLayout.NORTH);

        descriptionField = new JTextField();
        descriptionField.setColumns(40);

        // folder box
        try
        {
            final UDIFolder[] folders = ContextHolder.getContext().getStaticDataService()
                .getStaticDataServer().getStoredUDIFolders();
            // The folder label and box are added only when folders exist, so folderBox may stay
            // null.
            if (Values.isNotEmpty(folders))
            {
                folderBox = buildFolderCombo(folders);
                folderBox.setEditable(true);
                folderBox.setPreferredSize(new Dimension(150, 20));
                northPanel.add(new JLabel("Folder"));
                northPanel.add(folderBox);
            }
        }
        catch (RemoteException e1)
        {
            LOG.error(e1.getMessage());
        }
        northPanel.add(new JLabel("Description"));
        northPanel.add(descriptionField);

        // type combo box
        northPanel.add(new JLabel("Type"));
        // Only these two trade types are offered; the first is the default selection.
        typeCombo = new JComboBox(new TradeType[] {TradeType.TT_MMUDS, TradeType.TT_RATIO });
        typeCombo.setName("COMBO_CREATOR_TRADE_TYPE");
        // The listener is added after the items are set, so building the combo does not fire it.
        typeCombo.addActionListener(new TradeTypeListener(this, owner));
        northPanel.add(typeCombo);

        // weighted checkbox
        weightedCheck = new JCheckBox("Weighted");
        northPanel.add(weightedCheck);

        /*--- southPanel ---*/
        JPanel southPanel = new JPanel(new BorderLayout(0, 0));
        add(southPanel, BorderLayout.SOUTH);

        JPanel p2 = new JPanel(flowLayout(0));
        southPanel.add(p2, BorderLayout.CENTER);

        p2.add(new JLabel("Strategy Legs"));
        p2.add(Box.createHorizontalStrut(100));

        // coefficient checkbox
        CoefficientListener listener = new CoefficientListener(this);
        JCheckBox coefCheck = new JCheckBox("Coefficient");
        coefCheck.addActionListener(listener);
        p2.add(coefCheck);

        // "Def." button
        coefficientCheck = coefCheck;
        final JButton button = new JButton("Def.");
        button.setFont(button.getFont().deriveFont(Font.ITALIC, 10.0f));
        button.setPreferredSize(new Dimension(50, 20));
        p2.add(button);

        p2.add(Box.createHorizontalStrut(15));
        defaultButton = button;
        // The Def. button is created and enabled with the checkbox but never shown.
        defaultButton.setVisible(false);

        // FX combo support
        if (UserSettings.getInstance().COMBO_CREATOR_FX_ENABLED)
        {
            fxPanel = new FxStrategyPanel(this);
            p2.add(fxPanel);
        }

        // Applies the initial unchecked state: coefficients are reset and the column hidden.
        onCheckBoxChanged(coefficientCheck);

        JPanel p3 = new JPanel(flowLayout(0));
        southPanel.add(p3, BorderLayout.EAST);

        // add leg button
        addButton = new JButton(addIcon);
        addButton.setName("COMBO_CREATOR_ADD_BUTTON");
        p3.add(addButton);
        addButton.addActionListener(new AddLegListener(this));

        // remove leg button
        removeButton = new JButton(removeIcon);
        removeButton.setName("COMBO_CREATOR_REMOVE_BUTTON");
        removeButton.addActionListener(new RemoveLegListener(this));
        p3.add(removeButton);
    }

    /**
     * Builds a case-insensitively sorted, auto-completing combo that accepts free text because
     * strict mode is off.
     */
    private JComboBox buildFolderCombo(final UDIFolder[] folders)
    {
        final BasicEventList<String> basicEventList = new BasicEventList<String>();
        for (UDIFolder folder : folders)
        {
            basicEventList.add(folder.getFolderName());
        }
        folderList = new SortedList<String>(basicEventList, String.CASE_INSENSITIVE_ORDER);
        AutoCompleteSupport<String> support =
            AutoCompleteSupport.install(folderCombo, folderList);
        support.setFilterMode(TextMatcherEditor.STARTS_WITH);
        support.setStrict(false);
        support.getComboBox().setPrototypeDisplayValue("AAAPROTOAAAPROTO");
        // Always true on the current call path, since the constructor checks for non-empty folders
        // first; it selects the first sorted folder.
        if (Values.isNotEmpty(folders))
        {
            folderCombo.setSelectedIndex(0);
        }
        return folderCombo;
    }

    private static FlowLayout flowLayout(final int vgap)
    {
        return new FlowLayout(FlowLayout.LEFT, 5, vgap);
    }

    /**
     * Called when the "coefficient" checkbox changes.
     *
     * @param checkBox the JCheckBox which has been selected
     */
    void onCheckBoxChanged(final JCheckBox checkBox)
    {
        // Only the coefficient checkbox sets a column type; any other box leaves type null, and
        // the final else then passes null to setColumnVisible.
        AppUtils.requireNonNull(checkBox);

        ColumnType type = null;

        if (checkBox == coefficientCheck)
        {
            final boolean enable = checkBox.isSelected();
            // Unchecking also resets the coefficients, so the hidden column holds no leftover
            // values.
            if (!enable)
            {
                legs.resetCoefficients();
            }
            type = ColumnType.COEFFICIENT;
            defaultButton.setEnabled(enable);
        }

        // The OFFSET1 branch is never taken by the shown code, because type is only ever null or
        // COEFFICIENT.
        if (type == ColumnType.OFFSET1)
        {
            legs.setColumnVisible(ColumnType.OFFSET1, checkBox.isSelected());
            legs.setColumnVisible(ColumnType.OFFSET2, checkBox.isSelected());
        }
        else
        {
            legs.setColumnVisible(type, checkBox.isSelected());
        }
    }

    public final int getPricingMode()
    {
        return weightedCheck.isSelected() ? ComboWeighting.WEIGHTED.getCode() :
            ComboWeighting.LINEAR.getCode();
    }

    public final String getDescription()
    {
        return descriptionField.getText();
    }

    /**
     * Returns null when there is no folder box; with editing on, this can be typed text that is
     * not in the list.
     */
    public final String getSelectedFolderName()
    {
        if (folderBox == null)
        {
            return null;
        }
        return (String) folderBox.getSelectedItem();
    }

    public final TradeType getTradeType()
    {
        return (TradeType) typeCombo.getSelectedItem();
    }

    /**
     * Helper method to set values in the form fields
     *
     * @param description combo creator form: description of the strategy
     * @param tradeType combo creator window: the TradeType
     * @param pricing the pricing mode of the strategy
     * @param isEnabled whether or not the coefficient checkbox is selected
     */
    private void setFormValues(final String description, final TradeType tradeType,
        final ComboWeighting pricing, final boolean isEnabled)
    {
        descriptionField.setText(description);
        typeCombo.setSelectedItem(tradeType);
        weightedCheck.setSelected(pricing == ComboWeighting.WEIGHTED);
        coefficientCheck.setSelected(isEnabled);
        onCheckBoxChanged(coefficientCheck);
    }

    /**
     * Loads the form values from the given strategy; the coefficient checkbox
     * is selected when not all coefficients are unit.
     *
     * @param contract the strategy
     */
    public final void loadStrategy(final Contract contract)
    {
        setFormValues(contract.getLegDescription(), contract.getStrategyType(),
            contract.getContractInfo().getComboWeighting(),
            !UnitCoefficientCheck.forInstrument(contract).isAllUnit());
        if (fxPanel != null)
        { // fx combo enabled
            fxPanel.loadFromStrategy(contract);
        }
    }

    /**
     * Resets the fields of the form
     */
    public final void reset()
    {
        // The defaults are an empty description, TT_MMUDS, linear pricing and the coefficient box
        // unchecked.
        setFormValues("", TradeType.TT_MMUDS, ComboWeighting.LINEAR, false);
        if (fxPanel != null)
        {
            fxPanel.resetFields();
        }
    }

    public final void setFormEnabled(final boolean enabled)
    {
        addButton.setEnabled(enabled);
        removeButton.setEnabled(enabled);

        descriptionField.setEnabled(enabled);
        weightedCheck.setEnabled(enabled);
        coefficientCheck.setEnabled(enabled);
        defaultButton.setEnabled(enabled);
        typeCombo.setEnabled(enabled);

        if (fxPanel != null)
        {
            fxPanel.setEnabledState(enabled);
        }
    }

    /**
     * Validates the to-be-created strategy
     *
     * @return true if valid; false if not
     */
    public final boolean isNameValid()
    {
        final boolean nameValid;
        if (Values.isNotBlank(descriptionField.getText()))
        {
            nameValid = true;
        }
        else
        {
            JOptionPane.showMessageDialog(WindowUtils.findFrameComponent(this),
                "Empty Strategy Name");
            nameValid = false;
        }
        return nameValid;
    }

    public final void setButtonsEnabled(final boolean enabled)
    {
        addButton.setEnabled(enabled);
        removeButton.setEnabled(enabled);
    }

    public final ComboBuilderPanel getLegsTable()
    {
        return legs;
    }

    /**
     * Returns the quote currency only when the FX panel exists and FX is selected; otherwise null.
     */
    public final String getFxContractName()
    {
        if (fxPanel == null ||
                !fxPanel.isFxSelected())
        {
            return null;
        }

        return fxPanel.getQuoteCurrency();
    }

}
