package app.ui;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.DefaultFileRegion;
import io.netty.handler.codec.http.DefaultLastHttpContent;
import io.netty.handler.codec.http.HttpHeaders;
import io.netty.handler.codec.http.HttpMessage;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.HttpResponse;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.LastHttpContent;
import io.netty.handler.ssl.SslHandler;
import io.netty.handler.stream.ChunkedFile;
import io.netty.util.CharsetUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility methods for sending HTTP responses.
 */
public final class HttpResponses
{
   static final Logger LOG = LoggerFactory.getLogger(HttpResponses.class);
    
    /**
     * Private constructor for static utility class.
     */
    private HttpResponses()
    {
    }


    /**
     * Sends a plain-text failure response and closes the connection.
     *
     * @param channel   channel
     * @param status    response status
     */
    public static void sendError(final ChannelHandlerContext channel, final HttpResponseStatus status)
    {
        // "Failure: " plus the status text goes out as the body.
        final HttpResponse response = ChannelUtils.createResponse(HttpVersion.HTTP_1_1, status);
        response.headers().set("Content-Type", "text/plain; charset=UTF-8");

        // The close listener runs once the whole response is written, which ends the connection
        // after every error whatever the request asked for keep-alive.
        writeText(channel, response, "Failure: " + status.toString() + "\r\n").addListener(ChannelFutureListener.CLOSE);
        channel.flush();
    }
    
    
    /**
     * Finish the response.
     * @param channel   channel
     * @param request   request
     * @param response  response
     */
    public static void finishResponse(final ChannelHandlerContext channel,
                                      final HttpRequest request,
                                      final HttpResponse response)
    {
        // Any status other than OK gets its own status text as a body, and the connection is then
        // closed below even when keep-alive was requested.
        // Without a body the message is written through the channel rather than the context, so it
        // passes through the whole pipeline from its tail.
        final ChannelFuture future = response.getStatus() != HttpResponseStatus.OK
                ? writeText(channel, response, response.getStatus().toString())
                : channel.channel().write(response);
        channel.flush();
        // Close the connection as soon as the response is sent.
        if (!HttpHeaders.isKeepAlive(request) ||
                response.getStatus() != HttpResponseStatus.OK)
            future.addListener(ChannelFutureListener.CLOSE);
    }


    /**
     * Sends an HTML page.
     *
     * @param channel   channel
     * @param html      page content
     */
    public static void sendHtml(final ChannelHandlerContext channel, final String html)
    {
        // Content-Length is set before the headers are written, so the client knows where the
        // page ends on a kept-alive connection.
        final HttpResponse response = ChannelUtils.createResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK);
        response.headers().set("Content-Type", "text/html; charset=UTF-8");
        final ByteBuf buf = Unpooled.copiedBuffer(html, CharsetUtil.UTF_8);
        HttpHeaders.setContentLength(response, buf.readableBytes());

        channel.write(response);
        channel.write(buf);
        // The empty last content marks the end of the message and the flush pushes the headers,
        // body and terminator out together.
        channel.writeAndFlush(LastHttpContent.EMPTY_LAST_CONTENT);
    }
    
    
    /**
     * Sends a file to the client.
     * @param handler   handler context
     * @param channel   channel
     * @param request   request
     * @param file      file to send
     */
    public static void sendFile(final ChannelHandlerContext handler, final Channel channel, final HttpRequest request, final File file)
    {
        // Hidden files are answered as not found so that their existence is not revealed;
        // directories and other non-regular paths get FORBIDDEN.
        if ((file.isHidden()) ||
                (!file.exists()))
        {
            sendError(handler, HttpResponseStatus.NOT_FOUND);
            return;
        }
        if (!file.isFile())
        {
            sendError(handler, HttpResponseStatus.FORBIDDEN);
            return;
        }

        // The file is closed by the chunked input or file region written below, once it is sent.
        try
        {
            final RandomAccessFile raf = new RandomAccessFile(file, "r");
            final long fileLength = raf.length();

            final HttpResponse response = ChannelUtils.createResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK);

            // Content-Length is taken from the length at open time; a file that grows or shrinks
            // afterwards no longer matches the header.
            HttpHeaders.setContentLength(response, fileLength);
            handler.write(response);

            final ChannelFuture sendFileFuture;

            // With TLS in the pipeline the bytes must pass through the encrypting handler, so the
            // file is sent in chunks of 8192 bytes instead of a zero-copy region.
            if (channel.pipeline().get(SslHandler.class) != null)
            {
                // Secure connection so no zero copy
                sendFileFuture = handler.write(new ChunkedFile(raf, 0, fileLength, 8192));
            }
            else
            {
                // Only the zero-copy path gets a progress listener; chunked transfers are not
                // logged.
                sendFileFuture = handler.write(new DefaultFileRegion(raf.getChannel(), 0, fileLength));
                sendFileFuture.addListener(new FileProgressListener(file));
            }

            handler.writeAndFlush(LastHttpContent.EMPTY_LAST_CONTENT);

            // The close waits on the file write rather than the last-content write, so the
            // connection is closed once the file body has been sent.
            if (!HttpHeaders.isKeepAlive(request))
                // Close the connection when the whole content is written out.
                sendFileFuture.addListener(ChannelFutureListener.CLOSE);
        }
        catch (FileNotFoundException fnfe)
        {
            sendError(handler, HttpResponseStatus.NOT_FOUND);
            return;
        }
        catch (IOException ioe)
        {
            // The IOException leaves this method unwrapped even though sendFile declares no
            // checked exception.
            throw HttpResponses.<RuntimeException>rethrowUnchecked(ioe);
        }
    }

    
    /**
     * Write text to HTTP response: the message, then the text as its content; the caller flushes.
     *
     * @param channel   channel
     * @param http      message whose content length is set
     * @param text      text to write
     * @return future of the content write
     */
    public static ChannelFuture writeText(final ChannelHandlerContext channel, final HttpMessage http, final String text)
    {
        final ByteBuf buf = Unpooled.copiedBuffer(text, CharsetUtil.UTF_8);
        return writeBuffer(channel, http, buf);
    }


    /**
     * Write the HTTP message, then the specified buffer as its content; the caller flushes.
     *
     * @param channel   channel
     * @param http      message whose content length is set
     * @param buf       buffer to write
     * @return future of the content write
     */
    public static ChannelFuture writeBuffer(final ChannelHandlerContext channel, final HttpMessage http, final ByteBuf buf)
    {
        // Content-Length is the buffer's readable bytes, which is the UTF-8 byte count, not the
        // character count; for example "é" is 1 character but 2 bytes.
        HttpHeaders.setContentLength(http, buf.readableBytes());
        channel.write(http);
        return channel.write(new DefaultLastHttpContent(buf));
    }


    /**
     * Rethrows a checked exception without wrapping or declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(final Throwable thrown) throws T
    {
        // Generic erasure turns this cast into a no-op at run time, so the original checked
        // exception is thrown as-is; the return type only lets callers write "throw".
        throw (T)thrown;
    }
} // end class
