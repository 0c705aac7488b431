package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;
import com.obvevex.ostp.clientserver.order.OrderInfo;

public class OrderContext implements ExchangeResolver {

    /** the LICSYM of the linked Exchange */
    private final ExchangeLicsym licsym;

    /** details of the linked order */
    private final OrderInfo orderInfo;

    /** the session identity associated with the order */
    private final String sessionId;

    /**
     * Accepts only versions starting with "1.8.0_" or "11"; any other version throws an error.
     */
    public static JvmValidator createJvmValidator(boolean requireServer) {
        // This assumes java.version is set, since a null value would throw here.
        final String version = System.getProperty("java.version");
        
        if (version.startsWith("1.8.0_")) {
            return new Java8Check(version, requireServer);
        }

        if (version.startsWith("11")) {
            return new Java11Check(version, requireServer);
        }

        throw new ExceptionInInitializerError("invalid java version detected: " + version);
    }
 
    /**
     * Constructs an OrderContext object
     *
     * @param orderInfo the order information associated with this context
     * @param sessionId the session identity associated with the order
     */
    public OrderContext (OrderInfo orderInfo, String sessionId) {
        AppUtils.requireNonNull(orderInfo);

        // The exchange is captured at construction time, from the order's contract.
        licsym = orderInfo.glContract.getExchangeLicsym();
        
        this.orderInfo = orderInfo;
        // The session id may be null.
        this.sessionId = sessionId;
    }

    @Override
    public ExchangeLicsym getExchangeLicsym() {
        return licsym;
    }

    /**
     * @return <code>OrderInfo</code> the order information associated with this context
     */
    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    /**
     * @return <code>String</code> the session identity associated with the order
     */
    public String getSessionId() {
        return sessionId;
    }
    
    @Override
    public Object resolve(ValueVisitor visitor) {
        return visitor.visit(this);
    }
}
