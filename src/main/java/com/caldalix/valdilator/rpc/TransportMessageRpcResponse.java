package com.caldalix.valdilator.rpc;

import app.ui.AppUtils;
import app.ui.WireMessage;

/**
 * RPC response message.
 */
public final class TransportMessageRpcResponse implements WireMessage {
  /**
   * This serialVersionUID has the same value as the one in TransportMessageRpcRequest.
   */
  private static final long serialVersionUID = 7478168588579665574L;

  protected long invocationSeq;
  protected Object result;
  protected TransportMessageRpcException throwable;


  /**
   * For serialization only - do *not* use directly.
   */
  @Deprecated
  public TransportMessageRpcResponse() {
    super();
  }


  /**
   * @param invocationSeq Unique invocation sequence.
   * @param result Method result, if any.
   */
  public TransportMessageRpcResponse(final long invocationSeq, final Object result) {
    this(invocationSeq, result, null);
  }


  /**
   * @param invocationSeq Unique invocation sequence.
   * @param ex Method exception.
   */
  public TransportMessageRpcResponse(final long invocationSeq, final Throwable ex) {
    this(invocationSeq, null, ex);
    // Checked after delegation, so a null exception fails only once the fields are already set.
    AppUtils.requireNonNull(ex);
  }


  /**
   * @param invocationSeq Unique invocation sequence.
   * @param result Method result, if any.
   * @param ex Method exception.
   */
  private TransportMessageRpcResponse(final long invocationSeq, final Object result, final Throwable ex) {
    super();

    AppUtils.requireTrueWithMessage(invocationSeq > 0, "invalid seq: " + invocationSeq);

    this.invocationSeq = invocationSeq;
    this.result = result;
    // A response carries either a result or a wrapped exception; callers test getThrowable()
    // first.
    if (ex != null) {
      throwable = new TransportMessageRpcException(ex);
    }
  }


  /**
   * @return Unique invocation sequence.
   */
  public long getInvocationSeq() {
    return invocationSeq;
  }


  /**
   * @return Method result, if any.
   */
  public Object getResult() {
    return result;
  }


  /**
   * @return Method exception, if any.
   */
  public TransportMessageRpcException getThrowable() {
    return throwable;
  }
}
