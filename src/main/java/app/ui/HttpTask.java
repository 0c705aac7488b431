/*
 * Base for the work FileServiceHandler hands to its executor: run times the task, calls runTask,
 * and logs success or failure. On failure it answers 500 if the channel is still active.
 */
package app.ui;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.HttpResponseStatus;

import java.io.IOException;

abstract class HttpTask implements Runnable {

  private final ChannelHandlerContext context;

  private final String taskName;

  private final Stopwatch stopwatch;

  private final Channel channel;

  private FileServiceHandler fileService;

  HttpTask(FileServiceHandler fileService, ChannelHandlerContext context, String taskName) {
    this.fileService = fileService;
    AppUtils.requireNonNull(context);
    AppUtils.requireNonNull(context.channel());
    this.context = context;
    this.channel = context.channel();
    AppUtils.requireVisibleText(taskName);
    this.taskName = taskName;

    // Started at construction, so the logged time includes the wait in the executor queue as well
    // as runTask itself.
    this.stopwatch = new Stopwatch().start();
  }

  @Override
  public void run() {
    try {

      runTask();

      fileService.log.info("finished get task (" + taskName + "): " + stopwatch.stop().formatElapsed());

    } catch (Exception ex) {
      fileService.log.error("failed get task (" + taskName + "): " + stopwatch.stop().formatElapsed(), ex);

      if (channel.isActive()) {
        HttpResponses.sendError(context, HttpResponseStatus.INTERNAL_SERVER_ERROR);
      }
    }
  }

  protected abstract void runTask() throws IOException;
}
