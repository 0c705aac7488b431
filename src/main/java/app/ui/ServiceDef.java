/*
 * Immutable name and address of a price service; both values pass AppUtils.requireNonNull before
 * being stored.
 */
package app.ui;

final class ServiceDef {

  private final String name;
  private final String address;

  ServiceDef(final String name, final String address) {
    AppUtils.requireNonNull(name);
    AppUtils.requireNonNull(address);
    this.name = name;
    this.address = address;
  }

  public final String getName() {
    return name;
  }

  public final String getAddress() {
    return address;
  }
}
