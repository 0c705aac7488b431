/*
 * A viewer page for one order's audit trail; the order id starts empty and must be set with
 * setOrderId before the page is shown.
 */
package app.ui;

public final class AuditViewerAction extends ViewerPage {

    public static final ViewerType AUDIT_TYPE = ViewerType.AUDIT;

    private String orderId = "";

    public AuditViewerAction(OrderSessionFactory host) {
        super(host, AUDIT_TYPE, "/yo/dist/index.html#/auditViewer+{orderId}");
    }

    public final void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    protected final String getLibDir() {
        // ViewerWindowManager uses this as the frame title, so the order id shows there.
        return super.getLibDir() + " for order " + orderId; 
    }
    
    @Override
    protected final Object[] getMessageArgs() {
        return new Object[]{ orderId };
    }
}
