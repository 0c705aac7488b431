package app.ui;

import java.util.Optional;

/**
 * Immutable value that remembers only the value immediately before it, not a longer history.
 */
public final class FillVersion {
    private final Object value;
    private final Optional previous;

    private FillVersion(Object value, Object previous) {
        // A null value is rejected, but the previous value may be absent.
        AppUtils.requireNonNull(value);
        this.value = value;
        this.previous = Optional.ofNullable(previous);
    }

    public static ChangeType stateOf(FillVersion version) {
        AppUtils.requireNonNull(version);
        // A version with a previous value reports UPDATE; a first version reports NEW.
        return (ChangeType) version.previous.map((ignored) -> {
            return ChangeType.UPDATE;
        }).orElse(ChangeType.NEW);
    }

    public static FillVersion create(Object value) {
        return new FillVersion(value, (Object) null);
    }

    public final FillVersion update(Object value) {
        return new FillVersion(value, this.value);
    }

    public final Object getValue() {
        return this.value;
    }

    public final Optional getPrevious() {
        return this.previous;
    }
}
