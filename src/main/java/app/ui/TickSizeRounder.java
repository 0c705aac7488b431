/*
 * Rounds, steps and validates prices against tick sizes. A contract's tick size comes from a
 * per-exchange table that subclasses load, that is sorted and cached on first use, and that is
 * searched by the contract's tick size id and the price. The contract's own tick size is the
 * fallback. Rounding divides by the tick with a RoundingMode, stepping moves a price a signed
 * number of ticks, whole units or fractions, and the PriceFormatter2 built over this rounder
 * parses and formats prices.
 */
package app.ui;

import com.quarenia.trader.common.dico.ticksize.TickSizeTable;
import com.quarenia.trader.common.dico.ticksize.TickSizeTableItem;
import com.syvaren.dictionary.util.ExchangeLicsym;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Handles the logic for TickSizeTables. */
public abstract class TickSizeRounder implements PriceRounder
{
    protected static final Logger log = LoggerFactory.getLogger(TickSizeRounder.class);

    /**
     * computeIfAbsent stores nothing when the loader returns null, so a missing or failed table is
     * loaded again on each lookup.
     */
    private final Map<ExchangeLicsym, TickSizeTable> tableCache = new ConcurrentHashMap<ExchangeLicsym, TickSizeTable>();
    private final PriceConverter formatter;

    public TickSizeRounder(PriceRules rulesParam)
    {
        AppUtils.requireNonNull(rulesParam);

        this.formatter = new PriceFormatter2(this, rulesParam);
    }

    @Override
    public final BigDecimal toDecimal(Contract contract, Double value)
    {
        return getTickSize(contract, DecimalUtils2.fromDouble(value));
    }

    private BigDecimal getTickSize(Contract contract, BigDecimal value)
    {
        // Without a contract, MIN_INCREMENT serves as the tick size.
        if (contract == null)
        {
            return DecimalUtils.MIN_INCREMENT;
        }
        return normalize(contract.getContractInfo(), value);
    }

    @Override
    public final BigDecimal toDecimal(GLContractInfo contractInfo, Double value)
    {
        return normalize(contractInfo, DecimalUtils2.fromDouble(value));
    }

    @Override
    public final BigDecimal normalize(GLContractInfo contractInfo, BigDecimal value)
    {
        // Returns the tick size that applies at this price, not an adjusted price; null contract
        // info gives MIN_INCREMENT.
        if (contractInfo == null)
            return DecimalUtils.MIN_INCREMENT;

        return lookupTickSize(contractInfo, value, true);
    }

    /**
     * Scans the table's items for this tick size id in sorted order. The result starts at the
     * first matching item and moves to each later item whose threshold is not above value, and the
     * scan stops at the first threshold above it. A price below every threshold therefore uses the
     * first band. With inclusive false, an item whose threshold equals value is skipped, so the
     * lower band applies on a boundary. Example: thresholds 0 and 10 with ticks 0.01 and 0.05 give
     * 0.05 at 10 when inclusive, and 0.01 when not.
     */
    private BigDecimal lookupTickSize(GLContractInfo contractInfo, BigDecimal value, boolean inclusive)
    {
        ExchangeLicsym exch = contractInfo.getExchangeLicsym();
        Integer tickSizeId = contractInfo.getTickSizeId();

        // The exchange is the cache key, so a null exchange is rejected before any table access.
        AppUtils.requireNonNull(exch);

        Optional<BigDecimal> possibleValue;

        // A contract without a tick size id never consults a table and uses its own tick size.
        if (tickSizeId == null)
        {
            possibleValue = Optional.empty();
        }
        else
        {
            // The table is sorted before caching, and the early break in the scan below depends on
            // that order.
            TickSizeTable ttable = tableCache.computeIfAbsent(exch, exchange ->
            {
                TickSizeTable table = loadTickSizeTable(exchange);

                if (table != null)
                    table.sortItems();

                return table;
            });

            if (ttable != null && Values.isNotEmpty(ttable.getItems()))
            {
                TickSizeTableItem result = null;

                for (TickSizeTableItem item : ttable.getItems())
                {
                    if (item.getLogicalTableId() != tickSizeId)
                        continue;

                    if (result == null)
                        result = item;

                    int c = AppUtils.compareNullable(item.getThreshold(), value);

                    if (inclusive || c != 0)
                    {
                        if (c == 1)
                            break;

                        result = item;
                    }
                }

                // An item with a null tick size also falls through to the contract's own tick
                // size.
                possibleValue = Optional.ofNullable(result == null ? null : result.getTickSize());
            }
            else
            {
                possibleValue = Optional.empty();
            }
        }

        return possibleValue.orElse(contractInfo.getTickSize());
    }

    @Override
    public final String formatToIncrement(String value, int count, PriceMode type, Contract contract)
    {
        // Without a contract the text is returned untouched. Otherwise it is parsed, stepped count
        // increments and formatted with the same converter.
        if (contract == null)
            return value;

        PriceConverter converter = getFormatter();
        BigDecimal price = converter.parseBigDecimal(contract, value);

        price = roundToIncrement(price, count, type, contract);

        return converter.formatBigDecimal(contract, price);
    }

    @Override
    public final Double roundToIncrement(Double value, int count, PriceMode type, Contract contract)
    {
        BigDecimal incPrice = roundToIncrement(DecimalUtils2.fromDouble(value), count, type, contract);
        return DecimalUtils2.toDoubleObject(incPrice);
    }

    @Override
    public final BigDecimal roundToIncrement(BigDecimal value, int count, PriceMode type, Contract contract)
    {
        // A null value yields ZERO and a null contract yields null.
        if (value == null)
            return DecimalUtils2.ZERO;

        if (contract == null)
            return null;

        // The sign of count gives the direction and its absolute value the number of steps; a
        // count of 0 returns value unchanged.
        boolean up = count > 0;
        BigDecimal price = value;

        for (int index = 0; index < Math.abs(count); index++)
        {
            // an off-tick price is first moved onto the tick in the requested direction
            if (index == 0 && !isOnTick(price, contract))
            {
                // This alignment uses up one of the steps. From 10.03 with tick 0.05 and count 2,
                // the first step gives 10.05 and the second gives 10.10.
                price = roundToTick(price, up ? RoundingMode.CEILING : RoundingMode.FLOOR, contract);
                continue;
            }

            BigDecimal increment;

            // A null mode steps by tick size.
            switch (Optional.ofNullable(type).orElse(PriceMode.TICK_SIZE))
            {
            case TICK_SIZE:
                // The tick is looked up at the current price on every step, with up as the
                // inclusive flag. At 10, with tick 0.01 below 10 and 0.05 from 10, stepping up
                // gives 10.05 and stepping down gives 9.99.
                increment = lookupTickSize(contract.getContractInfo(), price, up);
                break;

            case WHOLE_NUMBER:
                increment = unitIncrement(contract);
                break;

            case FRACTION:
                // Steps by one over the contract's primary scale, so scale 32 gives 0.03125. A
                // contract with no scale steps by a whole unit.
                TickScale scale = TickScale.forContract(contract);
                if (scale == null)
                {
                    increment = unitIncrement(contract);
                    break;
                }
                increment = DecimalUtils2.fromLong(scale.getPrimaryScale());
                increment = DecimalUtils2.ONE.divide(increment);
                break;

            default:
                throw new IllegalArgumentException("Unknown increment type: " + type);
            }

            price = price.add(up ? increment : increment.negate());
        }
        return price;
    }
    @Override
    public final Double round(Double value, Contract contract)
    {
        return DecimalUtils2.toDoubleObject(round(DecimalUtils2.fromDouble(value), contract));
    }

    @Override
    public final BigDecimal round(BigDecimal value, Contract contract)
    {
        // Rounds half-up to the tick that applies at this value.
        return roundToTick(value, RoundingMode.HALF_UP, contract);
    }

    @Override
    public final Double roundWithMode(Double value, RoundingMode mode, Contract contract)
    {
        return DecimalUtils2.toDoubleObject(roundToTick(DecimalUtils2.fromDouble(value), mode, contract));
    }

    private BigDecimal roundToTick(BigDecimal value, RoundingMode mode, Contract contract)
    {
        if (contract == null)
            return value;

        return roundWithMode(value, mode, contract.getContractInfo());
    }

    @Override
    public final BigDecimal roundWithMode(BigDecimal value, RoundingMode mode, GLContractInfo contractInfo)
    {
        AppUtils.requireNonNull(mode);

        if (contractInfo == null)
            return value;

        // The tick is looked up at the unrounded value. For example, 10.03 with tick 0.05 and
        // HALF_UP gives 200.6 ticks, rounded to 201, times 0.05 gives 10.05.
        BigDecimal tick = normalize(contractInfo, value);

        // A value already on a tick is returned as is, keeping its scale.
        if (isMultipleOf(value, tick))
            return value;

        // Scale 0 makes the quotient a whole number of ticks before it is multiplied back.
        BigDecimal newValue = value.divide(tick, 0, mode);
        return newValue.multiply(tick);
    }

    @Override
    public final boolean isValidPrice(Double price, Contract contract)
    {
        return isOnTick(DecimalUtils2.fromDouble(price), contract);
    }

    private boolean isOnTick(BigDecimal value, Contract contract)
    {
        // With no contract a price is never on tick, so isValidPrice returns false.
        if (contract == null)
            return false;

        return isMultipleOf(value, getTickSize(contract, value));
    }

    @Override
    public final PriceConverter getFormatter()
    {
        return formatter;
    }

    /**
     * Called on each lookup until it returns a non-null table for that exchange; returning null
     * makes the contract's own tick size apply.
     */
    protected abstract TickSizeTable loadTickSizeTable(ExchangeLicsym exch);

    private static boolean isMultipleOf(BigDecimal aValue, BigDecimal bValue)
    {
        if (AppUtils.isNullDecimal(aValue))
            return false;

        return DecimalUtils2.isZero(aValue.remainder(bValue));
    }

    private BigDecimal unitIncrement(Contract contract)
    {
        // One whole unit, parsed from "1" by this rounder's formatter for the given contract.
        String minIncrementStr = "1";

        return getFormatter().parseBigDecimal(contract, minIncrementStr);
    }
}
