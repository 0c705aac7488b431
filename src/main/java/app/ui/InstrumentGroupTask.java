package app.ui;

/**
 * Opens a new combo creator window, prepares it, registers it with the frame manager and sets the
 * low window level.
 */
final class InstrumentGroupTask implements Runnable {
    private TraderApp window;
    private Contract instrument;
    
    InstrumentGroupTask(TraderApp appContext, Contract instrument) {
        window = appContext;
        this.instrument = instrument;
    }
    
    public final void run() {
        ComboCreatorWindow windowContext = new ComboCreatorWindow();
        Integer frameLevel;
        window.prepareFrame(windowContext);
        window.getFrameManager().addFrame(windowContext, false);
        window.setWindowLevel(windowContext, frameLevel = TradeContext.LEVEL_LOW);
        // A null instrument leaves the window empty; otherwise it is dropped in as a one-element
        // contract array after registration.
        if(instrument != null) {
            windowContext.contractsDropped(new Contract[]{instrument});
        }
    }        
}
