package app.ui;

/**
 * Descriptor/Lookup for enumerated types.
 */
public final class OrderTypeDescriptor extends EnumLookup {

    /** the singleton instance. */
    private static final OrderTypeDescriptor INSTANCE = new OrderTypeDescriptor();
    
    /**
     * private constructor.
     */
    private OrderTypeDescriptor() {
        // The lookup covers OrderType's constants and is built eagerly when this class loads.
        super(OrderType.class);
    }
    
    /**
     * 
     * @return the singleton enumeration descriptor.
     */
    public static OrderTypeDescriptor getInstance() {
        return INSTANCE;
    }
}
