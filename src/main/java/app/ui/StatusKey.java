/*
 * Immutable map key for a status. Two keys are equal when both name and type match, and the hash
 * covers the same two parts.
 */
package app.ui;

public final class StatusKey {
  private final String name;
  private final String type;

  public StatusKey(String name, String type) {
    // Both parts are checked as required before they are stored.
    AppUtils.requireNonNull(name);
    AppUtils.requireNonNull(type);

    this.name = name;
    this.type = type;
  }

  @Override
  public int hashCode() {
    // The hash is 31 * (31 + type hash) + name hash, combining the same two fields that equals
    // compares.
    int hash = 31 + (type == null ? 0 : type.hashCode());
    return (hash * 31) + (name == null ? 0 : name.hashCode());
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null || getClass() != obj.getClass())
      return false;

    StatusKey other = (StatusKey) obj;
    if (!Values.equalsNullSafe(this.name, other.name)) {
      return false;
    }

    if (!Values.equalsNullSafe(this.type, other.type)) {
      return false;
    }

    return true;
  }
}
