/*
 * Eagerly created singleton enum lookup over ScopeType, reached only through getInstance.
 */
package app.ui;

public final class ScopeTypeValues extends EnumLookup
{
    private static final ScopeTypeValues INSTANCE = new ScopeTypeValues();

    private ScopeTypeValues()
    {
        super(ScopeType.class);
    }

    public static ScopeTypeValues getInstance()
    {
        return INSTANCE;
    }
}
