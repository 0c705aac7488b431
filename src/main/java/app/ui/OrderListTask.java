package app.ui;

import java.util.List;

/**
 * Opens a strategy creator frame from the default strategy context, drops the given order list
 * into it, then prepares, registers and sets it to the low window level.
 */
final class OrderListTask implements Runnable {
    private TraderApp window;
    private List orders;
    
    OrderListTask(TraderApp appContext, List orders) {
        window = appContext;
        this.orders = orders;
    }
    
    public final void run() {
        StrategyCreatorFrame windowContext;
        (windowContext = new StrategyCreatorFrame(TraderApp.getInstance(), StrategyContext2.createDefault())).listDropped(orders);
        Integer frameLevel;
        window.prepareFrame(windowContext);
        window.getFrameManager().addFrame(windowContext, false);
        window.setWindowLevel(windowContext, frameLevel = TradeContext.LEVEL_LOW);
    }
}
