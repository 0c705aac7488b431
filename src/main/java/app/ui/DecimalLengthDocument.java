/*
 * Text document that, on top of LimitedDocument's limits, drops inserts once the text after the
 * first dot is 16 characters long.
 */
package app.ui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public final class DecimalLengthDocument extends LimitedDocument {
  private static final long serialVersionUID = -6195685439295946307L;

  private int maxLength2 = 0;
  public DecimalLengthDocument(final String allowed, final int maxWholeDigits,
      final int maxDecimals) {
    super(allowed, 16);
    maxLength2 = 16;
  }

  @Override
  public final void insertString(final int offset, final String string,
      final AttributeSet attr) throws BadLocationException {
    final String decPart = getDecimalPart();
    if (decPart == null) {
      super.insertString(offset, string, attr);
    } else {
      final int length = decPart.length();
      // The check uses the existing text, not the insert offset, so at 16 decimals even typing
      // before the dot is dropped; "1.234" has decimal part "234", length 3, and the insert goes
      // ahead.
      if (length < maxLength2) {
        super.insertString(offset, string, attr);
      }
    }
  }

  private String getDecimalPart() throws BadLocationException {
    final String str = this.getText(0, this.getLength());
    String decPart = null;
    if (str.contains(".")) {
      decPart = str.substring(str.indexOf(".") + 1);
    }
    return decPart;
  }
}
