/*
 * WebSocket transport over a Netty channel that wraps every outgoing buffer, including the
 * optional final one on close, in a binary frame before writing it to the endpoint.
 */
package app.ui;

import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.handler.codec.http.websocketx.BinaryWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketFrame;

public final class WebSocketTransport2 extends BaseTransport
{

  public WebSocketTransport2(Channel channel)
  {
    super(new ChannelTransport(channel));
  }

  @Override
  protected final  void sendBuffer(ByteBuf buffer)
  {
    WebSocketFrame frame = toFrame(buffer);
    super.getEndpoint().write(frame);
  }

  private static WebSocketFrame toFrame(ByteBuf buffer)
  {
    // The buffer becomes the frame content, so a batch built from several messages goes out as one
    // binary frame.
    BinaryWebSocketFrame frame = new BinaryWebSocketFrame(buffer);
    return frame;
  }

  @Override
  protected final void closeBuffer(ByteBuf buffer)
  {
    // A null buffer means close was called without a final message, so no frame is written.
    if(buffer == null)
    {
      super.getEndpoint().close();
    } else
    {
      WebSocketFrame frame = toFrame(buffer);
      super.getEndpoint().writeAndClose(frame);
    }
  }
}
