/*
 * Keeps the regulatory values of an order ticket: exec and invest decision maker type and ID, risk
 * indicator and client role. The editable state lives in a RegulatoryFieldsPanel. Each setter
 * writes to the panel, and loadFromPanel then copies the panel's values into private fields that
 * the code getters read, with defaults for null. The public static fields are shared defaults used
 * by reset, by the panel's resetToDefaults, and by loadFromOrder for ALGO types. populateFromOrder
 * chooses between the values kept after the last close, an order's values and the defaults, then
 * shows the dialog.
 */
package app.ui;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.datamodel.types.CustomerType;
import com.obvevex.ostp.clientserver.datamodel.types.CustomerTypeField;
import com.obvevex.ostp.clientserver.datamodel.types.OrderOrigin;
import com.obvevex.ostp.clientserver.datamodel.types.OrderOriginField;
import com.obvevex.ostp.clientserver.datamodel.types.PartyCapacity;
import com.obvevex.ostp.clientserver.datamodel.types.PartyCapacityField;
import com.obvevex.ostp.clientserver.datamodel.types.RiskReduction;
import com.obvevex.ostp.clientserver.datamodel.types.RiskReductionDomain;
import com.obvevex.ostp.clientserver.order.OrderInfo;

import java.awt.BorderLayout;
import java.awt.Component;

public final class RegulatoryFieldsDialog
        extends OkCancelDialog
{
    /**
     * These static values are shared by all instances; changing them changes what every later
     * reset or resetToDefaults selects.
     */
    public static OrderOrigin execDecisionType = OrderOrigin.DEFAULT;
    public static String execDecisionId = "";
    public static PartyCapacity investDecisionType = PartyCapacity.DEFAULT;
    public static String investDecisionId = "";
    public static RiskReduction riskIndicator = RiskReduction.REDUCE_NOT_RISK;
    private static final long serialVersionUID = -8641023890364054823L;
    private final RegulatoryFieldsPanel panel;
    private OrderOrigin execType;
    private String execId;
    private PartyCapacity investType;
    private String investId;
    private RiskReduction riskIndicatorValue;
    /**
     * RegulatoryDialogCloseListener sets this when the window closes and reset clears it. While it
     * is true, populateFromOrder puts the cached fields back and ignores the order.
     */
    boolean regulatoryOverridden = false;
    /**
     * Stored by reset(closing). When true, the next populateFromOrder that is not overridden
     * resets to defaults instead of loading its order, and that reset clears the flag again.
     */
    private boolean closing = false;

    public RegulatoryFieldsDialog(Component parent)
    {
        super(parent, "", "Regulatory Fields");
        panel = new RegulatoryFieldsPanel();
        getContentPanel().add(panel, BorderLayout.NORTH);
        // Fills the cached fields from the panel's defaults, so the code getters have values
        // before the dialog is ever shown.
        loadFromPanel();
        addWindowListener(new RegulatoryDialogCloseListener(this));
    }

    public final void populateFromOrder(OrderInfo oi, boolean algoOnly)
    {
        if (regulatoryOverridden)
        {
            // The type is set before the ID because selecting a type can fire the item listener,
            // which overwrites the ID field with a derived value.
            panel.setExecDecisionType(this.execType);
            panel.setExecDecisionId(this.execId);
            panel.setInvestDecisionType(this.investType);
            panel.setInvestDecisionId(this.investId);
            panel.setRiskIndicator(riskIndicatorValue);
        }
        else
        {
            if (oi != null && !closing)
            {
                loadFromOrder(oi, algoOnly);

            }
            else
            {
                reset(false);
            }
        }
        // Fills the ID fields again from the chosen types and sets which ID field is editable. The
        // cached IDs are passed as the defaults, so WITHIN_THE_FIRM and ALGO keep them, USER shows
        // the current user, and DEFAULT or CLIENT clear them. The panel is not read back into the
        // cache until OK.
        panel.applyDecisions(execType, execId, investType, investId);
        showDialog();
    }

    @Override
    public final void onOk()
    {
        // The edited panel values are cached before dispose. dispose then leads to windowClosed,
        // which marks them as overridden.
        loadFromPanel();
        dispose();
    }

    private void loadFromPanel()
    {
        execType = panel.getExecDecisionType();
        execId = panel.getExecDecisionId();
        investType = panel.getInvestDecisionType();
        investId = panel.getInvestDecisionId();
        riskIndicatorValue = panel.getRiskIndicator();
    }

    public final int getExecDecisionTypeCode()
    {
        // A null type gives the DEFAULT numeric code, and a null ID gives an empty string.
        return execType == null ? OrderOrigin.DEFAULT.getNumericValue() : execType.getNumericValue();
    }

    public final String getExecDecisionId()
    {
        return this.execId == null ? "" : execId;
    }

    /**
     * Each setter reads every field back from the panel, so ID changes made by the type combo's
     * item listener are cached as well.
     */
    public final void setExecDecisionType(OrderOrigin value)
    {
        panel.setExecDecisionType(value);
        loadFromPanel();
    }

    public final void setExecDecisionId(String value)
    {
        panel.setExecDecisionId(value);
        loadFromPanel();
    }

    public final void setInvestDecisionType(PartyCapacity value)
    {
        panel.setInvestDecisionType(value);
        loadFromPanel();

    }

    public final void setInvestDecisionId(String value)
    {
        panel.setInvestDecisionId(value);
        loadFromPanel();

    }

    public final void setRiskIndicator(RiskReduction value)
    {
        panel.setRiskIndicator(value);
        loadFromPanel();

    }

    /**
     * Client role is not cached; getClientRoleCode reads the panel directly.
     */
    public final void setClientRole(CustomerType value)
    {
        panel.setClientRole(value);
    }

    public final void resetPanel()
    {
        this.reset(false);
    }

    public final void reset(boolean closing)
    {
        panel.resetToDefaults();
        regulatoryOverridden = false;
        this.closing = closing;
        loadFromPanel();
    }

    public final int getInvestDecisionTypeCode()
    {
        return investType == null ? PartyCapacity.DEFAULT.getNumericValue() : investType.getNumericValue();
    }

    public final String getInvestDecisionId()
    {
        return investId == null ? "" : investId;
    }

    public final int getRiskIndicatorCode()
    {
        return riskIndicatorValue == null ? RiskReduction.REDUCE_NOT_RISK.getIntegerValue() : riskIndicatorValue.getIntegerValue();
    }

    public final int getClientRoleCode()
    {
        return panel.getClientRole();
    }

    public final void loadFromOrder(OrderInfo oi, boolean algoOnly)
    {
        if (oi != null)
        {
            // The order holds numeric codes. lookupEnum is given each field's DEFAULT as its
            // fallback value.
            final int execDecisionTypeCode = oi.userExecDecisionMakerType;
            final int investDecisionTypeCode = oi.userInvestDecisionMakerType;

            final OrderOrigin newExecValue = (OrderOrigin)
                OrderOriginField.getInstance().lookupEnum(execDecisionTypeCode, OrderOrigin.DEFAULT);
            // Example: with algoOnly true and an ALGO code, the combo gets the full model and ALGO
            // is selected. With algoOnly false and an ALGO code, the combo keeps the
            // otherValues(ALGO) model and the static execDecisionType is selected.
            final boolean isAlgoExecType = newExecValue != null && OrderOrigin.ALGO == newExecValue;
            final boolean algoOnlyExec = algoOnly && isAlgoExecType;
            // The model is swapped before selecting, because a non-editable JComboBox ignores
            // setSelectedItem for an item that is not in its current model.
            panel.setExecTypeAlgoOnly(algoOnlyExec);
            // an ALGO type outside algo-only mode falls back to the default type
            setExecDecisionType(
                    !algoOnlyExec && isAlgoExecType ? execDecisionType : newExecValue);
            // The ID is set after the type, so the order's ID replaces whatever the type's item
            // listener filled in.
            setExecDecisionId(oi.userExecDecisionMakerID);

            final PartyCapacity newInvestValue = (PartyCapacity)
                PartyCapacityField.getInstance().lookupEnum(investDecisionTypeCode, PartyCapacity.DEFAULT);
            final boolean isAlgoInvestType = newInvestValue != null && PartyCapacity.ALGO == newInvestValue;
            final boolean algoOnlyInvest = algoOnly && isAlgoInvestType;
            panel.setInvestTypeAlgoOnly(algoOnlyInvest);
            setInvestDecisionType(
                    !algoOnlyInvest && isAlgoInvestType ? investDecisionType : newInvestValue);
            setInvestDecisionId(oi.userInvestDecisionMakerID);

            setRiskIndicator(
                (RiskReduction) RiskReductionDomain.getInstance().lookupEnum(oi.commodityRiskIndicator, RiskReduction.REDUCE_NOT_RISK));
            setClientRole((CustomerType) CustomerTypeField.getInstance()
                    .lookupEnum(oi.clientRoleQualifier, CustomerType.DEFAULT));
        }
    }

    /**
     * @return true if the leg's exchange is configured as a MiFID II exchange
     */
    public static boolean isMifid2Order(Contract cme)
    {
        // A null contract gives false without asking the settings.
        return cme != null && UserSettings.getInstance().isMifid2Exchange(cme.getExchange());
    }
}
