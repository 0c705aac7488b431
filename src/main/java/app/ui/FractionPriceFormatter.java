/*
 * Parses and formats prices written as a whole part, a dash, and a fraction counted in ticks. With
 * a primary scale of 32, "12-16" means 12 + 16/32 = 12.5. Each instance is built from one
 * TickScale and rejects contracts whose number of decimals differs from that scale's. Parsing
 * divides the tick count by the primary scale; formatting multiplies the fractional part by it and
 * pads the result to the scale's digit count.
 */
package app.ui;

import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;

import java.math.BigDecimal;

final class FractionPriceFormatter extends AbstractPriceFormatter {
    private final int decimals;
    private final BigDecimal tickSize;
    private final int precisionDigits;
    private final int fractionScale;

    public FractionPriceFormatter(PriceRounder priceRounder, PriceRules rules, TickScale tickScale) {
        this(priceRounder, rules, tickScale.getDecimals(), tickScale.getPrimaryScale(), tickScale.getSecondaryScale());
    }

    private FractionPriceFormatter(PriceRounder rounder, PriceRules rules, int decimals, int primaryScale, int secondaryScale) {
        super(rounder, rules);
        this.decimals = decimals;
        // The digit count of the primary scale sets the width of the tick field; for example, 32
        // gives 2, so 4 ticks print as "04".
        this.precisionDigits = String.valueOf(primaryScale).length();
        this.tickSize = DecimalUtils2.fromLong(primaryScale);
        BigDecimal fractionTick = DecimalUtils2.fromLong(secondaryScale);
        // The number of decimals a tick count keeps. For example, a primary scale of 32 and a
        // secondary scale of 128 give 0.25, which has 2 decimals.
        this.fractionScale = AppUtils.scaleOf(this.tickSize.divide(fractionTick));
    }

    @Override
    public final BigDecimal parseContractDecimal(GLContractInfo contractInfo, String text) {
        AppUtils.requireNonNull(contractInfo);
        AppUtils.requireTrue(contractInfo.getNumberOfDecimals() == this.decimals);
        if (Values.textLength(text) == 0) {
            return DecimalUtils.NULL_VALUE;
        }
        if ("0".equals(text)) {
            return DecimalUtils.DEFAULT_VALUE;
        }
        int dash;
        BigDecimal price;
        // Character 45 is '-', and the search starts at index 1 so that a leading minus sign is
        // not read as the separator. Text with no separator is parsed as a plain decimal.
        if ((dash = text.indexOf(45, 1)) <= 0) {
            price = DecimalUtils2.parseDecimal(text);
        } else if (dash == text.length() - 1) {
            // Text ending in the separator, such as "12-", has no fraction and gives null.
            price = null;
        } else {
            boolean isNegative = text.charAt(0) == '-';
            BigDecimal integerPart = DecimalUtils2.parseDecimal(text.substring(isNegative ? 1 : 0, dash));
            BigDecimal fractionPart = DecimalUtils2.parseDecimal(text.substring(dash + 1));
            if (integerPart == null || fractionPart == null) {
                price = null;
            } else {
                BigDecimal whole = integerPart.add(fractionPart.divide(this.tickSize));
                // The sign applies to the whole value. With a primary scale of 32, "-3-08" is
                // parsed as 3 + 8/32 = 3.25 and negated to -3.25.
                price = isNegative ? whole.negate() : whole;
            }
        }
        return price;
    }

    @Override
    public final String formatContractDecimal(GLContractInfo contractInfo, BigDecimal bigDecimal) {
        AppUtils.requireNonNull(contractInfo);
        AppUtils.requireTrue(contractInfo.getNumberOfDecimals() == this.decimals);
        if (AppUtils.isNullDecimal(bigDecimal)) {
            return "";
        }
        if (AppUtils.isZeroPrice(bigDecimal)) {
            return "0";
        }
        BigDecimal roundedPrice = roundForCombo(contractInfo, bigDecimal);
        boolean isNegative = DecimalUtils2.isNegative(roundedPrice);
        if (isNegative) {
            // The parts are built from the absolute value so that the fraction is never negative;
            // the sign is written once in front.
            roundedPrice = roundedPrice.abs();
        }
        BigDecimal fractionPart = roundedPrice.remainder(DecimalUtils2.ONE);
        // With a primary scale of 32 and a fraction scale of 2, the fraction 0.5 becomes 16 and is
        // padded to "16.00".
        String fractionScaled = normalizeScale(fractionPart.multiply(this.tickSize), this.fractionScale).toPlainString();
        StringBuilder sb = new StringBuilder();
        if (isNegative) {
            sb.append('-');
        }
        // intValue truncates toward zero, so 12.5 prints 12 as its whole part.
        sb.append(roundedPrice.intValue());
        sb.append('-');
        int dot;
        int padding;
        if ((dot = fractionScaled.indexOf('.')) <= 0) {
            padding = this.precisionDigits - fractionScaled.length();
        } else {
            // Pads the digits before the decimal point up to precisionDigits. With 2 digits, 4
            // ticks become "04", so 12.125 formats as "12-04".
            padding = this.precisionDigits - dot;
        }
        sb.append(Strings.repeat("0", padding));
        sb.append(fractionScaled);
        return sb.toString();
    }
}
