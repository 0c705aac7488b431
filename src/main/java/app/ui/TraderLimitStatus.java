/*
 * Outcomes of the trader limit check, each carrying the panel title text. Only
 * TRADER_VOLUME_WARNING differs, reading "Volume Confirmation". The constructor requires every
 * description to have visible text.
 */
package app.ui;

/** Trader Limit result status. */
public enum TraderLimitStatus {
    TRADER_LIMIT_OK("Trader Limit"),
    TRADER_LIMIT_WARNING("Trader Limit"),
    TRADER_LIMIT_ERROR("Trader Limit"),
    TRADER_VOLUME_WARNING("Volume Confirmation"),
    TRADER_LIMIT_UNKNOWN_ERROR("Trader Limit");

    private final String description;

    TraderLimitStatus(final String description) {
        AppUtils.requireVisibleText(description);
        this.description = description;
    }

    public final String getDescription() {
        return description;
    }
}
