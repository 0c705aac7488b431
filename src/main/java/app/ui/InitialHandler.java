package app.ui;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;

/**
 * Installs the handshake handler once the channel becomes active.
 */
public final class InitialHandler
    extends AbstractMessageHandler
{
    //----------------------------------------------------------------------------------------------
    //  constructors
    //----------------------------------------------------------------------------------------------

    public InitialHandler(final SessionManagerApi owner) {
        super(owner);
    }


    //----------------------------------------------------------------------------------------------
    //  method
    //----------------------------------------------------------------------------------------------

    @Override
    public final void channelActive(final ChannelHandlerContext ctx) {
        // Each new active channel gets its own transport and handshake handler.
        final Channel channel = ctx.channel();
        // create transport
        final TcpTransport transport = new TcpTransport(channel);
        // create handshake handler
        final HandshakeHandler handler = new HandshakeHandler(transport, owner);
        // install handshake handler to begin receiving messages
        final ChannelPipeline pipeline = ctx.pipeline();
        ChannelUtils.addHandler(pipeline, handler);
        // This handler removes itself so later reads go to the handshake handler. It runs only
        // once per channel.
        pipeline.remove(this);
        // signal channel active to the handshake handler
        ctx.fireChannelActive();
    }

    @Override
    protected final void handleMessage(
        final ChannelHandlerContext ctx,
        final Object msg)
    {
        // Messages should never reach this handler, because it leaves the pipeline as soon as the
        // channel becomes active.
        throw new UnsupportedOperationException();
    }
}
//~ end
