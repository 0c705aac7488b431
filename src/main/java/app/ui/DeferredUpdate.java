package app.ui;

/**
 * Runs the detector's watchdog loop on the detector thread.
 */
final class DeferredUpdate implements Runnable {

     DeferredUpdate(GuiFreezeDetector owner)
     {
          this.owner = owner;
     }

     public final void run()
     {
          this.owner.runWatchdog();
     }

     private GuiFreezeDetector owner;
}
