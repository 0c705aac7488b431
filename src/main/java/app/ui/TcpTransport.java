/*
 * Plain TCP transport over a Netty channel: each batch buffer is written directly to the endpoint,
 * and close either just closes or writes the final buffer and then closes.
 */
package app.ui;

import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;

public final class TcpTransport extends BaseTransport
{

  public TcpTransport(Channel channel)
  {
    super(new ChannelTransport(channel));
  }

  @Override
  protected final void sendBuffer(ByteBuf buffer)
  {
    super.getEndpoint().write(buffer);
  }

  @Override
  protected final void closeBuffer(ByteBuf buffer)
  {
    // A null buffer means close was called without a final message.
    if(buffer == null)
    {
      super.getEndpoint().close();
    } else
    {
      super.getEndpoint().writeAndClose(buffer);
    }
  }
}
