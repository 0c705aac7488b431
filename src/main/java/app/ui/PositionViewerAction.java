/*
 * A ViewerPage of type POSITION with a fixed route and no per-instance state.
 */
package app.ui;

public final class PositionViewerAction extends ViewerPage {

    public static final ViewerType POSITION_TYPE = ViewerType.POSITION;

    public PositionViewerAction(OrderSessionFactory host) {
        super(host, POSITION_TYPE, "/yo/dist/index.html#/positionViewer");
    }
}
