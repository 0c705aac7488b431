/*
 * Orders session handles by the username in their handshake info, and by host name only when the
 * usernames compare equal, both through AppUtils.compareNullable; the status report uses it to
 * sort its session table.
 */
package app.ui;

import java.util.Comparator;

final class SessionComparator2 implements Comparator {
  SessionComparator2(final StatusReportWriter statusWriter) {
  }

  @Override
  public final int compare(final Object o1, final Object o2) {
    final SessionHandle s1 = (SessionHandle) o1;
    final SessionHandle s2 = (SessionHandle) o2;
    int c = AppUtils.compareNullable((Comparable) s1.getHandshakeInfo().getUsername(), (Comparable) s2.getHandshakeInfo().getUsername());

    if (c == 0) {
      c = AppUtils.compareNullable((Comparable) s1.getHandshakeInfo().getHostName(), (Comparable) s2.getHandshakeInfo().getHostName());
    }
    return c;
  }
}
