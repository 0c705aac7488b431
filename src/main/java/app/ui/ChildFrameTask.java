/*
 * Places an instrument viewer frame at the low window level, then centres it on the main window
 * only when the viewer reports itself visible.
 */
package app.ui;

final class ChildFrameTask implements Runnable {
    private TraderApp window;
    private InstrumentViewerFrame child;
    
    ChildFrameTask(TraderApp appContext, InstrumentViewerFrame child) {
        window = appContext;
        this.child = child;
    }
    
    public final void run() {
        TraderApp.placeChildFrame(window, child, TradeContext.LEVEL_LOW);
        if(child.isViewerVisible()) {
            child.setLocationRelativeTo(window);
        }
    }        
}
