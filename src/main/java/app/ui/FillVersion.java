/*
 * Pairs a fill value with the value it replaced, keeping a single step of history. create leaves
 * previous empty, which stateOf reports as NEW; update builds a new version whose previous is the
 * current value, which stateOf reports as UPDATE.
 */
package app.ui;

import java.util.Optional;

public final class FillVersion<T> {
    private final T value;
    private final Optional<T> previous;

    private FillVersion(T value, T previous) {
        AppUtils.requireNonNull(value);
        this.value = value;
        this.previous = Optional.ofNullable(previous);
    }

    public static ChangeType stateOf(FillVersion version) {
        AppUtils.requireNonNull(version);
        return (ChangeType) version.previous.map((ignored) -> {
            return ChangeType.UPDATE;
        }).orElse(ChangeType.NEW);
    }

    public static <T> FillVersion<T> create(T value) {
        return new FillVersion<>(value, (T) null);
    }

    public final FillVersion<T> update(T value) {
        return new FillVersion<>(value, this.value);
    }

    public final T getValue() {
        return this.value;
    }

    public final Optional<T> getPrevious() {
        return this.previous;
    }
}
