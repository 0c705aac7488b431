/*
 * Plain text document that filters each insertion. Text that would push the length past maxLength
 * is dropped whole, and the text is upper- or lower-cased according to caseMode. While
 * validateChars is false, every character must be in allowedChars, with extra rules for decimal
 * points and a leading minus sign. Rejected inserts return silently and leave the document
 * unchanged.
 */
package app.ui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document that checks each insertion against a set of allowed characters, a maximum length and a case mode.
 *
 */
public class LimitedDocument extends PlainDocument {
    private String allowedChars = null;
    private boolean negativeAllowed = false;
    /**
     * 9999 unless a constructor sets it; caseMode stays 0 when only the allowed-characters
     * constructor runs, and 0 means no case change.
     */
    private int maxLength = 9999;
    private int minimum;
    private boolean checkMinimum;
    private boolean validateChars;
    private int caseMode;

    public LimitedDocument() {
        this("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789");
    }

    /**
     * Sets maxLength to 8 and keeps the character checks on.
     */
    public LimitedDocument(int length, boolean validatePrice) {
        this("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789");
        this.maxLength = 8;
        this.validateChars = false;
    }

    /**
     * Sets maxLength to 40 and validateChars to true, so insertString skips the character checks
     * and applies only the length limit and caseMode.
     */
    public LimitedDocument(int length, boolean negative, int caseMode) {
        this("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789");
        this.maxLength = 40;
        this.validateChars = true;
        this.caseMode = caseMode;
    }

    public LimitedDocument(String atrl) {
        this.allowedChars = atrl;
    }

    public LimitedDocument(String atrl, int maxLength) {
        this(atrl);
        this.maxLength = maxLength;
        this.caseMode = CaseMode.NONE;
    }

    public LimitedDocument(String atrl, int maxLength, int caseMode) {
        this(atrl);
        this.maxLength = maxLength;
        this.caseMode = caseMode;

    }

    public final void setAllowedChars(String allowedChars) {
        this.allowedChars = allowedChars;
    }

    @Override
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        if (str == null) {
            return;
        } else if (getLength() + str.length() > this.maxLength) {
            return;
        }
        // Case is converted before the character check, so with UPPER a set of capital letters
        // also accepts typed lower case.
        if (this.caseMode == CaseMode.UPPER)
            str = str.toUpperCase();
        else if (this.caseMode == CaseMode.LOWER)
            str = str.toLowerCase();
        if (!this.validateChars) {
            for (int i = 0; i < str.length(); i++) {
                if (this.allowedChars.indexOf(String.valueOf(str.charAt(i))) == -1)
                    return;
            }
            // For the numeric sets, a second decimal point is refused: with "12.5" held, inserting
            // "." returns without change.
            if ((((this.allowedChars.equals("0123456789."))
                    || ((this.allowedChars.equals("0123456789.-"))
                    && (this.negativeAllowed)))
                    && (str.indexOf(".") != -1)
                    && (getText(0, getLength()).indexOf(".") != -1)))
                return;
            // A minus sign passes only as the first character of text inserted at offset 0; "-5"
            // at offset 0 is accepted, but "5-" or "-" at offset 2 is refused.
            if ((this.negativeAllowed) && (str.indexOf("-") != -1)) {
                if ((str.indexOf("-") != 0) || (offs != 0)) {
                    return;
                }
            }
        }
        if (this.checkMinimum) {
            String result = getText(0, offs) + str + getText(offs, getLength() - offs);
            int numValue = Integer.parseInt(result);
            if (numValue >= this.minimum)
                Integer.parseInt(result);
        }

        super.insertString(offs, str, a);
    }

    @Override
    public void remove(int offs, int len) throws BadLocationException {
        if (this.checkMinimum) {
            String result = getText(0, offs) + getText(offs + len, getLength() - offs - len);
            if (!result.equals("")) {
                int numValue = Integer.parseInt(result);
                if (numValue >= this.minimum)
                    Integer.parseInt(result);
            }
        }
        super.remove(offs, len);
    }
}
