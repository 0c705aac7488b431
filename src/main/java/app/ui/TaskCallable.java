/*
 * Runs a TimedTask's execute on a send-executor thread. It first records that thread in the task's
 * worker field, so that a timed-out task can log the worker's stack, and always returns null.
 */
package app.ui;

import java.util.concurrent.Callable;

final class TaskCallable implements Callable
{
   /* Fields */
   // instance/object variables
   private TimedTask task;

   /* Constructors */
   TaskCallable(final TimedTask timedTask)
   {
      this.task = timedTask;
   }

   /* Methods */
   @Override
   public final  Object call()
   {
      this.task.worker = Thread.currentThread();
      this.task.execute();
      return null;
   }
}
