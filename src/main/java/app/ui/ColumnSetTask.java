/*
 * Opens a strategy creator frame built from the given strategy context: the stored window prepares
 * it, registers it with the frame manager and sets it to the low level. The frame itself is owned
 * by TraderApp.getInstance().
 */
package app.ui;

final class ColumnSetTask implements Runnable {
    private TraderApp window;
    private StrategyContext2 columns;
    
    ColumnSetTask(TraderApp appContext, StrategyContext2 columns) {
        window = appContext;
        this.columns = columns;
    }
    
    public final void run() {
        StrategyCreatorFrame windowContext = new StrategyCreatorFrame(TraderApp.getInstance(), columns);
        Integer frameLevel;
        window.prepareFrame(windowContext);
        window.getFrameManager().addFrame(windowContext, false);
        window.setWindowLevel(windowContext, frameLevel = TradeContext.LEVEL_LOW);
    }    
}
