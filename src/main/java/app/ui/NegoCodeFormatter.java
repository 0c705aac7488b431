/*
 * Converts nego codes between hex text, raw bytes and a readable form. formatValue shows a hex
 * code followed by its bytes decoded as trimmed text, or a fixed marker when that text fails
 * AsciiValidator. negoCodeValue accepts a stored code as hex, returned unchanged, or as
 * comma-separated signed byte values, which are converted to hex and logged as an old format.
 * Blank input gives null in both.
 */
package app.ui;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class NegoCodeFormatter {

  private static final Logger LOG = LoggerFactory.getLogger(NegoCodeFormatter.class);

  private static final String NULL_STRING = null;

  private NegoCodeFormatter() {
  }

  /**
   * Formats Nego Code to input as Hex and shows ascii.
   */
  public static String formatValue(String negoHexValue) {
    String result = NULL_STRING;
    if (!Values.isNotBlank(negoHexValue)) {
      return result;
    }
    byte[] contractNegoCodeRaw = HexUtils.hexToBytes(negoHexValue);
    StringBuilder sb = new StringBuilder();
    sb.append(negoHexValue);

    // Decodes with the platform default charset; trimming drops leading and trailing whitespace
    // before the check.
    String negoAscii = new String(contractNegoCodeRaw).trim();
    if (!AsciiValidator.isValidAscii(negoAscii)) {
      negoAscii = "NON ASCII VALUE";
    }

    sb.append(" - (").append(negoAscii).append(")");
    result = sb.toString();
    return result;
  }

  public static String negoCodeValue(String contractCode, String negoCodeVal) {
    String result = NULL_STRING;
    if (!Values.isNotBlank(negoCodeVal)) {
      return result;
    }

    // Hex input passes through unchanged; only comma-separated decimal values are converted.
    if (HexUtils.HEX_PATTERN.matcher(negoCodeVal).matches()) {
      result = negoCodeVal;
    } else {
      // old style nego code stored as comma separated byte values, e.g. 44,51
      if (negoCodeVal.indexOf(',') != -1) {
        String[] parts = negoCodeVal.split(",");
        byte[] partByte = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
          // Each part must fit a signed byte, -128 to 127; for example, "12, 34" becomes the bytes
          // 12 and 34 before hex encoding. A part out of range or not a number throws
          // NumberFormatException, which is not caught here.
          partByte[i] = Byte.parseByte(parts[i].trim());
        }
        result = HexUtils.bytesToHex(partByte, partByte.length);
        LOG.error("database has old style nego code [" + negoCodeVal + "] for contract [" + contractCode + "], please reload static data for this exchange");
      } else {
        // Input that is neither hex nor comma-separated is logged and yields null.
        LOG.error("database has invalid nego code [" + negoCodeVal + "] for contract [" + contractCode + "]");
      }
    }

    return result;
  }

  /**
   * Byte array to hex string.
   */
  public static String bytesToNegoString(byte[] b, int len) {
    return HexUtils.bytesToHex(b, len);
  }
}
