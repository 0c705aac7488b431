/*
 * Adapts a Runnable to Callable so FxUtils.callOnFxThread can run it; call runs the task and
 * always returns null.
 */
package app.ui;

import java.util.concurrent.Callable;

final class RunnableCallable implements Callable {
  
  /**
   * Runnable task.
   */
  private Runnable task;

  /**
   * Constructor.
   *
   * @param runnable Runnable.
   */
  RunnableCallable(final Runnable runnable) {
    super();
    this.task = runnable;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final Object call() {
    task.run();
    return null;
  }

}
