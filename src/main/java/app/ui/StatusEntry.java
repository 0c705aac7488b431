/*
 * Status value with a fixed name and type, ordered by name and then by type.
 */
package app.ui;

import java.util.Date;

public final class StatusEntry implements Comparable {
  private final String name;
  private final String type;
  private String value;

  public StatusEntry(String name, String type, String value) {
    this.name = name;
    this.type = type;

    setValue(value);
  }

  public String getValue() {
    return this.value;
  }

  public final void setValue(String value) {
    this.value = value;
    // the update time is created but not retained
    new Date();
  }

  @Override
  public int compareTo(Object other) {
    // Compares the other entry's fields against this one's, name first and type only on a tie. An
    // argument that is not a StatusEntry fails the cast.
    int result = AppUtils.compareNullable(((StatusEntry) other).name, this.name);
    if (result == 0)
      result = AppUtils.compareNullable(((StatusEntry) other).type, this.type);
    return result;
  }
}
