/*
 * Eagerly created singleton enum lookup over ServiceType, reached only through getInstance.
 */
package app.ui;

public final class ServiceTypeValues extends EnumLookup
{
    private static final ServiceTypeValues INSTANCE = new ServiceTypeValues();

    private ServiceTypeValues()
    {
        super(ServiceType.class);
    }

    public static ServiceTypeValues getInstance()
    {
        return INSTANCE;
    }
}
