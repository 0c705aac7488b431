/*
 * Builds PositionViewerAction pages; ViewerFactory.create checks each page's type against the
 * POSITION type returned here.
 */
package app.ui;

public final class PositionViewerFactory extends ViewerFactory {
    
    public PositionViewerFactory(OrderSessionFactory host) {
        super(host);
    }

    @Override
    public final ViewerType getType() {
        return ViewerType.POSITION;
    }

    @Override
    protected final ViewerPage newViewer() {
        return new PositionViewerAction(host);
    }
}
