package app.ui;

/**
 * Runs the detector's deferred update when the event queue reaches it.
 */
final class DeferredUpdate implements Runnable {

     DeferredUpdate(GuiFreezeDetector owner)
     {
          this.owner = owner;
     }

     public final void run()
     {
          this.owner.runDeferredUpdate();
     }

     private GuiFreezeDetector owner;
}
