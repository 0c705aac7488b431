package app.ui;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * An immutable tick size class. Generally used as an alternative to simply
 * representing a tick size as a double, ability to be compared on equality.
 */
public final class TickSize implements Comparable
{
    /**
     * Creates a new tick size using a contract. If the contract's ratio count
     * exceeds one a ratio tick size is used, otherwise the tick size is
     * derived from the contract's price.
     *
     * @param contract the contract
     */
    public static TickSize fromLeg(final Contract contract)
    {
        AppUtils.requireNonNull(contract);

        final TickSize ticksize;

        // A ratio count above one gives a 1/n tick size, for example a count of 4 gives 0.25;
        // otherwise the contract's market price is used.
        if (contract.getRatioCount() > 1)
        {
            ticksize = new TickSize(contract.getRatioCount());
        }
        else
        {
            ticksize = new TickSize(contract);
        }
        return ticksize;
    }

    /**
     * Logical scale of the tick size, expressed number of decimal places
     */
    private final int scale;

    /**
     * The denominator for ratio type tick sizes. 1 for decimal ticksizes
     */
    private final short denominator;

    /**
     * the actual numerator / tick size value
     */
    private final double value;

    /**
     * Creates a new ratio based tick size.
     *
     * @param denominator the denominator value
     */
    public TickSize(final int denominator)
    {
        super();
        this.scale = 1;
        this.denominator = (short) denominator;
        // The value is 1.0/denominator, for example 8 gives 0.125. Zero gives Infinity, and a
        // denominator above 32767 wraps when cast to short.
        this.value = 1.0 / denominator;
    }

    /**
     * Creates a new base tick size from a specified value.
     *
     * @param value the tick size value
     */
    public TickSize(final double value)
    {
        super();
        this.scale = AppUtils.scaleOf(DecimalUtils2.fromDouble(value));
        this.denominator = 1;
        this.value = value;
    }

    /**
     * Creates an decimal based tick size from a contract.
     *
     * @param contract the contract
     */
    public TickSize(final Contract contract)
    {
        super();
        AppUtils.requireNonNull(contract);
        final BigDecimal price = Config.getMarketDataCache().toDecimal(contract,
                AppUtils.selectOrderPrice(contract));
        this.value = Config.getPriceConverter().adjustDouble(contract, DecimalUtils2.toDoubleObject(price));

        this.scale = AppUtils.scaleOf(DecimalUtils2.fromDouble(value));
        // The denominator is the contract's ratio count, which fromLeg only passes when it is at
        // most 1; a count below 1 is raised to 1 so the tick compares as a decimal tick.
        this.denominator = (short) Math.max(1, contract.getRatioCount());
    }

    public final int getScale()
    {
        return scale;
    }

    public final short getDenominator()
    {
        return denominator;
    }

    public final double getValue()
    {
        return value;
    }

    @Override
    public final int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + denominator;
        result = prime * result + scale;
        long temp;
        // Equality and the hash both use the exact bits of the value, so 0.0 and -0.0 count as
        // different ticks.
        temp = Double.doubleToLongBits(value);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public final boolean equals(final Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (!(obj instanceof TickSize))
        {
            return false;
        }

        final TickSize other = (TickSize) obj;
        if (denominator == other.denominator && scale == other.scale &&
            Double.doubleToLongBits(value) == Double.doubleToLongBits(other.value))
        {
            return true;
        }
        return false;
    }

    @Override
    public final String toString()
    {
        final String result;
        // Ratio ticks print as "1 / 8". Decimal ticks are cut down, not rounded, to the stored
        // scale.
        if (denominator > 1)
        {
            result = "1 / " + denominator;
        }
        else
        {
            result = DecimalUtils2.fromDouble(value).setScale(scale,
                RoundingMode.DOWN).toPlainString();
        }
        return result;
    }

    @Override
    public final int compareTo(final Object obj)
    {
        final TickSize other = (TickSize) obj;

        int result;
        // Ordering: decimal ticks compare by value and always sort before ratio ticks; two ratio
        // ticks are ordered by denominator, larger first, for example 1/8 sorts before 1/4.
        if (this.denominator == 1 && other.denominator == 1)
        {
            result = AppUtils.compareDoubles(this.value, other.value);
        }
        else if (this.denominator > 1 && other.denominator > 1)
        {
            final short otherDenominator = other.denominator;
            final short thisDenominator = this.denominator;
            final short rank = otherDenominator;
            if (rank == thisDenominator)
            {
                result = 0;
            }
            else if (rank < thisDenominator)
            {
                result = -1;
            }
            else
            {
                result = 1;
            }
        }
        else if (this.denominator == 1)
        {
            result = -1;
        }
        else
        {
            result = 1;
        }

        return result;
    }
}
