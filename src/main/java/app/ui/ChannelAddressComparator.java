/*
 * Orders Netty channels by the string form of their remote addresses, so the status report lists
 * active connections in a stable, text-sorted order.
 */
package app.ui;

import io.netty.channel.Channel;

import java.util.Comparator;

final class ChannelAddressComparator implements Comparator {
  ChannelAddressComparator(final StatusReportWriter statusWriter) {
  }

  @Override
  public final int compare(final Object o1, final Object o2) {
    final Channel c1 = (Channel) o1;
    final Channel c2 = (Channel) o2;
    return c1.remoteAddress().toString().compareTo(c2.remoteAddress().toString());
  }
}
