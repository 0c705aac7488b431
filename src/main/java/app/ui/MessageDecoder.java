/*
 * Netty decoder that turns inbound bytes into Packet frames through the shared MessageFrameCodec,
 * and closes the connection when decoding fails. For ByteBufHolder messages, the content is what
 * gets decoded.
 */
package app.ui;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufHolder;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.List;

public final class MessageDecoder extends ByteToMessageDecoder {
    
    @Override
    protected final void decode(
        final ChannelHandlerContext ctx,
        final ByteBuf in,
        final List out) throws Exception
    {
        try {
            // Only a non-null frame is emitted. When decode adds nothing, ByteToMessageDecoder
            // keeps the unread bytes and decodes again when more arrive.
            final Packet msg = MessageFrameCodec.getInstance().decodeFrame(in);
            if (msg != null) {
                out.add(msg);
            }
        }
        catch (final Exception ex) {
            final Channel channel = ctx.channel();
            ChannelUtils.closeChannelOnError(channel, "failed to decode message", ex);
            // Rethrowing after the close lets ByteToMessageDecoder report the failure down the
            // pipeline as a DecoderException.
            throw new Exception(ex);
        }
    }
    
    @Override
    public final void channelRead(
        final ChannelHandlerContext ctx,
        final Object msg)
    throws Exception
    {
        // A holder's ByteBuf content goes through the decoder like a plain ByteBuf; the decoder
        // passes any other message type on unchanged.
        if (msg instanceof ByteBufHolder) {
            super.channelRead(ctx, ((ByteBufHolder) msg).content());
        }
        else {
            super.channelRead(ctx, msg);
        }
    }
}
