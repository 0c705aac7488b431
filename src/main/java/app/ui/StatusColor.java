package app.ui;

import java.awt.Color;

/**
 * Ui-related business rules for coloring instruments/contracts based on their state.
 */
public enum StatusColor
{
    /** Neither retained nor expired. */
    DEFAULT(Color.BLACK, Color.WHITE),

    /** Retained, not expired. */
    RETAINED(Color.GRAY, Color.BLACK),

    /** Expired, not retained. */
    EXPIRED(Color.RED, Color.WHITE),

    /** Retained and expired. */
    RETAINED_EXPIRED(Color.RED, Color.BLACK);

    private final Color foreColor;
    private final Color backColor;

    /**
     * Creates a status color.
     * 
     * @param foreColor
     *            the foreground color.
     * @param backColor
     *            the background color.
     */
    StatusColor(Color foreColor, Color backColor)
    {
        this.foreColor = foreColor;
        this.backColor = backColor;
    }

    /**
     * Maps the two flags to one of four states, so every contract gets exactly one status; both
     * flags set wins over either alone.
     */
    private static StatusColor statusOf(Contract contract)
    {
        AppUtils.requireNonNull(contract);

        boolean retained = contract.isExpired();
        boolean expired = contract.isPastExpiryDate();
        if (retained)
        {
            if (expired)
                return RETAINED_EXPIRED;
            else
                return RETAINED;
        }
        else
        {
            if (expired)
                return EXPIRED;
            else
                return DEFAULT;
        }
    }

    /**
     * Returns the foreground color for a contract.
     * 
     * @param contract
     *            the contract.
     * @param useLegColor
     *            true to use the contract's own color when its status is <code>DEFAULT</code>.
     */
    public static Color foreColorFor(Contract contract, boolean useLegColor)
    {
        AppUtils.requireNonNull(contract);

        StatusColor status = statusOf(contract);
        Color color;
        // Only a contract that is neither retained nor expired may show its own colors; any
        // flagged status always overrides them so the state stays visible.
        if ((status == DEFAULT) && useLegColor)
            color = contract.getLegColor();
        else
            color = status.foreColor;
        return color;
    }

    /**
     * Returns the backcolor to use with a contract.
     * 
     * @param contract
     *            the contract.
     * @param useLegColor
     *            true to use the contract's own color when its status is <code>DEFAULT</code>.
     */
    public static Color backColorFor(Contract contract, boolean useLegColor)
    {
        AppUtils.requireNonNull(contract);

        StatusColor status = statusOf(contract);
        Color color;
        // Uses getColor here but getLegColor for the foreground, so the two contract colors pair
        // as back and fore.
        if ((status == DEFAULT) && useLegColor)
            color = contract.getColor();
        else
            color = status.backColor;
        return color;
    }
}
