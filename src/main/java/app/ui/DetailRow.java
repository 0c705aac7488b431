/*
 * Immutable name/value pair for one contract details table row; the name must pass
 * requireVisibleText, while the value is stored unchecked.
 */
package app.ui;

public final class DetailRow
{
  private final String name;
  private final String value;

  // constructor
  public DetailRow(String name, String value)
  {
    AppUtils.requireVisibleText(name);
    this.name = name;
    this.value = value;
  }

  // getter - name
  public final String getName()
  {
    return name;
  }

  // getter - value
  public final String getValue()
  {
    return value;
  }
}
