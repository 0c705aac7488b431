package com.caldalix.valdilator.rpc;

import app.ui.WireMessage;

/**
 * RPC exceptions wrapper.
 * <p>
 * Instances should not be created directly.  Clients should use {@link RemoteExceptions#throwRemote(TransportMessageRpcException)} to throw remote
 * exceptions.
 */
public final class TransportMessageRpcException implements WireMessage {
  /**
   * The id travels with the serialized form, so changing it breaks compatibility with peers
   * holding the other value.
   */
  private static final long serialVersionUID = 6055709139550245099L;

  protected String message;
  protected String className;


  /**
   * For serialization only - do *not* use directly.
   */
  @Deprecated
  public TransportMessageRpcException() {
    super();
  }


  /**
   * Create from a throwable.
   *
   * @param ex The throwable to wrap.
   */
  public TransportMessageRpcException(final Throwable ex) {
    super();
    // Must run before className is read only for clarity; a ValueCarrier's values are joined into
    // this one string and split again on the receiving side.
    message = RemoteExceptions.extractMessage(ex);
    // Only the class name crosses the wire; the receiver rebuilds the exception from it by
    // reflection.
    className = ex.getClass().getName();
  }


  /**
   * @return The class name.
   */
  public String getClassName() {
    return className;
  }


  /**
   * @return The exception message.
   */
  public String getMessage() {
    return message;
  }


  /** {@inheritDoc} */
  @Override
  public String toString() {
    final StringBuilder buf = new StringBuilder();
    buf.append("throwable: ");
    buf.append(message);
    buf.append(" / ");
    buf.append(className);
    return buf.toString();
  }
}
