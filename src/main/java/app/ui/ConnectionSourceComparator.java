/*
 * Orders connection-source statistics by their source value through AppUtils.compareNullable; the
 * status report sorts its snapshot with it before using it.
 */
package app.ui;

import java.util.Comparator;

final class ConnectionSourceComparator implements Comparator {
  ConnectionSourceComparator(final StatusReportWriter statusWriter) {
  }

  @Override
  public final int compare(final Object o1, final Object o2) {
    final SourceConnectionStats k1 = (SourceConnectionStats) o1;
    final SourceConnectionStats k2 = (SourceConnectionStats) o2;
    return AppUtils.compareNullable((Comparable) k1.getSource(), (Comparable) k2.getSource());
  }
}
