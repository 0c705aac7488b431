/*
 * Wraps an OrderRow2 together with the wall-clock time at which it was wrapped, and prints both
 * via toString.
 */
package app.ui;

import java.util.Date;

final class ReceivedMessage {

  final OrderRow2 message;
  final long receivedAt;

  private ReceivedMessage(final OrderRow2 message) {
    this.message = message;
    this.receivedAt = System.currentTimeMillis();
  }

  @Override
  public final String toString() {
    return message + " - received: " + new Date(receivedAt);
  }
}
