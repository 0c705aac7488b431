/*
 * Enumerates service kinds. Each kind has a service name, which getValue also returns, and a
 * singleInstance flag. The constructor rejects a name without visible text.
 */
package app.ui;

/** Lists the different types of services. */
public enum ServiceType implements EnumValue
{
    DICTIONARY_SERVICE(true, "DictionaryService"),
    FUNCTION_CALLER_SERVICE(true, "FunctionCallerService"),
    ORDER_MANAGER_SERVICE(false, "OrderManagerService"),
    PRICE_SERVICE(false, "PriceService"),
    FILE_FEED_SERVICE(true, "FileFeedService"),
    FILE_SERVICE(false, "FileService"),
    STATIC_DATA_SERVICE(false, "StaticDataService"),
    VALDILATOR_TEST_SERVICE(false, "ValdilatorTestService"),
    BROADCASTER_SERVICE(false, "BroadcasterService");

    /**
     * ServiceInfo stores the ordinals of these constants, so their order matters.
     */
    private final boolean singleInstance;
    private final String serviceName;

    private ServiceType(boolean singleInstance, String serviceName)
    {
        AppUtils.requireVisibleText(serviceName);

        this.singleInstance = singleInstance;
        this.serviceName = serviceName;
    }

    public final String getServiceName()
    {
        return this.serviceName;
    }

    public final boolean isSingleInstance()
    {
        return singleInstance;
    }

    @Override
    public final Object getValue()
    {
        return serviceName;
    }
}
