/*
 * Lays out six labelled regulatory inputs in a compact 6 by 2 SpringLayout grid and keeps each
 * decision maker ID field consistent with its type. Each type combo's item listener calls
 * applyExecDecision or applyInvestDecision. These fill the ID from the type with an empty value,
 * the current user or a supplied default, and leave the ID editable only for WITHIN_THE_FIRM. Each
 * type combo switches between a model of all values and one built from otherValues(ALGO). Starting
 * values come from RegulatoryFieldsDialog's static fields.
 */
package app.ui;

import com.obvevex.ostp.clientserver.datamodel.types.CustomerType;
import com.obvevex.ostp.clientserver.datamodel.types.OrderOrigin;
import com.obvevex.ostp.clientserver.datamodel.types.PartyCapacity;
import com.obvevex.ostp.clientserver.datamodel.types.RiskReduction;

import java.awt.Color;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

public final class RegulatoryFieldsPanel
    extends JPanel
{
    private static final long serialVersionUID = -8641023890364054823L;

    private final JComboBox execTypeCombo;
    private final InstructionEntryPanel execIdPanel;
    private final JComboBox investTypeCombo;
    private final InstructionEntryPanel investIdPanel;
    private final JCheckBox riskCheckBox;
    /**
     * execTypeModel and investTypeModel hold every enum value. The algo models hold
     * otherValues(ALGO) and are the models the combos start with.
     */
    private final DefaultComboBoxModel execTypeModel, investTypeModel, execAlgoModel, investAlgoModel, clientRoleModel;
    private final JComboBox clientRoleCombo;

    public RegulatoryFieldsPanel ()
    {
        setLayout(new SpringLayout());
        setName("ORDER_TICKET_REGULATORY_PANEL");

        execAlgoModel = new DefaultComboBoxModel(OrderOrigin.otherValues(OrderOrigin.ALGO));

        investAlgoModel = new DefaultComboBoxModel(PartyCapacity.otherValues(PartyCapacity.ALGO));

        execTypeModel = new DefaultComboBoxModel(OrderOrigin.values());

        investTypeModel = new DefaultComboBoxModel(PartyCapacity.values());

        clientRoleModel = new DefaultComboBoxModel(CustomerType.values());

        String labelName = "User Exec. Decision Maker Type";
        JLabel execTypeLabel = OkCancelDialog.createTitleLabel(labelName, Color.GRAY);
        execTypeCombo = new JComboBox<>(execAlgoModel);
        execTypeCombo.setName("USER_EXEC_DECISION_MAKER_TYPE_CB");
        // The listener is in place before resetToDefaults runs below, so choosing the default type
        // there can already fill the ID field.
        execTypeCombo.addItemListener(new ExecDecisionTypeListener(this));

        labelName = "User Exec. Decision Maker ID";

        JLabel execIdLabel = OkCancelDialog.createTitleLabel(labelName, Color.GRAY);
        execIdPanel = new InstructionEntryPanel(false, null, "EXEC-DECISION-MAKER-SPECIAL-INSTRUCTION-ID_");
        execIdPanel.setName("USER_EXEC_DECISION_MAKER_ID_PANEL");

        labelName = "User Invest. Decision Maker Type";
        JLabel investTypeLabel = OkCancelDialog.createTitleLabel(labelName, Color.GRAY);
        investTypeCombo = new JComboBox<>(investAlgoModel);
        investTypeCombo.setName("USER_INVEST_DECISION_MAKER_TYPE_CB");
        investTypeCombo.addItemListener(new InvestDecisionTypeListener(this));

        labelName = "User Invest. Decision Maker ID";
        JLabel investIdLabel = OkCancelDialog.createTitleLabel(labelName, Color.GRAY);
        investIdPanel = new InstructionEntryPanel(false, null, "INVEST-DECISION-MAKER-SPECIAL-INSTRUCTION-ID_");
        investIdPanel.setName("USER_INVEST_DECISION_MAKER_ID_PANEL");

        labelName = "Risk Reducing Trade";
        JLabel riskLabel = OkCancelDialog.createTitleLabel(labelName, Color.GRAY);
        riskCheckBox = new JCheckBox();
        riskCheckBox.setName("COMMODITY_RISK_INDICATOR_CB");

        labelName = "Client Role Qualifier";
        JLabel clientRoleLabel = OkCancelDialog.createTitleLabel(labelName, Color.GRAY);
        clientRoleCombo = new JComboBox(clientRoleModel);
        clientRoleCombo.setName("CLIENT_ROLE_QUALIFIER_CB");
        // Client role is for display only; setClientRole changes it, but the user cannot.
        clientRoleCombo.setEnabled(false);

        // Components must be added as label and field pairs in row order, because the grid takes
        // the children as rows of two columns.
        add(riskLabel);
        add(riskCheckBox);

        add(execTypeLabel);
        add(execTypeCombo);

        add(execIdLabel);
        add(execIdPanel);

        add(investTypeLabel);
        add(investTypeCombo);

        add(investIdLabel);
        add(investIdPanel);

        add(clientRoleLabel);
        add(clientRoleCombo);

        // Runs after the components are added and before the grid is built, so the selections and
        // IDs start from the dialog's static defaults.
        resetToDefaults();

        // The 6 rows and 2 columns must match the twelve components added above, so adding a field
        // means changing both.
        CompactGridUtils.makeCompactGrid(this, 6, 2, 2, 2, 2, 2);
        revalidate();
        repaint();
    }

    public final void setExecDecisionType(OrderOrigin value)
    {
        // This can fire the item listener, which rewrites the exec ID, so set the ID afterwards to
        // keep a specific value.
        execTypeCombo.setSelectedItem(value);
    }

    public final void setExecDecisionId(String value)
    {
        execIdPanel.setValue(value);
    }

    public final void setInvestDecisionType(PartyCapacity value)
    {
        investTypeCombo.setSelectedItem(value);
    }

    public final void setInvestDecisionId(String value)
    {
        investIdPanel.setValue(value);
    }

    public final OrderOrigin getExecDecisionType()
    {
        return (OrderOrigin) execTypeCombo.getSelectedItem();
    }

    public final String getExecDecisionId()
    {
        return execIdPanel.getValue();
    }

    public final PartyCapacity getInvestDecisionType()
    {
        return (PartyCapacity) investTypeCombo.getSelectedItem();
    }

    public final String getInvestDecisionId()
    {
        return investIdPanel.getValue();
    }

    public final void setRiskIndicator(RiskReduction value)
    {
        // Only REDUCE_RISK checks the box; any other value, including null, clears it.
        riskCheckBox.setSelected(value == RiskReduction.REDUCE_RISK);
    }

    public final void setClientRole(CustomerType value)
    {
        clientRoleCombo.setSelectedItem(value);
    }

    public final RiskReduction getRiskIndicator()
    {
        // The box maps back to just two values, so any other RiskReduction value read in becomes
        // REDUCE_NOT_RISK.
        return riskCheckBox.isSelected() ? RiskReduction.REDUCE_RISK : RiskReduction.REDUCE_NOT_RISK;
    }

    /**
     * @return numeric value for selected item
     */
    public final int getClientRole()
    {
        return ((CustomerType) clientRoleCombo.getSelectedItem()).getNumericValue();
    }

    /**
     * Fills the exec decision maker ID for the selected user exec decision maker type.
     */
    void applyExecDecision(OrderOrigin selectedValue, String defaultUserExecutionMaker)
    {
        // Example: USER puts the current user's name in the ID field, WITHIN_THE_FIRM and ALGO put
        // the given default there, and DEFAULT and CLIENT clear it.
        switch (selectedValue)
        {
            case DEFAULT:
            case CLIENT:
                execIdPanel.setValue("");
                break;

            case USER:
                execIdPanel.setValue(TraderApp.getCurrentUserName());
                break;

            case WITHIN_THE_FIRM:
                execIdPanel.setValue(defaultUserExecutionMaker);
                break;

            case ALGO:
                execIdPanel.setValue(defaultUserExecutionMaker);
                break;

            default:
                // Reached only for an OrderOrigin constant not listed above.
                throw new IllegalArgumentException("unknown User Exec Decision Type: "+ selectedValue.getDescription());
        }

        // Only WITHIN_THE_FIRM leaves the ID editable; after USER, for example, the field shows
        // the user name but is disabled.
        execIdPanel.setEnabled(Values.equalsNullSafe(selectedValue, OrderOrigin.WITHIN_THE_FIRM));
    }

    void applyInvestDecision(PartyCapacity selectedValue, String defaultUserInvestMaker)
    {
        // Same mapping as applyExecDecision, applied to the invest ID field.
        switch (selectedValue)
        {
            case DEFAULT:
            case CLIENT:
                investIdPanel.setValue("");
                break;

            case USER:
                investIdPanel.setValue(TraderApp.getCurrentUserName());
                break;

            case WITHIN_THE_FIRM:
                investIdPanel.setValue(defaultUserInvestMaker);
                break;

            case ALGO:
                investIdPanel.setValue(defaultUserInvestMaker);
                break;

            default:
                throw new IllegalArgumentException("unknown User Invest Decision Maker Type: "+ selectedValue);
        }

        // Only WITHIN_THE_FIRM leaves the invest ID editable.
        investIdPanel.setEnabled(Values.equalsNullSafe(selectedValue, PartyCapacity.WITHIN_THE_FIRM));
    }

    public final void resetToDefaults()
    {
        // The type is set before the ID, so the stored default ID replaces the one the listener
        // derived. Client role is left unchanged.
        setExecDecisionType(RegulatoryFieldsDialog.execDecisionType);
        setExecDecisionId(RegulatoryFieldsDialog.execDecisionId);
        setInvestDecisionType(RegulatoryFieldsDialog.investDecisionType);
        setInvestDecisionId(RegulatoryFieldsDialog.investDecisionId);
        setRiskIndicator(RegulatoryFieldsDialog.riskIndicator);
    }

    public final void applyDecisions(OrderOrigin execType, String execId, PartyCapacity investType, String investId)
    {
        // Both fills run whether or not the types changed, so the ID fields and their enabled
        // state are refreshed even when setSelectedItem fired no event.
        applyExecDecision(execType, execId);
        applyInvestDecision(investType, investId);
    }

    public final void setExecTypeAlgoOnly(boolean algoOnly)
    {
        // true installs the model of all values, so ALGO can be chosen, and false installs the
        // otherValues(ALGO) model. The combo then shows the new model's own selected item, so
        // callers select the type again afterwards.
        execTypeCombo.setModel(algoOnly ? execTypeModel : execAlgoModel);
    }

    public final void setInvestTypeAlgoOnly(boolean algoOnly)
    {
        investTypeCombo.setModel(algoOnly ? investTypeModel : investAlgoModel);
    }
}
