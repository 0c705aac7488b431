package app.ui;

import java.util.Locale;

/**
 * Wraps a text so that hash sets and maps match it regardless of case: "STRD" and "strd" are the
 * same key. A null text is a key of its own.
 */
public final class CaseInsensitiveKey {

    private final String text;

    public CaseInsensitiveKey(final String text) {
        this.text = text;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (!(obj instanceof CaseInsensitiveKey)) {
            return false;
        }
        // Two null texts are equal; a null text never equals a non-null one.
        return Values.equalsIgnoreCaseNullSafe(this.text, ((CaseInsensitiveKey) obj).text);
    }

    @Override
    public final int hashCode() {
        // Locale.ROOT keeps the hash independent of the default locale. Going through upper and
        // then lower case makes texts differing only in case hash alike.
        return this.text == null ? 0 : this.text.toUpperCase(Locale.ROOT).toLowerCase(Locale.ROOT).hashCode();
    }
}
