/*
 * Builds AuditViewerAction pages for ViewerFactory.create, which checks each page's type against
 * the AUDIT type returned here.
 */
package app.ui;

public final class AuditViewerFactory extends ViewerFactory {
    
    public AuditViewerFactory(OrderSessionFactory host) {
        super(host);
    }

    @Override
    public final ViewerType getType() {
        return ViewerType.AUDIT;
    }

    @Override
    protected final ViewerPage newViewer() {
        return new AuditViewerAction(host);
    }
}
