/*
 * Rounding and conversion operations for contract prices in both Double and BigDecimal forms, plus
 * access to a PriceConverter. DecimalPriceFormatter uses normalize to decide how many decimals it
 * shows, and the formatters use the BigDecimal roundWithMode for combo strategies.
 */
package app.ui;

import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;

public interface PriceRounder {
    BigDecimal toDecimal(Contract contractLeg, Double d);

    BigDecimal toDecimal(GLContractInfo contractInfo, Double d);

    /**
     * DecimalPriceFormatter takes the scale of this result as the minimum number of decimals it
     * prints.
     */
    BigDecimal normalize(GLContractInfo contractInfo, BigDecimal bigDecimal);

    Double roundToIncrement(Double d, int i, PriceMode priceMode, Contract contractLeg);

    BigDecimal roundToIncrement(BigDecimal bigDecimal, int i, PriceMode priceMode, Contract contractLeg);

    String formatToIncrement(String text, int i, PriceMode priceMode, Contract contractLeg);

    Double round(Double d, Contract contractLeg);

    BigDecimal round(BigDecimal bigDecimal, Contract contractLeg);

    Double roundWithMode(Double d, RoundingMode roundingMode, Contract contractLeg);

    /**
     * AbstractPriceFormatter.roundForCombo calls this with HALF_UP for combo strategies whose
     * rounding level is not the default.
     */
    BigDecimal roundWithMode(BigDecimal bigDecimal, RoundingMode roundingMode, GLContractInfo contractInfo);

    boolean isValidPrice(Double d, Contract contractLeg);

    PriceConverter getFormatter();
}
