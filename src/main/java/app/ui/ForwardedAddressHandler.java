package app.ui;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.HttpRequest;

/**
 * Handler that records the public IP of a HTTP request so it can be retrieved by downstream handlers.
 */
public final class ForwardedAddressHandler extends AbstractMessageHandler {

  public ForwardedAddressHandler(SessionManagerApi sessionManager) {
    super(sessionManager);
  }

  /**
   * Records the client's public IP for this channel before passing the request on, so later
   * handlers can look it up by channel. Non-request messages are forwarded unchanged.
   */
  @Override
  public void handleMessage(ChannelHandlerContext ctx, Object startMessage) {
    if (startMessage instanceof HttpRequest) {
      final HttpRequest headers = (HttpRequest) startMessage;
      PublicIpTracker.getInstance().recordPublicIp(headers, ctx.channel());
    }
    ctx.fireChannelRead(startMessage);
  }
}
