/*
 * Serves HTTP requests on secure channels in one of three ways: a public-key parameters page for
 * paths ending in "/init", a status page, or forwarding to a registered file service. The status
 * page and forwarding run as StatusPageTask and FileServiceTask on a shared fixed thread pool, so
 * that work runs off the channel's event loop thread. The "/init" page and errors are sent
 * directly from the handler. Chunk size and pool size are read once from configuration when the
 * class loads, and every instance and task shares them.
 */
package app.ui;

import com.obvevex.ostp.configuration.ConfigManager;
import com.obvevex.ostp.configuration.Configuration2;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.TooLongFrameException;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.LastHttpContent;
import io.netty.handler.codec.http.QueryStringDecoder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.LoggerFactory;

public final class FileServiceHandler extends AbstractMessageHandler {

  /**
   * chunk size in bytes when streaming responses
   */
  static final int chunkSize;

  /**
   * A fixed pool queues requests beyond its size instead of rejecting them, so the size limits how
   * much work runs at once, not how many requests are accepted.
   */
  private static final ExecutorService executor;

  static {
    // Any configuration failure is logged and rethrown as ExceptionInInitializerError, which
    // leaves the class unusable; any later use raises NoClassDefFoundError.
    try {
      final Configuration2 cfg = ConfigManager.getConfiguration();
      // FileServiceTask reads this value to size each body chunk it writes and its read buffer.
      chunkSize = cfg.getValue(int.class, "FileServiceChunkSize", 1024 * 8);
      // pool size dictates the number of concurrent file service requests that can be handled
      final int poolSize = cfg.getValue(int.class, "FileServiceThreadPoolSize", 10);
      executor = Executors.newFixedThreadPool(poolSize);
    } catch (Exception ex) {
      LoggerFactory.getLogger(FileServiceHandler.class).error(ex.getMessage(), ex);
      throw new ExceptionInInitializerError(ex);
    }
  }

  /**
   * Renders the status page; StatusPageTask reaches it through this field.
   */
  final StatusPage fileHandler;

  /**
   * FileServiceTask looks up the target service here by Host header; here it also decides whether
   * forwarding is attempted at all.
   */
  final FileServiceManager hostRegistry;

  private final ServicePublicKeyResolver serviceLookup;

  public FileServiceHandler(SessionManagerApi sessionManager, StatusPage fileHandler, FileServiceManager hostRegistry,
      ServicePublicKeyResolver serviceLookup) {
    super(sessionManager);

    AppUtils.requireNonNull(fileHandler);
    AppUtils.requireNonNull(hostRegistry);
    AppUtils.requireNonNull(serviceLookup);
    this.fileHandler = fileHandler;
    this.hostRegistry = hostRegistry;
    this.serviceLookup = serviceLookup;
  }

  @Override
  protected void handleMessage(ChannelHandlerContext ctx, Object startMessage) {
    final Channel ch = ctx.channel();
    // An aggregated full request also implements LastHttpContent, but this branch is checked
    // first, so it is handled as a request.
    if (startMessage instanceof HttpRequest) {
      final HttpRequest request = (HttpRequest) startMessage;

      final String uri = request.getUri();
      final QueryStringDecoder decoder = new QueryStringDecoder(uri);
      final String decodedPath = decoder.path();

      boolean isSecure = ChannelUtils.isSecure(ctx);
      boolean isGetRequest = Values.equalsNullSafe(HttpMethod.GET, request.getMethod());

      // Every request must arrive on a secure channel; otherwise the connection is closed without
      // a response.
      if (!isSecure) {
        ChannelUtils.closeChannel(ch, "insecure message received: " + startMessage);

      } else if (isGetRequest && Values.isNotBlank(decodedPath) && decodedPath.endsWith("/init")) {
        // The "service" query parameter selects whose public key parameters are returned as HTML.
        String name = StatusPage.getParameter("service", decoder);
        HttpResponses.sendHtml(ctx, serviceLookup.getPublicKeyParams(name));

      } else if (isGetRequest && Values.equalsIgnoreCaseNullSafe(decodedPath, StatusPage.statusPath)) {
       // The decoded path is compared without its query string and ignoring case; the same decoder
       // is handed on so the task does not parse the URI again.
       executor.execute(new StatusPageTask(this, ctx, "status page", request, ch, decoder, ctx));

      } else {
        // Any other request, whatever its method, is forwarded only if at least one service is
        // registered; otherwise the client gets 503.
        if (hostRegistry.hasServices()) {
          executor.execute(new FileServiceTask(this, ctx, "file service", request, ctx));

        } else {
          log.warn("trying to access disabled file service: {}", request);
          HttpResponses.sendError(ctx, HttpResponseStatus.SERVICE_UNAVAILABLE);
        }
      }

    } else if (startMessage instanceof LastHttpContent) {
      // A trailing content part carries nothing to act on here; flushing pushes out writes already
      // queued.
      ctx.channel().flush();

    } else {
      // received message was not an HTTP object
      ChannelUtils.closeChannel(ch, "unknown message received: " + startMessage);
    }
  }

  @Override
  public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
    // Decode failures arrive wrapped, so the frame-too-long case is detected on the cause and
    // answered with 400.
    final Throwable nested = cause.getCause();
    if (nested instanceof TooLongFrameException) {
      HttpResponses.sendError(ctx, HttpResponseStatus.BAD_REQUEST);

    } else {
      final Channel ch = ctx.channel();
      // Only an active channel can still take the 500 response.
      if (ch.isActive()) {
        HttpResponses.sendError(ctx, HttpResponseStatus.INTERNAL_SERVER_ERROR);
      }
    }
  }
}
