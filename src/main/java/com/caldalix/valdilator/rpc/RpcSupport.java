package com.caldalix.valdilator.rpc;

import app.ui.AppUtils;
import app.ui.Stopwatch;
import app.ui.Strings;
import app.ui.Values;
import app.ui.WireMessage;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Exchanger;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

/**
 * Callbacks of a {@link RpcProxyHandler} and common logic for the RPC infrastructure.
 */
public class RpcSupport implements RpcCallbacks {

  private RpcProxyHandler owner;


  /**
   * Constructor.
   *
   * @param owner The owning object.
   */
  RpcSupport(final RpcProxyHandler owner) {
    super();
    this.owner = owner;
  }


  /** {@inheritDoc} */
  @Override
  public final void onMessage(final Object correlationId, final byte[] data) {
    //
    // Received a response - usually, well after invocation; however, possible that timed out or exchanger wasn't set (therefore nothing to do here)
    //
    // Deserialize the data into an application message, then check that it is an RPC response.
    //
    final byte[] dataCopyForLogging = data;
    final RpcProxyHandler handler = this.owner;
    try {
      final WireMessage appMsg = handler.codec.deserialize(dataCopyForLogging);
      if (appMsg instanceof TransportMessageRpcResponse) {
        final TransportMessageRpcResponse response = (TransportMessageRpcResponse) appMsg;
        final ResponseEnvelope envelope = new ResponseEnvelope(response, dataCopyForLogging);

        // remove the exchanger of the waiting invocation, if any
        final Exchanger exchanger = (Exchanger) handler.pendingRequests.remove(response.getInvocationSeq());
        if (exchanger == null) {
          RpcProxyHandler.log.warn("no-one waiting for (timed out?): " + response.getInvocationSeq());
          return;
        }

        // unblock the waiting thread by handing it the response; a caller that timed out meanwhile
        // never takes it, so the hand-off waits no longer than a caller does
        exchanger.exchange(envelope, handler.responseTimeoutMillis, TimeUnit.MILLISECONDS);

      } else {
        RpcProxyHandler.log.error("unknown message received: " + appMsg);
      }
    } catch (final Exception ex) { //do not rethrow
      // Errors are logged and not rethrown so the transport's delivery thread keeps running.
      RpcProxyHandler.log.error("failed to process response: " + Arrays.toString(dataCopyForLogging) + " - err: " + ex.getMessage(), ex);
    }
  }


  /** {@inheritDoc} */
  @Override
  public final void onDisconnect() {
    //
    // Release pending requests with a null response; the waiting callers then fail.
    //
    final RpcProxyHandler handler = this.owner;
    RpcProxyHandler.log.info("clearing pending requests");
    for (final Iterator i = handler.pendingRequests.entrySet().iterator(); i.hasNext();) {
      final Map.Entry entry = (Map.Entry) i.next();
      final Long seq = (Long) entry.getKey();
      final Exchanger exchanger = (Exchanger) entry.getValue();
      // Removed before the hand-off, so a later disconnect does not wait for a caller released
      // already.
      i.remove();
      try {
        RpcProxyHandler.log.info("clearing pending request: " + seq);
        // A null hand-off tells the caller the service disconnected; it waits for each caller no
        // longer than a caller waits.
        exchanger.exchange(null, handler.responseTimeoutMillis, TimeUnit.MILLISECONDS);
      } catch (final Exception ex) { //do not re-throw
        RpcProxyHandler.log.error("error clearing request: " + seq, ex);
      }
    }
  }


  /**
   * Provide a consistent, ordered view of the interface's methods.
   * <p>
   * Note: the indexes of these methods correlate to the values used for `indexOfMethod`.
   *
   * @param iface The interface to log.
   * @param log Logger instance to use.
   *
   * @return The sorted array of interface methods.
   */
  public static Method[] logInterfaceMethods(final Class iface, final Logger log) {
    final Method[] methods = iface.getMethods();
    // Class.getMethods() has no fixed order, so sorting by generic string gives both ends the same
    // indexes.
    Arrays.sort(methods, new MethodComparator());

    final StringBuilder buf = new StringBuilder();
    buf.append('\n');
    buf.append("=====\n");
    buf.append("interface: ").append(iface.getSimpleName()).append('\n');

    final int len = methods.length;
    // Width of the largest index, used to right-align numbers; 120 methods give width 3.
    final int lenLen = String.valueOf(len).length();
    for (int i = 0; i < len; ++i) {
      final Method m = methods[i];
      buf.append(Strings.padLeft(String.valueOf(i), lenLen, ' ')).append(": ").append(m.toGenericString()).append('\n');
    }

    buf.append("=====\n");
    log.info(buf.toString());

    return methods;
  }


  /**
   * Format the message for logging.
   *
   * @param id Unique connection ID.
   * @param request RPC request.
   * @param reqBytes Serialized request, optional.
   * @param response RPC response.
   * @param respBytes Serialized response, optional.
   * @param method Target method.
   * @param stopwatch Timer.
   *
   * @return Formatted message.
   */
  public static String formatLogMessage(final String id, final TransportMessageRpcRequest request, final byte[] reqBytes, final TransportMessageRpcResponse response,
      final byte[] respBytes, final Method method, final Stopwatch stopwatch) {

    final StringBuilder buf = new StringBuilder();
    buf.append("id: ").append(id);
    buf.append(", invocationSeq: ").append(request.getInvocationSeq());
    buf.append(", methodIdx: ").append(request.getMethodIdx());
    buf.append(", args: ").append(Arrays.toString(request.getArgs()));
    buf.append(", bytesReq: ").append(AppUtils.formatByteArraySize(reqBytes, true));
    buf.append(", method: ").append(method);

    if (response != null) {
      buf.append(", result: ").append(response.getResult());
      buf.append(", throwable: ").append(response.getThrowable());
      buf.append(", bytesResp: ").append(AppUtils.formatByteArraySize(respBytes, true));
    }

    // Stops the stopwatch, so the duration covers time up to this log call.
    buf.append(", duration: ").append(stopwatch.stop().formatElapsed());

    return buf.toString();
  }


  /**
   * Find the index of the method.
   * <p>
   * Note: the `methodIdx` value correlates to the return value of `logInterfaceMethods`.
   *
   * @param method Method whose index is to be returned.
   * @param methods Array of methods from `logInterfaceMethods`.
   *
   * @return Index of the method.
   *
   * @throws IllegalArgumentException If method cannot be found.
   */
  public static int indexOfMethod(final Method method, final Method[] methods) {
    Integer idx = null;
    for (int i = 0; i < methods.length; ++i) {
      // Linear scan; cost grows with the number of interface methods on every call.
      if (Values.equalsNullSafe(method, methods[i])) {
        idx = i;
        break;
      }
    }
    if (idx == null) {
      throw new IllegalArgumentException("failed to find method: " + method);
    }
    return idx;
  }
}
