package app.ui;

/** Scope of the viewed data: originator, account, location (desk), location and account, or all. */
public enum ScopeType implements EnumValue
{
    /**
     * The display text differs from the constant name for the location scopes.
     */
    ORIGINATOR("ORIGINATOR"),
    ACCOUNT("ACCOUNT"),
    LOCATION("DESK"),
    LOCATION_ACCOUNT("DESK + ACCOUNT"),
    ALL("ALL")
    ;

    private final String description;

    private ScopeType(String descriptionParam)
    {
        AppUtils.requireVisibleText(descriptionParam);

        this.description = descriptionParam;
    }

    @Override
    public final String toString()
    {
        return description;
    }

    /**
     * The scope used when none is chosen.
     */
    public static ScopeType defaultValue()
    {
        return ScopeType.ORIGINATOR;
    }

    /**
     * Returns the constant name rather than the display text.
     */
    @Override
    public final Object getValue()
    {
        return name();
    }
}
