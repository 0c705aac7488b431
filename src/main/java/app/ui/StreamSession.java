package app.ui;

import io.netty.buffer.ByteBuf;

/**
 * Transport of a session served over plain HTTP requests: polled sessions keep their messages in a
 * PollQueue until the next poll, streamed sessions in a BufferingTransport until the stream's
 * channel is bound.
 */
final class StreamSession extends BaseTransport
{

  StreamSession(MessageType2 type)
  {
    super(createEndpoint(type));
  }

  private static Outbound createEndpoint(MessageType2 type)
  {
    switch(type)
    {
      case POLL:
      case REQUEST_POLL:
        return new PollQueue();
      case STREAM:
      case STREAM2:
      case REQUEST_STREAM:
        return new BufferingTransport();
      default:
        throw new IllegalArgumentException("unknown type: " + type);
    }
  }

  @Override
  protected final void sendBuffer(ByteBuf buffer)
  {
    getEndpoint().write(buffer);
  }

  @Override
  protected final void closeBuffer(ByteBuf buffer)
  {
    // A null buffer closes without sending; otherwise the last buffer goes out before the close.
    if(buffer == null)
      getEndpoint().close();
    else
      getEndpoint().writeAndClose(buffer);
  }
}
