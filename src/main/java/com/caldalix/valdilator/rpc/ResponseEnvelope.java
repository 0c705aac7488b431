package com.caldalix.valdilator.rpc;

/**
 * Used to deliver responses via the pending requests `Exchanger`.  Contains both the de-serialized response, and the raw bytes of same.
 */
public final class ResponseEnvelope {

  private final TransportMessageRpcResponse response;
  private final byte[] rawBytes;


  /**
   * Create the instance.
   *
   * @param response De-serialized response.
   * @param rawBytes Raw bytes of response.
   */
  public ResponseEnvelope(final TransportMessageRpcResponse response, final byte[] rawBytes) {
    super();
    this.response = response;
    // Kept only to log the response size alongside the decoded message.
    this.rawBytes = rawBytes;
  }


  /**
   * @return De-serialized response.
   */
  public TransportMessageRpcResponse getResponse() {
    return response;
  }


  /**
   * @return Raw bytes of response.
   */
  public byte[] getRawBytes() {
    return rawBytes;
  }
}
