/*
 * Market phase identified by a key whose first character is a digit code and whose remainder is a
 * suffix. The display name comes from the reject-message translations. Equality and hashing use
 * the raw key only.
 */
package app.ui;

public final class MarketPhase {

    private final String displayName;

    private final String rawKey;
    private final int code;
    private final String phaseName;

    MarketPhase(String key) {
        AppUtils.requireVisibleText(key);

        this.rawKey = key;

        final String found = RejectMessages.getInstance().translate(key);

        // A key that translates to 0H, or is 0H with no translation, is shown as Trading.
        displayName = found.equals("0H") ? "Trading" : found;

        // translate returns the key itself when it finds no text, so an untranslated key is
        // rejected here.
        if (displayName.equals(key)) {
            throw new IllegalArgumentException("");
        }

        this.code = MarketPhaseRegistry.parseCode(key);
        this.phaseName = MarketPhaseRegistry.parseSuffix(key);
    }

    public final String getDisplayName() {
        return displayName;
    }

    public final int getCode() {
        return code;
    }

    public final String getPhaseName() {
        return phaseName;
    }

    @Override
    public final int hashCode() {
        return rawKey.hashCode();
    }

    @Override
    public final boolean equals(Object rhs) {
        if (this == rhs) {
            return true;
        }

        if (rhs == null) {
            return false;
        }

        if (getClass() != rhs.getClass()) {
            return false;
        }

        final MarketPhase other = (MarketPhase) rhs;

        return rawKey.equals(other.rawKey);
    }

    public final String toString() {
        return displayName;
    }
}
