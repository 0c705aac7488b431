/*
 * Base class for per-contract price converters. Each public Contract method checks the contract
 * and turns Double values into BigDecimal through DecimalUtils2. It then hands the contract's
 * GLContractInfo to the subclass's parseContractDecimal or formatContractDecimal. Subclasses share
 * three helpers: roundForCombo rounds combo prices, applyFactor applies an exchange factor price,
 * and normalizeScale sets how many decimals are shown. The rounder and rules are set once in the
 * constructor, and every call of the instance reads them.
 */
package app.ui;

import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.types.AggressivenessLevel;

import java.math.BigDecimal;
import java.math.RoundingMode;

abstract class AbstractPriceFormatter implements PriceConverter {
    protected final PriceRounder rounder;
    /**
     * Gives applyFactor its factor exchanges and normalizeScale its maximum precision; nothing
     * shown reassigns it after construction.
     */
    private PriceRules rules;

    protected AbstractPriceFormatter(PriceRounder priceRounder, PriceRules rules) {
        AppUtils.requireNonNull(priceRounder);
        AppUtils.requireNonNull(rules);
        this.rounder = priceRounder;
        this.rules = rules;
    }

    @Override
    public final Double parseDouble(Contract contractLeg, String text) {
        AppUtils.requireNonNull((Object) contractLeg);
        // Goes through parseBigDecimal, so the subclass's empty and "0" handling and the factor
        // division also apply to the Double result.
        return DecimalUtils2.toDoubleObject(parseBigDecimal(contractLeg, text));
    }

    @Override
    public final BigDecimal parseBigDecimal(Contract contractLeg, String text) {
        AppUtils.requireNonNull((Object) contractLeg);
        return parseContractDecimal(contractLeg.getContractInfo(), text);
    }

    @Override
    public final String formatDouble(Contract contractLeg, Double d) {
        AppUtils.requireNonNull((Object) contractLeg);
        return formatBigDecimal(contractLeg, DecimalUtils2.fromDouble(d));
    }

    @Override
    public final String formatBigDecimal(Contract contractLeg, BigDecimal bigDecimal) {
        AppUtils.requireNonNull((Object) contractLeg);
        return formatContractDecimal(contractLeg.getContractInfo(), bigDecimal);
    }

    @Override
    public final Double adjustDouble(Contract contractLeg, Double d) {
        AppUtils.requireNonNull((Object) contractLeg);
        // Adjusts the Double as a BigDecimal so that both forms share the null and zero handling
        // below.
        return DecimalUtils2.toDoubleObject(adjustBigDecimal(contractLeg, DecimalUtils2.fromDouble(d)));
    }

    @Override
    public final BigDecimal adjustBigDecimal(Contract contractLeg, BigDecimal bigDecimal) {
        AppUtils.requireNonNull((Object) contractLeg);
        // The null marker and a zero price return their fixed values before any factor is applied,
        // so these markers are never multiplied.
        if (AppUtils.isNullDecimal(bigDecimal)) {
            return DecimalUtils.NULL_VALUE;
        }
        if (AppUtils.isZeroPrice(bigDecimal)) {
            return DecimalUtils.DEFAULT_VALUE;
        }
        // Multiplies by the factor, the same direction used for formatting; for example, with
        // factor price 100, a stored 0.015 becomes 1.5.
        return applyFactor(contractLeg.getContractInfo(), bigDecimal, false);
    }

    // Combo strategies with a non-default rounding are rounded half up.
    protected final BigDecimal roundForCombo(GLContractInfo contractInfo, BigDecimal bigDecimal) {
        // A non-combo contract, or a rounding value that AggressivenessLevel maps to DEFAULT,
        // leaves the price exactly as given.
        if (!contractInfo.isComboStrategy() || AggressivenessLevel.fromValue(contractInfo.getRounding()) == AggressivenessLevel.DEFAULT) {
            return bigDecimal;
        }
        return this.rounder.roundWithMode(bigDecimal, RoundingMode.HALF_UP, contractInfo);
    }

    // Divides by the contract's factor price when parsing, multiplies when formatting.
    protected final BigDecimal applyFactor(GLContractInfo contractInfo, BigDecimal bigDecimal, boolean divide) {
        boolean factorApplies;
        // The factor applies only when the contract info is present, its exchange is one of the
        // rules' factor exchanges, and its factor price is neither null nor zero. The zero check
        // keeps divide below from dividing by zero.
        if (contractInfo == null || !this.rules.isFactorExchange(contractInfo.getExchangeLicsym()) || DecimalUtils2.isNullOrZero(contractInfo.getFactorPrice())) {
            factorApplies = false;
        } else {
            factorApplies = true;
        }
        if (!factorApplies || bigDecimal == null) {
            return bigDecimal;
        }
        BigDecimal factorPrice = contractInfo.getFactorPrice();
        // BigDecimal.divide with no MathContext throws ArithmeticException when the quotient does
        // not terminate, such as a factor of 3 applied to 1. With factor price 100, parsing 1.5
        // gives 0.015.
        return divide ? bigDecimal.divide(factorPrice) : bigDecimal.multiply(factorPrice);
    }

    /**
     * Caps the scale at the rules' precision with HALF_UP rounding and shows at least i decimals,
     * where a negative i counts as 0. With precision 4, 1.23456 becomes 1.2346. With i 1, 1.500 is
     * stripped to 1.5. With i 3, 1.5 is padded to 1.500. With i 0, 100.00 is stripped to 1E+2,
     * whose scale of -2 is raised back to 100.
     */
    protected final BigDecimal normalizeScale(BigDecimal bigDecimal, int i) {
        int max = Math.max(0, i);
        int precision = this.rules.getPrecision();
        BigDecimal normalized;
        int scale = bigDecimal.scale();
        if (scale > precision) {
            normalized = bigDecimal.setScale(precision, RoundingMode.HALF_UP).stripTrailingZeros();
        } else if (scale > max) {
            normalized = bigDecimal.stripTrailingZeros();
        } else {
            normalized = bigDecimal;
        }
        int scale2 = normalized.scale();
        return scale2 < max ? normalized.setScale(max) : normalized;
    }
}
