package app.ui;

import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingKeyValue;

/**
 * Domain model for clearing keys.
 */
public final class ClearingKeys {

  private final String primaryKey;
  private final String secondaryKey;
  private final String tertiaryKey;
  private final ClearingKeyValue[] keyValues;

  /**
   * Only the primary and secondary keys are checked for visible text; the tertiary key and key
   * values may be anything, including null.
   */
  public ClearingKeys(String primaryKey, String secondaryKey, String tertiaryKey, ClearingKeyValue[] keyValues) {
    Checks.requireVisibleText(primaryKey);
    Checks.requireVisibleText(secondaryKey);
    this.primaryKey = primaryKey;
    this.secondaryKey = secondaryKey;
    this.tertiaryKey = tertiaryKey;
    this.keyValues = keyValues;
  }

  public final String getPrimaryKey() {
    return primaryKey;
  }

  public final String getSecondaryKey() {
    return secondaryKey;
  }

  public final String getTertiaryKey() {
    return tertiaryKey;
  }

  /**
   * Returns the array as held, so changes by a caller are seen by every holder of this instance.
   */
  public final ClearingKeyValue[] getKeyValues() {
    return keyValues;
  }

}
