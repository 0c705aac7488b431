/*
 * Presents one leg of a contract on a given clearing exchange as an OrderLeg, reading its values
 * from a ConfigNode found through ComboContracts. Several getters first ask getLegExchangeCode
 * whether this is the working leg, and return null when a value does not apply to that kind of
 * leg. getLegRatio reads a second node looked up from the contract alone. styleFor stands apart
 * and gives the cell text and colours for a buy or sell side.
 */
package app.ui;

import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLeg;
import com.obvevex.ostp.clientserver.datamodel.types.LegWorkingFlag;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingKeyValue;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.MissedLeg;
import com.obvevex.ostp.clientserver.order.SendLegAsType;

import java.awt.Color;

public class ContractLegRow implements OrderLeg
{
    private final ConfigNode workingLegModel;
    private final ConfigNode legModel;
    private final GLContractInfoLeg legInfo;
    private final ClearingExchange exchangeInfo;

    /**
     * Buy is a white "B" on blue and sell a white "S" on red, both with alignment 0. Any other
     * side gets blank black-on-white text with no alignment set, and a null side throws
     * NullPointerException at the switch.
     */
    public static CellValue styleFor(BuySell side)
    {
        final CellValue CellInfo = new CellValue();
        switch (side)
        {
        case BS_BUY :
            CellInfo.setText("B");
            CellInfo.setForeground(Color.white);
            CellInfo.setBackground(Color.blue);
            CellInfo.setAlignment(0);
            break;
        case BS_SELL :
            CellInfo.setText("S");
            CellInfo.setForeground(Color.white);
            CellInfo.setBackground(Color.red);
            CellInfo.setAlignment(0);
            break;
        default :
            CellInfo.setText("");
            CellInfo.setForeground(Color.black);
            CellInfo.setBackground(Color.white);
            break;
        }

        return CellInfo;
    }

    public ContractLegRow(final GLContractInfo glContractInfo, final GLContractInfoLeg legInfo, final ClearingExchange exchangeInfo)
    {
        super();
        AppUtils.requireNonNull(legInfo);
        AppUtils.requireNonNull(exchangeInfo);
        this.legInfo = legInfo;
        this.exchangeInfo = exchangeInfo;
        this.workingLegModel = ComboContracts.findCombo(glContractInfo.getGlContract());
        // legModel is looked up from both the contract's and the leg's contracts, and most getters
        // below read from it.
        this.legModel = ComboContracts.findLegCombo(glContractInfo.getGlContract(), legInfo.getGlContract());
    }

    @Override
    public String getTag()
    {
        return exchangeInfo.getName();
    }

    @Override
    public Integer getLegQuantity()
    {
        // Only the working leg has a quantity here; every other leg gets null, the reverse of
        // getLegSide.
        return getLegExchangeCode() == LegWorkingFlag.IS_WORKING_LEG.getNumericValue() ? (Integer) ConfigNode.getChangedValue(legModel,
                "proximity", Integer.class, null, null) : null;
    }

    @Override
    public Integer getLegPrice()
    {
        // Requires the working-leg setting to be enabled on this leg while this leg is not the
        // selected working leg.
        return ((Boolean) ConfigNode.resolveValue(legModel, "workingLegLegEnabled", Boolean.class, false)).booleanValue() &&
                getLegExchangeCode() != LegWorkingFlag.IS_WORKING_LEG.getNumericValue() ? (Integer) ConfigNode.getChangedValue(legModel,
                "cxlWLThreshold", Integer.class, 0, 0) : null;
    }

    @Override
    public Integer getLegSide()
    {
        return getLegExchangeCode() == LegWorkingFlag.IS_WORKING_LEG.getNumericValue() ? null : (Integer) ConfigNode.getChangedValue(legModel,
                "reqQty", Integer.class, legInfo.getRatioInt(), 0);
    }

    @Override
    public Integer getLegValidity()
    {
        return (Integer) ConfigNode.getChangedValue(legModel, "computedDepth", Integer.class, legInfo.getRatioInt(), 0);
    }

    @Override
    public Integer getLegExchangeCode()
    {
        // The leg counts as working only when both "workingLegLegEnabled" and
        // "workingLegLegSelected" resolve to true.
        return ((Boolean) ConfigNode.resolveValue(legModel, "workingLegLegEnabled", Boolean.class, false)).booleanValue() &&
                ((Boolean) ConfigNode.resolveValue(legModel, "workingLegLegSelected", Boolean.class, false)).booleanValue() ? LegWorkingFlag.IS_WORKING_LEG
                .getNumericValue() : LegWorkingFlag.IS_NOT_WORKING_LEG.getNumericValue();
    }

    @Override
    public Integer getLegRatio()
    {
        // Reads workingLegModel rather than the leg's own node. For example, a maxQuantity of 5 on
        // a leg of ratio 2 gives 10, and a null maxQuantity gives null.
        Integer maxQuantity = (Integer) ConfigNode.getChangedValue(workingLegModel, "maxQuantity", Integer.class, 0, 0);

        return maxQuantity == null ? null : maxQuantity.intValue() * legInfo.getRatioInt();
    }

    @Override
    public SendLegAsType getLegOrder()
    {
        return (SendLegAsType) ConfigNode.resolveValue(legModel, "legType", SendLegAsType.class, SendLegAsType.LIMIT);
    }

    /**
     * Only for a non-working leg whose missed leg is set and not NONE.
     */
    @Override
    public Integer getLegStatus()
    {
        return getLegExchangeCode() != LegWorkingFlag.IS_WORKING_LEG.getNumericValue() &&
                getLegNumber() != null ? (Integer) ConfigNode.resolveValue(legModel, "sec", Integer.class, null) : null;
    }

    @Override
    public Integer getLegNumber()
    {
        MissedLeg leg = (MissedLeg) ConfigNode.resolveValue(legModel, "missedLeg", MissedLeg.class, null);
        // A missing missed-leg setting and NONE both come out as null, which getLegStatus tests
        // for.
        return leg == null || Values.equalsNullSafe(leg, MissedLeg.NONE) ? null : leg.getIntegerValue();
    }

    @Override
    public Integer getLegType()
    {
        return getLegExchangeCode() != LegWorkingFlag.IS_WORKING_LEG.getNumericValue() &&
                !Values.equalsNullSafe(getLegNumber(), MissedLeg.NONE.getIntegerValue()) &&
                !Values.equalsNullSafe(getLegNumber(), MissedLeg.CANCEL.getIntegerValue()) ? (Integer) ConfigNode.getChangedValue(legModel, "ticks",
                Integer.class, null, 0) : null;
    }

    @Override
    public ClearingKeyValue[] getClearingKeys()
    {
        return ClearingKeys.getInstance().getClearingKeyValues(legInfo.getGlContractInfo().getOracleExchangeName(), exchangeInfo);
    }

    @Override
    public Integer getSortKey()
    {
        // The sort key is the leg number from the contract info, not the missed-leg number
        // returned by getLegNumber.
        return legInfo.getLegNumber();
    }

    @Override
    public Integer getLegPosition()
    {
        return 0;
    }
}
