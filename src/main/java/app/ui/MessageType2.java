package app.ui;

/**
 * Transport message type.
 *
 */
public enum MessageType2 {
  /**
   * Transport-level kinds; fromProto and toMessage map each one by name.
   */
  STREAM,
  STREAM2,
  POLL,

  REQUEST_STREAM,
  REQUEST_POLL,

  TEST;
}
