package app.ui;

import java.util.Comparator;

/**
 * Comparator ordering routing source keys by their zone name, then by their own name.
 */
final class KeyComparator implements Comparator {
  /*
   * (non-Javadoc)
   *
   * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
   */
  @Override
  public final int compare(Object obj1, Object obj2) {
    // Both arguments must be PlaceNegoKey, otherwise the cast throws ClassCastException.
    final PlaceNegoKey key = (PlaceNegoKey) obj1;
    final PlaceNegoKey key2 = (PlaceNegoKey) obj2;
    int comp;

    // Orders by zone name first and only compares key names when zones tie. Null names are handled
    // by compareNullable.
    if ((comp = AppUtils.compareNullable((Comparable) key.getZone().name(), (Comparable) key2.getZone().name())) == 0)
      comp = AppUtils.compareNullable((Comparable) key.name(), (Comparable) key2.name());

    return comp;
  }
}
