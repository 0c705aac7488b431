/*
 * Holds one shared TradeContext in a static singleton; getContext returns null until setContext
 * has been called.
 */
package app.ui;

public final class ContextHolder {
    private static final ContextHolder INSTANCE = new ContextHolder();
    private TradeContext context;

    private ContextHolder() {
    }

    public static void setContext(TradeContext context) {
        INSTANCE.context = context;
    }

    public static TradeContext getContext() {
        return INSTANCE.context;
    }
}
