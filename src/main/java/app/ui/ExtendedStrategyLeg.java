package app.ui;

import static app.ui.Values.equalsNullSafe;

import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.frontend.strategyviewer.core.CellProperties;
import com.obvevex.ostp.frontend.strategyviewer.core.ColumnType;

/**
 * Adds offsets, combo quantity, consideration, an underlying contract and a hidden flag to an
 * editable leg, each with its own cell properties.
 */
public final class ExtendedStrategyLeg extends EditableLeg {

    /**
     * Offset 1
     */
    private double offset1;

    /**
     * Offset 2
     */
    private double offset2;

    /**
     * Combo Quantity
     */
    private double comboQuantity;

    /**
     * Consideration
     */
    private double consideration;
    /**
     * Unlike hidden, the underlying contract can be replaced after construction through
     * setUnderlying.
     */
    private Contract underlying;

    /**
     * Fixed at construction; copies made with the copy constructor keep the same value.
     */
    private final boolean hidden;

    /**
     * Always false for this leg type, whatever contract or underlying it holds.
     */
    @Override
    public final boolean isUnderlyingLeg(){
        return false;
    }

    /**
     * Constructor - Adapt {@link StrategyLeg} to {@link StrategyViewModel}
     *
     * @param legIndex     StrategyLeg's leg index
     * @param noOfLeg      StrategyLeg's number of legs
     * @param strategyType StrategyLeg's strategy type
     * @param contract     StrategyLeg's contract
     * @param buySell      StrategyLeg's buy/sell
     * @param ratio        StrategyLeg's ratio
     * @param price        StrategyLeg's price
     * @param coefficient  StrategyLeg's coefficient
     * @param offset1      StrategyLeg's offset
     * @param offset2      StrategyLeg's offset
     */
    public ExtendedStrategyLeg(int legIndex, int noOfLeg, TradeType strategyType,
                               Contract contract, BuySell buySell, double ratio,
                               double price, double coefficient, double offset1, double offset2,
                               double comboQuantity, double consideration, Contract underlying, boolean hidden) {
        super(legIndex, noOfLeg, strategyType, contract, buySell, ratio, price, coefficient);
        // Cell properties are registered for each extra column so those cells have properties in
        // this leg's map, as the base class's own columns do.
        super.columnCellProperties.put(ColumnType.CCY, new CellProperties());
        super.columnCellProperties.put(ColumnType.RATE, new CellProperties());
        super.columnCellProperties.put(ColumnType.COEFFICIENT, new CellProperties());
        super.columnCellProperties.put(ColumnType.COMBO_QUANTITY, new CellProperties());
        super.columnCellProperties.put(ColumnType.CONSIDERATION, new CellProperties());
        super.columnCellProperties.put(ColumnType.OFFSET1, new CellProperties());
        super.columnCellProperties.put(ColumnType.OFFSET2, new CellProperties());

        // The base constructor already receives the coefficient; it is set again here so this
        // class's value is the one kept.
        this.coefficient = coefficient;
        this.offset1 = offset1;
        this.offset2 = offset2;
        this.comboQuantity = comboQuantity;
        this.consideration = consideration;
        this.underlying = underlying;
        this.hidden = hidden;
    }

    /**
     * Constructor
     *
     * @param strategyLeg The strategy leg to copy
     */
    public ExtendedStrategyLeg(ExtendedStrategyLeg strategyLeg) {
        // Copies field by field; the contract and underlying objects are shared with the source
        // leg, not copied.
        this(strategyLeg.legIndex, strategyLeg.noOfLeg, strategyLeg.strategyType, strategyLeg.contract,
                strategyLeg.buySell, strategyLeg.ratio, strategyLeg.price, strategyLeg.coefficient,
                strategyLeg.offset1, strategyLeg.offset2, strategyLeg.comboQuantity, strategyLeg.consideration, strategyLeg.underlying, strategyLeg.hidden);
    }

    /**
     * Get Coefficient for this ExtendedStrategyLeg
     *
     * @return Coefficient
     */
    @Override
    public final double getCoefficient() {
        return this.coefficient;
    }

    /**
     * Get Offset for this ExtendedStrategyLeg
     *
     * @return Offset1
     */
    public final double getOffset1() {
        return this.offset1;
    }

    /**
     * Get Offset for this ExtendedStrategyLeg
     *
     * @return Offset2
     */
    public final double getOffset2() {
        return this.offset2;
    }

    /**
     * Get Combo Quantity for this ExtendedStrategyLeg
     *
     * @return Combo Quantity
     */
    public final double getComboQuantity() {
        return this.comboQuantity;
    }

    /**
     * Get consideration for this ExtendedStrategyLeg
     *
     * @return Consideration
     */
    public final double getConsideration() {
        return this.consideration;
    }

    /**
     * Set coefficient for this ExtendedStrategyLeg
     *
     * @param coefficient Coefficient
     */
    public final void setCoefficient(final double coefficient) {
        this.coefficient = coefficient;
    }

    /**
     * Set offset for this ExtendedStrategyLeg
     *
     * @param offset Offset1
     */
    public final void setOffset1(final double offset) {
        this.offset1 = offset;
    }

    /**
     * Set offset for this ExtendedStrategyLeg
     *
     * @param offset Offset2
     */
    public final void setOffset2(final double offset) {
        this.offset2 = offset;
    }

    /**
     * Set comboQuantity for this ExtendedStrategyLeg
     *
     * @param comboQuantity Combo Quantity
     */
    public final void setComboQuantity(final double comboQuantity) {
        this.comboQuantity = comboQuantity;
    }

    /**
     * Set consideration for this ExtendedStrategyLeg
     *
     * @param consideration Consideration
     */
    public final void setConsideration(final double consideration) {
        this.consideration = consideration;
    }

    /**
     * Returns the contract name
     *
     * @return The contract name
     */
    private String getContractName() {
        // Assumes the leg's contract is a Contract; another type would fail the cast here, and
        // equals calls this on both legs.
        return super.contract.getLegAlias();
    }

    public final Contract getUnderlying() {
        return underlying;
    }

    public final void setUnderlying(Contract underlying) {
        this.underlying = underlying;
    }

    public final boolean isHidden() {
        return hidden;
    }

    /**
     * Uses only the base hash, so legs that are equal here get equal hashes as long as the base
     * hash uses only fields that equals also compares.
     */
    @Override
    public final int hashCode() {
        return super.hashCode();
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (!(obj instanceof ExtendedStrategyLeg)) {
            return false;
        }

        final ExtendedStrategyLeg other = (ExtendedStrategyLeg) obj;

        // Coefficient is not compared, so two legs that differ only in coefficient count as equal.
        // Doubles are compared through equalsNullSafe, not with ==.
        return ((this.legIndex == other.legIndex) && (this.noOfLeg == other.noOfLeg) && (this.strategyType
                == other.strategyType) && equalsNullSafe(this.contract, other.contract) && (this.buySell
                == other.buySell) && equalsNullSafe(this.ratio, other.ratio) && equalsNullSafe(
                this.price,
                other.price) && equalsNullSafe(this.offset1, other.offset1) && equalsNullSafe(this.offset2, other.offset2) &&
                equalsNullSafe(this.comboQuantity, other.comboQuantity) && equalsNullSafe(this.consideration, other.consideration)
                && equalsNullSafe((Object) this.getContractName(), (Object) other.getContractName())
                && equalsNullSafe(this.underlying, other.underlying)
                && hidden == other.hidden);
    }
}
