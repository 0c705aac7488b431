package com.caldalix.valdilator.rpc;

import app.ui.AppUtils;
import app.ui.Inequality;
import app.ui.InequalityValidator;
import app.ui.LogSanitizer;
import app.ui.MessageSerializer;
import app.ui.SerializerFactory;
import app.ui.SerializerProvider;
import app.ui.SessionConfig;
import app.ui.SessionStatusListener;
import app.ui.Stopwatch;
import com.obvevex.ostp.configuration.Configuration2;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.RemoteException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Exchanger;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Proxy handler for client-side RPC calling.
 */
public final class RpcProxyHandler implements InvocationHandler {
  static final Logger log = LoggerFactory.getLogger(RpcProxyHandler.class);

  /**
   * Pre-incremented on use, so sequence numbers start at 2 and stay positive as the request
   * requires.
   */
  private final AtomicLong seqCounter = new AtomicLong(1);
  /**
   * Keys are boxed invocation sequences and values are the Exchanger each waiting caller blocks
   * on; shared with RpcSupport callbacks.
   */
  final Map pendingRequests = new ConcurrentHashMap();

  private final Method[] methods;
  private final Transport transport;
  private final Object proxy;

  final MessageSerializer codec;
  final long /*msecs*/ responseTimeoutMillis;

  /** ID for logging. */
  private final String id;


  /**
   * Private constructor - *do* use the factory method {@link #create(String, String, Configuration2, String, String, Class, SessionStatusListener)}, instead.
   *
   * @param id Unique ID for logging.
   * @param iface The RPC interface.
   * @param transport Transport implementation.
   * @param serializerFactory Serializer factory.
   * @param config Configuration settings.
   */
  private RpcProxyHandler(final String id, final Class iface, final Transport transport,
      final SerializerFactory serializerFactory, final Configuration2 config) {
    super();

    //validate
    AppUtils.requireVisibleText(id);
    AppUtils.requireNonNull(iface);
    AppUtils.requireNonNull(transport);
    AppUtils.requireNonNull(serializerFactory);

    AppUtils.requireTrueWithMessage(iface.isInterface(), "not an interface: " + iface);

    this.id = id;
    this.transport = transport;

    // Below 30 seconds is rejected by the validator; the default is 60 seconds.
    responseTimeoutMillis = config.getValue(Long.class,
      new InequalityValidator(Inequality.GREATER_OR_EQUALS, 30000L),
      "ResponseTimeout",
      60000L);

    // The listener is registered before the codec and methods fields are assigned, so a message
    // arriving this early would see them unset.
    transport.setListener(new RpcSupport(this));

    // The sorted order must match the server's, because requests carry only the index.
    methods = RpcSupport.logInterfaceMethods(iface, log);

    // create serialization codec
    codec = serializerFactory.createSerializer(true);

    // create the proxy/stub
    final ClassLoader loader = iface.getClassLoader();
    proxy = Proxy.newProxyInstance(loader, new Class[] {
        iface
    }, this);
  }


  /**
   * Create the proxy.
   *
   * @param user Username.
   * @param password Password.
   * @param config Client-server configuration.
   * @param host Host address, e.g. "localhost:1234".
   * @param iface RPC interface definition.
   * @param statusListener Connection status listener, optional.
   *
   * @return New instance.
   */
  public static RpcProxyHandler create(final String user, final String password, final Configuration2 config,
      final String host, final String initiator, final Class iface, final SessionStatusListener statusListener)
      throws Exception {

    //validate
    AppUtils.requireVisibleText(user);
    AppUtils.requireNonNull(config);
    AppUtils.requireVisibleText(host);
    AppUtils.requireNonNull(iface);

    // create the session
    final SessionConfig sessionConfig = new SessionConfig(user, password, host, initiator, config);
    final Transport transport = new SessionTransport(sessionConfig, config, iface, statusListener);

    // create the proxy w/ the transport
    final RpcProxyHandler handler = new RpcProxyHandler(sessionConfig.getHostName(), iface, transport, new SerializerProvider(), config);

    return handler;
  }


  /**
   * Stop a {@link RpcProxyHandler} instance.
   *
   * @param h The instance.
   */
  public static void close(final RpcProxyHandler h) {
    if (h != null) {
      try {
        h.transport.stop();
      } catch (final Exception ex) {
        // Swallowed so closing never fails the caller.
        log.error(ex.getMessage(), ex); //do not rethrow
      }
    }
  }


  /**
   * @return The actual (proxy/stub) service implementation.
   */
  public Object getProxy() {
    return proxy;
  }


  /**
   * Invoke the RPC.  The target method is transformed into a `TransportMessageRpcRequest`, which is serialized and sent using the transport.
   * <p>
   * The caller's thread must now wait for this invocation's response.  The callback will use the `invocationSeq` to map the invocation's thread.
   */
  @Override
  public Object invoke(final Object tempProxy, final Method method, final Object[] args) throws IOException, InterruptedException, TimeoutException {

    //check if Object's `equals`, `hashcode` or `toString` methods are being invoked on the proxy
    if (Object.class == method.getDeclaringClass()) {
      final String name = method.getName();
      if ("equals".equals(name)) {
        // Identity comparison, so two proxies are equal only when they are the same instance.
        return tempProxy == args[0];
      } else if ("hashCode".equals(name)) {
        return System.identityHashCode(tempProxy);
      } else if ("toString".equals(name)) {
        return tempProxy.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(tempProxy)) + ", with InvocationHandler " + this;
      } else {
        // No other Object method is expected to reach the handler; getClass and similar are final
        // and bypass it.
        throw new IllegalStateException(String.valueOf(method));
      }
    }
    //
    // Not Object method - must be explicit method from interface
    //
    final Stopwatch stopwatch = new Stopwatch().start();

    // build the RPC request for the target method
    final TransportMessageRpcRequest request = new TransportMessageRpcRequest(seqCounter.incrementAndGet(), RpcSupport.indexOfMethod(method, methods), args);
    log.info(RpcSupport.formatLogMessage(LogSanitizer.sanitizeString(id), request, null, null, null, method, stopwatch));

    TransportMessageRpcResponse response;

    // transport the message
    try {
      final byte[] requestBuf = codec.serialize(request);

      // block (e.g. pause) the current thread until response is received (asynchronously, via callback)
      final Exchanger exchanger = new Exchanger();

      // Registered before send so that a fast response cannot arrive and find no waiting
      // exchanger.
      pendingRequests.put(request.getInvocationSeq(), exchanger);
      transport.send(requestBuf);
      // Blocks until onMessage or onDisconnect hands over a value; after the timeout a
      // TimeoutException is raised and the request is abandoned.
      final ResponseEnvelope envelope = (ResponseEnvelope) exchanger.exchange(null, responseTimeoutMillis, TimeUnit.MILLISECONDS);
      // a null envelope means the pending request was cleared on disconnect (see onDisconnect)
      if (envelope == null) {
        throw new RemoteException("service disconnected");
      }

      // set response and continue processing
      response = envelope.getResponse();
      log.info(RpcSupport.formatLogMessage(LogSanitizer.sanitizeString(id), request, requestBuf, response, envelope.getRawBytes(), method, stopwatch));

    } catch (final Exception ex) {
      log.error(RpcSupport.formatLogMessage(LogSanitizer.sanitizeString(id), request, null, null, null, method, stopwatch), ex);
      // The original exception propagates unchanged after being logged with the request details.
      throw ex;
    } finally {
      // Normally onMessage has already removed the entry; finding one here means the call timed
      // out or failed, so it is logged and dropped.
      final Exchanger exchanger = (Exchanger) pendingRequests.remove(request.getInvocationSeq());
      if (exchanger != null) {
        log.error("exchanger removed: " + exchanger);
      }
    }

    // if invocation threw exception, re-create it and re-throw it
    final TransportMessageRpcException error = response.getThrowable();
    if (error != null) {
      // Always throws, so the result is never returned when an error came back.
      RemoteExceptions.getInstance().throwRemote(error);
    }

    // all good
    return response.getResult();
  }
}
