/*
 * Forwards one HTTP request to the backend file service chosen by its Host header and streams the
 * backend's answer back on the Netty channel. It runs on FileServiceHandler's executor. It opens
 * an HttpURLConnection and copies the method, headers and any body, adding the original URL and
 * client IP as forwarding headers. It then writes the response head, the body chunks and a final
 * empty content part. Errors are logged and rethrown so HttpTask.run can record the timing and
 * send 500, and the finally block closes the streams and disconnects on every path.
 */
package app.ui;

import com.obvevex.ostp.configuration.ConfigManager;
import com.obvevex.ostp.configuration.Configuration2;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufHolder;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.HttpHeaders;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.HttpResponse;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.LastHttpContent;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;

import lombok.SneakyThrows;

final class FileServiceTask extends HttpTask {

  private FileServiceHandler fileService2;

  private HttpRequest request;

  /**
   * The same context the superclass holds; all writes in runTask go through it.
   */
  private ChannelHandlerContext context;

  FileServiceTask(FileServiceHandler fileService, ChannelHandlerContext context, String taskName, HttpRequest request,
      ChannelHandlerContext context2) {
    super(fileService, context, taskName);

    this.fileService2 = fileService;
    this.request = request;
    this.context = context2;
  }

  @Override
  @SneakyThrows
  protected void runTask() {

    HttpURLConnection conn = null;
    InputStream is = null;
    BufferedInputStream bis = null;
    try {
      final String uri = request.getUri();

      // Connection settings come from the FileService section of the configuration, read again on
      // every request.
      final Configuration2 cfg = ConfigManager.getConfiguration().getSection("FileService");

      final String host = request.headers().get("Host");
      final FileServiceEndpoint service = fileService2.hostRegistry.findService(host);
      // A null result means no service matches this host, and the request ends with 503 below.
      if (service != null) {
        // The backend URL is the service's current base URL with the client's raw URI appended, so
        // path and query pass through unchanged; for example, a base plus "/a?b=1" requests
        // "/a?b=1" on the backend.
        conn = new HttpConnector(service.getCurrentUrl() + uri, cfg).openConnection();
        conn.setRequestMethod(request.getMethod().name());

        // copy request headers
        for (Map.Entry<String, String> entry : request.headers()) {
          // Client-supplied forwarding headers are dropped, so only the values set below reach the
          // backend.
          if ("Valdilator-Req-URL".equalsIgnoreCase(entry.getKey())
              || "Valdilator-Forwarded-For".equalsIgnoreCase(entry.getKey())) {
            continue;
          }
          conn.addRequestProperty(entry.getKey(), entry.getValue());
        }
        // include original request url
        conn.addRequestProperty("Valdilator-Req-URL", ChannelUtils.getRequestUrl(context.channel(), request));
        // include original request ip
        conn.addRequestProperty("Valdilator-Forwarded-For",
            PublicIpTracker.getInstance().getPublicIp(context.channel()));

        // include optional content body
        final int contentLength = (int) HttpHeaders.getContentLength(request, -1L);
        // A missing Content-Length gives -1, so a body is sent only when the header states a
        // positive size; the long value is cast to int.
        if (contentLength > 0) {

          conn.setDoOutput(true);
          try (final OutputStream os = conn.getOutputStream()) {
            final ByteBuf content = ((ByteBufHolder) request).content();
            // Copies exactly the declared number of bytes from the start of the aggregated
            // request's buffer, then releases the request.
            content.getBytes(0, os, contentLength);
            ((ByteBufHolder) request).release();
            os.flush();
          }
        }

        // This call sends the request and waits for the backend's status line.
        final int statusCode = conn.getResponseCode();
        final int contentLength2 = conn.getContentLength();

        // process response headers
        final HttpResponseStatus status = HttpResponseStatus.valueOf(statusCode);
        final HttpResponse response =
            ChannelUtils.createResponse(HttpVersion.HTTP_1_1, status);
        // Removed before the copy below, so any Content-Type sent comes from the backend.
        response.headers().remove("Content-Type");
        // A known length is passed on; -1 means unknown, and the body then goes out with chunked
        // transfer encoding.
        if (contentLength2 >= 0) {
          HttpHeaders.setContentLength(response, contentLength2);
        } else {
          HttpHeaders.setTransferEncodingChunked(response);
        }
        // HttpURLConnection lists the status line under a null key, which the blank check skips;
        // the Server header is also dropped. getHeaderField returns one value per name and set
        // replaces, so each name ends up with a single value.
        for (String header : conn.getHeaderFields().keySet()) {
          if (Values.isNotBlank(header) && !"Server".equalsIgnoreCase(header)) {
            final String value = conn.getHeaderField(header);
            response.headers().set(header, value);
          }
        }
        // remove forwarding headers - should not be included in output response
        response.headers().remove("Valdilator-Req-URL");
        response.headers().remove("Valdilator-Forwarded-For");

        // The head is written without a flush; the final writeAndFlush below sends everything
        // queued.
        context.write(response);

        // The body is read exactly contentLength2 bytes when known; for example 20000 bytes with
        // 8192-byte chunks writes 8192, 8192 and 3616. Without a length it is read until the end.
        if (contentLength2 != 0) {
          try {
            is = conn.getInputStream();

          } catch (final Exception ex) {
            // read error stream if response code is not 200
            if (statusCode != HttpResponseStatus.OK.code()) {
              LineFileReader.closeQuietly((Closeable) null);
              is = conn.getErrorStream();
            }

            // throw original exception if error stream was not available
            if (is == null) {
              // Without an error stream the original failure propagates to the catch block below.
              throw ex;
            }
          }
          bis = new BufferedInputStream(is);
          if (contentLength2 > 0) {
            int offset = 0;
            while (offset != contentLength2) {
              final int left = Math.min(FileServiceHandler.chunkSize, contentLength2 - offset);
              final byte[] chunk = AppUtils.readBytesExactly(bis, left);
              context.write(Unpooled.wrappedBuffer(chunk));
              offset += left;
            }
          } else {
            // This buffer is reused on every read, so each chunk is copied; the known-length loop
            // can wrap its arrays because each one is freshly allocated.
            final byte[] buffer = new byte[FileServiceHandler.chunkSize];
            int read;
            while ((read = bis.read(buffer)) != -1) {
              context.write(Unpooled.copiedBuffer(buffer, 0, read));
            }
          }
        }

        // Ends the HTTP response; when the request does not ask for keep-alive, the channel closes
        // once this write completes.
        ChannelFuture lastContentFuture = context.writeAndFlush(LastHttpContent.EMPTY_LAST_CONTENT);
        if (!HttpHeaders.isKeepAlive(request)) {
          lastContentFuture.addListener(ChannelFutureListener.CLOSE);
        }

      } else {
        fileService2.log.warn("no match for host: " + host + "\n" + request);
        HttpResponses.sendError(context, HttpResponseStatus.SERVICE_UNAVAILABLE);
      }

    } catch (Exception ex) {
      fileService2.log.error("error occurred forwarding request to file service", ex);
      // Rethrown so HttpTask.run logs the elapsed time and sends 500 if the channel is still
      // active.
      throw ex;

    } finally {

      // Runs after success, failure and the no-host path alike, so each helper may be given a null
      // reference.
      LineFileReader.closeQuietly(bis);
      LineFileReader.closeQuietly(is);
      HttpUtils.disconnectQuietly(conn);
    }
  }
}
