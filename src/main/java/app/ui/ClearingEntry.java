package app.ui;

import com.obvevex.ostp.clientserver.exchangeinfo.clearing.ClearingValue;

/**
 * Combo box entry for a clearing value, shown with its display name or, if none, the value's text.
 */
final class ClearingEntry {

    private final ClearingValue clearing;
    private final String      displayName;

    /**
     * Rejects a null clearing, so getClearing never returns null.
     */
    ClearingEntry(final ClearingValue clearing, final String displayName) {
        AppUtils.requireNonNull(clearing);
        
        this.clearing = clearing;
        
        // A blank name counts as none, so the entry never shows empty text unless the value's own
        // text is empty.
        this.displayName = Values.isNotBlank(displayName) ? displayName : clearing.toString();
    }

    public final ClearingValue getClearing() {
        return clearing;
    }

    @Override
    public final String toString() {
        return displayName;
    }
}
