/*
 * Parses and formats prices as plain decimal text. Parsing divides by the factor price, formatting
 * multiplies by it, and empty or zero text is mapped to the null and default markers.
 */
package app.ui;

import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;

import java.math.BigDecimal;

final class DecimalPriceFormatter extends AbstractPriceFormatter {
    public DecimalPriceFormatter(PriceRounder priceRounder, PriceRules priceRules) {
        super(priceRounder, priceRules);
    }

    @Override
    public final BigDecimal parseContractDecimal(GLContractInfo contractInfo, String text) {
        AppUtils.requireNonNull(contractInfo);
        // Only the exact text "0" maps to the default value; text such as "0.00" is parsed and
        // factored like any other number.
        if (Values.textLength(text) == 0) {
            return DecimalUtils.NULL_VALUE;
        }
        if ("0".equals(text)) {
            return DecimalUtils.DEFAULT_VALUE;
        }
        return applyFactor(contractInfo, DecimalUtils2.parseDecimal(text), true);
    }

    @Override
    public final String formatContractDecimal(GLContractInfo contractInfo, BigDecimal bigDecimal) {
        AppUtils.requireNonNull(contractInfo);
        if (AppUtils.isNullDecimal(bigDecimal)) {
            return "";
        }
        if (AppUtils.isZeroPrice(bigDecimal)) {
            return "0";
        }
        // The scale of the normalized price sets the minimum number of decimals shown.
        BigDecimal factored = applyFactor(contractInfo, this.rounder.normalize(contractInfo, bigDecimal), false);
        int scaleOf = AppUtils.scaleOf(factored);
        // The value shown is the combo-rounded, factored price, capped at the rules' precision and
        // padded to the normalized scale. For example, if normalize gives 1.50 for a price of 1.5,
        // the scale is 2 and the output is "1.50".
        return DecimalUtils2.toPlainString(normalizeScale(applyFactor(contractInfo, roundForCombo(contractInfo, bigDecimal), false), scaleOf));
    }
}
