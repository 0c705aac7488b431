/*
 * Inspects the first part of each HTTP/1.1 request, rebuilds the channel pipeline behind itself
 * for the matching route, then passes the message on to the newly installed handlers. GET, and
 * POST without a recognized stream header, get the file service pipeline. A POST whose Stream2
 * header matches selects stream send, stream receive or the session handler, and a GET on the
 * web-socket path gets the web-socket pipeline. The GET and POST routes leave this handler in
 * place and record the route in currentType, so later requests on a kept-alive connection reuse or
 * swap the pipeline; the other routes remove this handler once installed.
 */
package app.ui;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.http.HttpContent;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.HttpResponseEncoder;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.stream.ChunkedWriteHandler;

import lombok.SneakyThrows;

public final class RequestPipelineSelector extends AbstractMessageHandler {

  /**
   * Limit given to every HttpObjectAggregator this handler installs; it must be positive.
   */
  private final int maxContentLength;

  private final StatusPage fileHandler;

  private final FileServiceManager hostRegistry;

  private final ServicePublicKeyResolver serviceLookup;

  /**
   * Route of the pipeline currently installed behind this handler; null until the first request.
   */
  private RouteType currentType;

  public RequestPipelineSelector(int maxContentLength, SessionManagerApi sessionManager, StatusPage fileHandler,
      FileServiceManager hostRegistry, ServicePublicKeyResolver serviceLookup) {
    super(sessionManager);

    AppUtils.requireNonNull(fileHandler);
    AppUtils.requireNonNull(hostRegistry);
    AppUtils.requireNonNull(serviceLookup);
    this.fileHandler = fileHandler;
    this.hostRegistry = hostRegistry;
    this.serviceLookup = serviceLookup;
    AppUtils.requireTrue(maxContentLength > 0);
    this.maxContentLength = maxContentLength;
  }

  @Override
  protected void handleMessage(ChannelHandlerContext ctx, Object msg) {
    final Channel ch = ctx.channel();
    if (msg instanceof HttpRequest) {
      final HttpRequest req = (HttpRequest) msg;
      final ChannelPipeline p = ctx.pipeline();

      // Only HTTP 1.1 is accepted; any other version closes the connection.
      if (req.getProtocolVersion() != HttpVersion.HTTP_1_1) {
        ChannelUtils.closeChannel(ch, "request not HTTP 1.1: " + ChannelUtils.toText(msg));
        return;
      }

      RouteType selected;
      final HttpMethod method = req.getMethod();
      if (Values.equalsNullSafe(method, HttpMethod.GET)) {
        // The whole URI is compared, ignoring case, so a query string turns it into an ordinary
        // GET.
        if (Values.equalsIgnoreCaseNullSafe(req.getUri(), WebSocketHandler.WEBSOCKET_PATH)) {
          selected = RouteType.WEBSOCKET;

        } else {
          selected = RouteType.GET;
        }

      } else if (Values.equalsNullSafe(method, HttpMethod.POST)) {
        // A Stream2 value of "send" or "recv" picks a streaming route and "xx" the session route;
        // an absent or other value falls back to the GET route.
        final String streamRequestType = req.headers().get("Stream2");
        if (Values.equalsNullSafe(streamRequestType, "send")) {
          selected = RouteType.STREAM_SEND;

        } else if (Values.equalsNullSafe(streamRequestType, "recv")) {
          selected = RouteType.STREAM_RECEIVE;

        } else if (Values.equalsNullSafe(streamRequestType, "xx")) {
          selected = RouteType.POST;

        } else {
          selected = RouteType.GET;
        }

      } else {
        // Methods other than GET and POST have no route, and the channel is closed below.
        selected = null;
      }

      if (selected != null) {
        configurePipeline(ctx, msg, p, ch, selected);

      } else {
        ChannelUtils.closeChannel(ch, "invalid request: " + ChannelUtils.toText(msg));
      }

    } else if (msg instanceof HttpContent) {
      // Content parts of a request pass through this handler to the aggregator installed behind
      // it, which is allowed only for the GET and POST routes.
      if (currentType != null && currentType.canReusePipe()) {
        // forward message
        ctx.fireChannelRead(msg);

      } else {
        ChannelUtils.closeChannel(ch, "received chunk for invalid type: " + currentType);
      }

    } else {
      ChannelUtils.closeChannel(ch, "unknown message received: " + ChannelUtils.toText(msg));
    }
  }

  @SneakyThrows
  private void configurePipeline(ChannelHandlerContext ctx, final Object msg,
      final ChannelPipeline p, final Channel ch, RouteType selected) {

    AppUtils.requireNonNull(ctx);
    AppUtils.requireNonNull(msg);
    AppUtils.requireNonNull(p);
    AppUtils.requireNonNull(ch);
    AppUtils.requireNonNull(selected);

    // A reusable route that is already installed is kept as is: two GETs on one connection build
    // the pipeline once, while a GET followed by a POST rebuilds it. A non-reusable route must
    // never be installed twice.
    boolean shouldConfigurePipe = true;
    if (selected.canReusePipe()) {
      shouldConfigurePipe = (currentType != selected);

    } else if (currentType == selected) {
      throw new Exception("trying to reuse pipe - not allowed for type: " + selected);
    }

    if (shouldConfigurePipe) {
      // remove currently installed handlers, keeping the self handler installed
      boolean removeHandlers = false;
      // Removal starts only after this handler is found in the walk, so every handler in front of
      // it stays.
      for (String name : p.names()) {
        final ChannelHandler handler = p.get(name);
        if (removeHandlers && handler != null) {
          p.remove(name);
        }
        if (handler == this) {
          removeHandlers = true;
        }
      }

      switch (selected) {
        case GET: {
          // assemble the file service request pipeline
          ChannelUtils.addHandler(p, new HttpObjectAggregator(maxContentLength));
          ChannelUtils.addHandler(p, new HttpResponseEncoder());
          ChannelUtils.addHandler(p, new ChunkedWriteHandler());
          ChannelUtils.addHandler(p, new FileServiceHandler(owner, fileHandler, hostRegistry, serviceLookup));
          break;
        }

        case POST: {
          ChannelUtils.addHandler(p, new HttpObjectAggregator(maxContentLength));
          ChannelUtils.addHandler(p, new HttpResponseEncoder());
          ChannelUtils.addHandler(p, new ChunkedWriteHandler());
          ChannelUtils.addHandler(p, new HttpSessionHandler(owner));
          break;
        }

        case STREAM_RECEIVE: {
          // assemble the stream connect request pipeline
          ChannelUtils.addHandler(p, new HttpObjectAggregator(maxContentLength));
          ChannelUtils.addHandler(p, new HttpResponseEncoder());
          ChannelUtils.addHandler(p, new ChunkedWriteHandler());
          ChannelUtils.addHandler(p, new StreamConnectHandler(owner));
          break;
        }

        case STREAM_SEND: {
          // assemble the stream send request pipeline
          ChannelUtils.addHandler(p, new HttpResponseEncoder());
          ChannelUtils.addHandler(p, new ChunkedWriteHandler());
          ChannelUtils.addHandler(p, new ChunkedRequestHandler(owner));
          ChannelUtils.addHandler(p, new MessageDecoder());
          // The poll and handshake handlers of this connection share one session object.
          final StreamSession session = new StreamSession(MessageType2.STREAM2);
          ChannelUtils.addHandler(p, new StreamPollHandler(session, owner));
          ChannelUtils.addHandler(p, new HandshakeHandler(session, owner));
          break;
        }

        case WEBSOCKET: {
          // assemble the web-socket request pipeline
          ChannelUtils.addHandler(p, new HttpObjectAggregator(maxContentLength));
          ChannelUtils.addHandler(p, new HttpResponseEncoder());
          ChannelUtils.addHandler(p, new ChunkedWriteHandler());
          ChannelUtils.addHandler(p, new WebSocketHandler(owner));
          ChannelUtils.addHandler(p, new MessageDecoder());
          ChannelUtils.addHandler(p, new HandshakeHandler(new WebSocketTransport2(ctx.channel()), owner));
          break;
        }

        default: {
          throw new IllegalArgumentException("unknown type: " + selected);
        }
      }

      // Non-reusable routes take this handler out, so later messages go straight to the route's
      // own handlers.
      if (!selected.canReusePipe()) {
        // remove self from the pipeline
        p.remove(this);
      }
    }

    // update current type
    currentType = selected;

    // The triggering message is passed on so the handlers just installed process it.
    ctx.fireChannelRead(msg);
  }
}
