/*
 * Immutable pair of a TraderLimitStatus and its message, produced by checkTraderLimits and
 * displayed by TraderLimitPanel. The constructor requires a non-null status and a message with
 * visible text.
 */
package app.ui;

public final class TraderLimitResult {
    private final TraderLimitStatus status;
    private final String message;

    public TraderLimitResult(
            final TraderLimitStatus status,
            final String message) {
        AppUtils.requireNonNull(status);
        AppUtils.requireVisibleText(message);
        this.status = status;
        this.message = message;
    }

    public final TraderLimitStatus getStatus() {
        return status;
    }

    public final String getMessage() {
        return message;
    }
}
