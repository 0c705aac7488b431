/*
 * Holds one shared EnumLookup over ExportAction, created when the class loads and reached only
 * through getInstance.
 */
package app.ui;

/**
 * EnumLookup for Export Type
 */
public final class ExportTypeLookup extends EnumLookup
{
    private static final ExportTypeLookup instance = new ExportTypeLookup();

    private ExportTypeLookup()
    {
        super(ExportAction.class);
    }

    public static ExportTypeLookup getInstance()
    {
        return instance;
    }
}
