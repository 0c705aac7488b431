/*
 * Supplies the ContractInfoView fields that come from one GLContractInfo, its ClearingExchange and
 * the combo settings found for its contract, and leaves the other view methods to subclasses.
 * Exchange, routing and label values are looked up on every call through ContextHolder's current
 * context, mostly keyed by the contract's oracle exchange, so they follow whatever that context
 * holds at call time. Combo fields are null for contracts that are not combo strategies; otherwise
 * they read named entries from the settings node resolved once in the constructor. Combo legs are
 * built as ContractLegRow objects and sorted by their sort key.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.ostp.ordermanager.routing.DestinationRegistry;
import com.syvaren.ostp.ordermanager.routing.RoutingDestination;
import com.syvaren.ostp.ordermanager.routing.RoutingType;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLeg;
import com.obvevex.ostp.clientserver.datamodel.types.BlockFillStatus;
import com.obvevex.ostp.clientserver.datamodel.types.StrategyType;

import java.util.Arrays;
import java.util.Optional;

public abstract class AbstractContractInfo implements ContractInfoView {
    /**
     * Holds no state, so one instance orders the combo legs of every subclass instance.
     */
    private static final ComboLegComparator legComparator = new ComboLegComparator();
    private final GLContractInfo contractInfo;
    /**
     * Combo settings node for this contract, resolved once at construction; the strategy type,
     * block-fill flag and quantity and price getters all read from it.
     */
    private final ConfigNode settings;
    private final ClearingExchange exchangeData;
    protected AbstractContractInfo(final GLContractInfo contractInfo, final ClearingExchange exchangeData) {
        AppUtils.requireNonNull(contractInfo);
        AppUtils.requireNonNull(exchangeData);
        this.contractInfo = contractInfo;
        this.exchangeData = exchangeData;
        this.settings = ComboContracts.findCombo(contractInfo.getGlContract());
    }

    @Override
    public final String getExchangeName() {
        DestinationRegistry reg = ContextHolder.getContext().getRoutingService();
        final RoutingDestination dest = reg.findDestination(RoutingType.EXCHANGE, contractInfo);
        // Null when the registry has no exchange destination for this contract.
        return dest == null ? null : dest.getName();
    }
    @Override
    public final Integer getExchangeCode() {
        return ContextHolder.getContext().getExchangeId(contractInfo.getOracleExchange());
    }
    @Override
    public final String getExchangeSymbol() {
        return ContextHolder.getContext().getExchangeName(contractInfo.getOracleExchange());
    }
    @Override
    public final Integer getOracleExchangeId() {
        // Taken from OpenCloseField.findOpenCloseMode for the contract's oracle exchange rather
        // than from the context.
        return OpenCloseField.findOpenCloseMode(contractInfo.getOracleExchange());
    }
    @Override
    public final Integer getDestinationId() {
        return ContextHolder.getContext().getExchangeRank(contractInfo.getOracleExchange());
    }
    @Override
    public final String getSortKey() {
        return ContextHolder.getContext().getExchangeSymbol(contractInfo.getOracleExchange());
    }
    @Override
    public final Integer getPartyId() {
        // Comes from the clearing exchange's priority rather than from the context.
        return exchangeData.getPriority();
    }
    @Override
    public final Integer getRoutingCode() {
        return ContextHolder.getContext().getExchangeCode(contractInfo.getOracleExchange());
    }

    @Override
    public final GLContract getContract() {
        return contractInfo.getGlContract();
    }
    @Override
    public final OrderLeg[] getComboLegs() {
        final OrderLeg[] legs;
        final GLContractInfoLeg[] leg2s = contractInfo.getGlContractInfoLegs();

        // When Values.isNotEmpty rejects the leg array the result is null, not an empty array.
        if (Values.isNotEmpty(leg2s)) {
            final GLContractInfo i = contractInfo;
            final ClearingExchange exchange = exchangeData;
            // Each ContractLegRow is stored in an OrderLeg array, so it must be an OrderLeg or
            // toArray throws ArrayStoreException; rows come out ordered by getSortKey through
            // legComparator.
            legs = (OrderLeg[]) Arrays.stream(leg2s)
                    .map((leg) -> {
                        AppUtils.requireNonNull(i);
                        AppUtils.requireNonNull(leg);
                        AppUtils.requireNonNull(exchange);
                        // Legs become rows only for combo strategies; for any other contract every
                        // leg maps to an empty Optional, so three legs, for example, give an empty
                        // array rather than null.
                        final ContractLegRow legRow = i.isComboStrategy() ? new ContractLegRow(i, leg, exchange) : null;
                        return Optional.ofNullable(legRow);
                    })
                    .filter(Optional::isPresent).map(Optional::get)
                    .sorted(legComparator).toArray(OrderLeg[]::new);
        } else {
            legs = null;
        }
        return legs;
    }
    @Override
    public final String getRoutingUser() {
        final String text = ContextHolder.getContext().getLabelText();
        // Blank label text becomes null, matching the interface default, so callers never get an
        // empty or whitespace-only user.
        return Values.isNotBlank(text) ? text : null;
    }

    @Override
    public final String getRoutingGroup() {
        final String text = ContextHolder.getContext().getTooltipText();
        return Values.isNotBlank(text) ? text : null;
    }

    @Override
    public final Integer getComboStrategyType() {
        final StrategyType out;
        // Contracts that are not combo strategies report no strategy type.
        if (contractInfo.isComboStrategy() == false){
            out = null;
        } else {
            // The workALeg setting picks the type: true gives COMBO_STALKER, false gives
            // COMBO_SNIPER. The result is unboxed, so a null from resolveValue would throw
            // NullPointerException.
            final boolean workALeg = (Boolean) ConfigNode.resolveValue(settings, "workALeg", Boolean.class, Boolean.FALSE);
            out = workALeg ? StrategyType.COMBO_STALKER : StrategyType.COMBO_SNIPER;
        }
        // Returned as the enum's numeric code, not as the enum.
        return out == null ? null : out.getNumericValue();
    }

    @Override
    public final Double getWorsePriceQuantity() {
        return (Double) ConfigNode.getChangedValue(settings, "worsePriceQuantity", Double.class, null, 0.0);
    }

    @Override
    public final Double getBestPrice() {
        return (Double) ConfigNode.getChangedValue(settings, "bestPrice", Double.class, null, 0.0);
    }

    @Override
    public final Integer getMinQuantity() {
        return (Integer) ConfigNode.resolveValue(settings, "minQuantity", Integer.class, null);
    }

    @Override
    public final Integer getMaxUnbalancedPct() {
        // The key is looked up exactly as written, spaces included.
        return (Integer) ConfigNode.resolveValue(settings, "max unbalanced Pct", Integer.class, null);
    }

    @Override
    public final Integer getBlFillFlag() {

        final BlockFillStatus out;

        if (contractInfo.isComboStrategy() == false) {
            out = null;
        } else {
            // As with the strategy type, this flag is null for contracts that are not combo
            // strategies; otherwise true selects BL_IS_FULLY_FILLED and false selects
            // BL_IS_NOT_FULLY_FILLED, returned as its numeric code.
            final boolean fullyFilled = (Boolean) ConfigNode.resolveValue(settings, "Send_BL_when_WL_done", Boolean.class, Boolean.FALSE);
            out = fullyFilled ? BlockFillStatus.BL_IS_FULLY_FILLED : BlockFillStatus.BL_IS_NOT_FULLY_FILLED;
        }

        return out == null ? null : out.getNumericValue();
    }

}
