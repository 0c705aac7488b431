/*
 * Runs a status page request on FileServiceHandler's executor by handing the request, channel,
 * decoded query and context to the handler's StatusPage. Exceptions it raises reach HttpTask.run,
 * which logs them with the elapsed time and sends 500 while the channel is active.
 */
package app.ui;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.QueryStringDecoder;

import java.io.IOException;

final class StatusPageTask extends HttpTask {

  private FileServiceHandler fileService;

  private HttpRequest request;

  private Channel channel2;

  private QueryStringDecoder decoder;

  private ChannelHandlerContext context2;

  StatusPageTask(FileServiceHandler fileService, ChannelHandlerContext context, String taskName,
      HttpRequest request, Channel channel, QueryStringDecoder decoder, ChannelHandlerContext context2) {
    super(fileService, context, taskName);
    this.fileService = fileService;
    this.request = request;
    channel2 = channel;
    this.decoder = decoder;
    this.context2 = context2;
  }

  @Override
  protected void runTask() throws IOException {
    fileService.fileHandler.handle(request, channel2, decoder, context2);
  }
}
