/*
 * Wraps OrderCancelAction in an EnumLookup, with one shared instance created at class load and
 * handed out by getInstance.
 */
package app.ui;

public final class OrderCancelActionSet extends EnumLookup {

    private static final OrderCancelActionSet INSTANCE = new OrderCancelActionSet();

    public OrderCancelActionSet() {
        super(OrderCancelAction.class);
    }
            
    public static OrderCancelActionSet getInstance() {
        return INSTANCE;
    }
}
