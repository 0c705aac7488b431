/*
 * Converts prices between text and Double or BigDecimal, either for a Contract or for a
 * GLContractInfo. PriceSpinnerModel reaches its implementation through Config.getPriceConverter
 * and uses formatDouble and parseDouble.
 */
package app.ui;

import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;

import java.math.BigDecimal;

/**
 * Interface used to provide price formatting and parsing services.
 */
public interface PriceConverter {
  Double parseDouble(Contract legs, String value);

  BigDecimal parseBigDecimal(Contract legs, String value);

  BigDecimal parseContractDecimal(GLContractInfo info, String value);

  String formatDouble(Contract legs, Double value);

  String formatBigDecimal(Contract legs, BigDecimal value);

  String formatContractDecimal(GLContractInfo info, BigDecimal value);

  /**
   * The adjust methods take and return the same numeric type, unlike the parse and format methods.
   */
  Double adjustDouble(Contract legs, Double value);

  BigDecimal adjustBigDecimal(Contract legs, BigDecimal value);
}
