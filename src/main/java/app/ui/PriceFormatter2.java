/*
 * Public price converter. Each call that has a contract or contract info is passed to the
 * converter CachingPriceFormatterFactory picks for it. A null contract instead falls back to plain
 * decimal parsing and formatting, with no factor, rounding or tick fractions. Without a contract,
 * the adjust methods return their input unchanged.
 */
package app.ui;

import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;

import java.math.BigDecimal;

public final class PriceFormatter2 implements PriceConverter {
    private final PriceFormatterFactory2 factory;

    public PriceFormatter2(PriceRounder priceRounder, PriceRules rules) {
        // The rounder is not checked here; the factory's constructor rejects a null rounder.
        AppUtils.requireNonNull(rules);
        // Each PriceFormatter2 owns its own factory, and so its own cache of fraction formatters.
        this.factory = new CachingPriceFormatterFactory(priceRounder, rules);
    }

    @Override
    public final Double parseDouble(Contract contractLeg, String text) {
        if (contractLeg == null) {
            // Without a contract the text is parsed directly, so the empty and "0" markers used by
            // the contract converters do not apply.
            return DecimalUtils2.toDoubleObject(DecimalUtils2.parseDecimal(text));
        }
        return this.factory.forContract(contractLeg).parseDouble(contractLeg, text);
    }

    @Override
    public final BigDecimal parseBigDecimal(Contract contractLeg, String text) {
        if (contractLeg == null) {
            return DecimalUtils2.parseDecimal(text);
        }
        return this.factory.forContract(contractLeg).parseBigDecimal(contractLeg, text);
    }

    @Override
    public final BigDecimal parseContractDecimal(GLContractInfo contractInfo, String text) {
        if (contractInfo == null) {
            return DecimalUtils2.parseDecimal(text);
        }
        return this.factory.forInstrument(contractInfo).parseContractDecimal(contractInfo, text);
    }

    @Override
    public final String formatDouble(Contract contractLeg, Double d) {
        if (contractLeg == null) {
            return formatPlain(DecimalUtils2.fromDouble(d));
        }
        return this.factory.forContract(contractLeg).formatDouble(contractLeg, d);
    }

    @Override
    public final String formatBigDecimal(Contract contractLeg, BigDecimal bigDecimal) {
        if (contractLeg == null) {
            return formatPlain(bigDecimal);
        }
        return this.factory.forContract(contractLeg).formatBigDecimal(contractLeg, bigDecimal);
    }

    @Override
    public final String formatContractDecimal(GLContractInfo contractInfo, BigDecimal bigDecimal) {
        if (contractInfo == null) {
            return formatPlain(bigDecimal);
        }
        return this.factory.forInstrument(contractInfo).formatContractDecimal(contractInfo, bigDecimal);
    }

    @Override
    public final BigDecimal adjustBigDecimal(Contract contractLeg, BigDecimal bigDecimal) {
        if (contractLeg == null) {
            return bigDecimal;
        }
        return this.factory.forContract(contractLeg).adjustBigDecimal(contractLeg, bigDecimal);
    }

    @Override
    public final Double adjustDouble(Contract contractLeg, Double d) {
        if (contractLeg == null) {
            return d;
        }
        return this.factory.forContract(contractLeg).adjustDouble(contractLeg, d);
    }

    /**
     * Passes the value through DecimalUtils2.stripZeros and then toPlainString; it skips the null
     * and zero marker checks made by the contract-based converters.
     */
    private static String formatPlain(BigDecimal bigDecimal) {
        return DecimalUtils2.toPlainString(DecimalUtils2.stripZeros(bigDecimal));
    }
}
