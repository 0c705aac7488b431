package com.caldalix.valdilator.rpc;

import app.ui.AppUtils;
import app.ui.WireMessage;

import java.util.Arrays;

/**
 * RPC request message.
 */
public final class TransportMessageRpcRequest implements WireMessage {
  private static final long serialVersionUID = 7478168588579665574L;

  protected long invocationSeq;
  protected int methodIdx;
  protected Object[] args;


  /**
   * For serialization only - do *not* use directly.
   */
  @Deprecated
  public TransportMessageRpcRequest() {
    super();
  }


  /**
   * @param invocationSeq Unique invocation sequence.
   * @param methodIdx Method index (index of method in sorted array of interface methods).
   * @param args Method args, if any.
   */
  public TransportMessageRpcRequest(final long invocationSeq, final int methodIdx, final Object[] args) {
    super();

    // Sequence zero and negatives are rejected; the counter in RpcProxyHandler starts at 1 and is
    // pre-incremented, so the first request gets 2.
    AppUtils.requireTrueWithMessage(invocationSeq > 0, "invalid seq: " + invocationSeq);
    // The index only has meaning against the same sorted method array on both ends.
    AppUtils.requireTrueWithMessage(methodIdx >= 0, "invalid methodIdx: " + methodIdx);

    this.invocationSeq = invocationSeq;
    this.methodIdx = methodIdx;
    // The array is stored as given, not copied; mutating it after construction changes what gets
    // serialized.
    this.args = args;
  }


  /**
   * @return Unique invocation sequence.
   */
  public long getInvocationSeq() {
    return invocationSeq;
  }


  /**
   * @return Method index (index of method in sorted array of interface methods).
   */
  public int getMethodIdx() {
    return methodIdx;
  }


  /**
   * @return Method args, if any.
   */
  public Object[] getArgs() {
    return args;
  }


  /** {@inheritDoc} */
  @Override
  public String toString() {
    return invocationSeq + " / " + methodIdx + " / " + Arrays.toString(args);
  }
}
