/*
 * Base for inbound message handlers tied to a SessionManagerApi owner. Netty calls channelRead0,
 * which logs the message at debug level and hands it to the subclass's handleMessage. Any
 * exception that reaches the handler is logged and closes the channel. Messages are not
 * auto-released, so a message stays valid after handleMessage returns, and the code that consumes
 * it is left to release it.
 */
package app.ui;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import java.io.IOException;
import java.net.URISyntaxException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for message handlers.
 */
public abstract class AbstractMessageHandler
    extends SimpleChannelInboundHandler
{
    //----------------------------------------------------------------------------------------------
    //  fields
    //----------------------------------------------------------------------------------------------

    protected final Logger log;
    protected final boolean debugEnabled;
    protected final SessionManagerApi owner;


    //----------------------------------------------------------------------------------------------
    //  constructors
    //----------------------------------------------------------------------------------------------

    protected AbstractMessageHandler(final SessionManagerApi owner) {
        super(false); // don't auto-release inbound messages
        AppUtils.requireNonNull(owner);
        this.owner = owner;
        this.log = LoggerFactory.getLogger(getClass());
        // The debug flag is read once here, so a later change to the logger's level has no effect
        // on this handler instance.
        this.debugEnabled = log.isDebugEnabled();
        if (debugEnabled) {
            log.debug("created: " + this);
        }
    }


    //----------------------------------------------------------------------------------------------
    //  methods
    //----------------------------------------------------------------------------------------------

    @Override
    public final void channelRead0(
        final ChannelHandlerContext context,
        final Object msg)
    throws IOException, InterruptedException, URISyntaxException {
        if (debugEnabled) {
            log.debug("message received: {} / {}", context.channel(), ChannelUtils.toText(msg));
        }
        // channelRead0 is final, so every subclass receives messages only through handleMessage,
        // after the debug log line.
        handleMessage(context, msg);
    }

    /**
     * Exceptions reaching this handler are logged and the channel is closed; they are not passed
     * further down the pipeline.
     */
    @Override
    public void exceptionCaught(final ChannelHandlerContext context, final Throwable ex) {
        log.error("exception caught: {}", context.channel(), ex);
        context.close();
    }

    /**
     * Anything an implementation throws reaches exceptionCaught, which closes the channel.
     */
    protected abstract void handleMessage(
        final ChannelHandlerContext context,
        final Object msg)
    throws IOException, InterruptedException, URISyntaxException;
}
//~ end
