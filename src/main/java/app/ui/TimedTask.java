/*
 * Base for handshake and disconnect work that must finish within the handler's timeout. run, on
 * the handler thread, checks the message again and submits a TaskCallable to sendExecutor. It then
 * blocks for up to timeoutSeconds. On any exception, a timeout included, it logs the task name,
 * connection and packet together with the worker thread's current stack. Subclasses put their work
 * in execute.
 */
package app.ui;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

abstract class TimedTask implements Runnable
{
   /* Fields */
   // instance/object variables
   private final InboundMessage message;
   private MessageHandler handler;
   private final String taskName;
   private final Packet payload;
   /**
    * Volatile because the send thread writes it and the handler thread reads it after a failure.
    */
   volatile Thread worker;

   /* Constructors */
   TimedTask(final MessageHandler handler1, final String name, final InboundMessage message1, final Packet packet)
   {
      this.handler = handler1;
      AppUtils.requireVisibleText(name);
      AppUtils.requireNonNull(message1);
      AppUtils.requireNonNull(packet);
      this.taskName = name;
      this.message = message1;
      this.payload = packet;
   }

   /* Methods */
   @Override
   public void run()
   {
      try
      {
         // The message may have aged, or its connection stopped, while the task waited in the
         // handler queue.
         if(!this.handler.validateMessage(this.message))
            return;
         final TaskCallable taskCallable;
         // get waits at most timeoutSeconds (30). On timeout, a TimeoutException lands in the
         // catch, and the future is not cancelled, so execute may still be running on the worker.
         final Future submit;
         (submit = this.handler.sendExecutor.submit(taskCallable = new TaskCallable(this))).get(this.handler.timeoutSeconds, TimeUnit.SECONDS);
      }
      catch(Exception e)
      {
         final StringBuilder sb;
         (sb = new StringBuilder()).append("error processing ");
         sb.append(this.taskName);
         sb.append(": ");
         sb.append(this.message.getConnection());
         sb.append(" / ");
         sb.append(this.payload);
         final Thread thread = this.worker;
         // worker is still null when execute never began, for example when validation threw or the
         // task was still waiting in the send pool.
         if(thread == null)
         {
            sb.append('\n');
            sb.append("thread null");
         }
         else
         {
            final StackTraceElement[] stackTrace;
            // A finished thread can report an empty stack trace.
            if(!Values.isNotEmpty(stackTrace = thread.getStackTrace()))
            {
               sb.append('\n');
               sb.append("trace empty");
            }
            else
            {
               sb.append('\n');
               for(final StackTraceElement obj : stackTrace)
               {
                  sb.append(new StringBuilder("\tat ").append(obj).toString());
                  sb.append('\n');
               }
            }
         }
         MessageHandler.LOG.error(sb.toString(), e);
      }
   }

   public abstract void execute();
}
