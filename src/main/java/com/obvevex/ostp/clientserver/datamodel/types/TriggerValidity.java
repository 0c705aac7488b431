/*
 * Enumerates trigger validities, each with an integer code and a localized name taken from the
 * messages database. The constructor registers each constant into the TriggerValidityRegistry maps
 * keyed by name and by code, and fromValue reads the code map back.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import static app.ui.AppUtils.requireNonNull;
import static com.obvevex.ostp.clientserver.i18n.MessagesDatabase.*;

import com.obvevex.ostp.clientserver.i18n.MessagesDatabaseEntry;

/**
 * <p>
 *  TriggerValidity is an enum data structure, providing a value for the trigger validity for an object.
 * </p>
 */
public enum
TriggerValidity
{
  DEFAULT(-1,MSG_1000273),
  DAY(1,MSG_1000265),
  GOOD_TILL_CANCEL(4,MSG_1000266),
  GOOD_TILL_DATE(2,MSG_1000267),
  IMMEDIATE_OR_CANCEL(6,MSG_1000268);

  private final
  String dbName;

  private final
  int value;

  TriggerValidity( final int aValue, final MessagesDatabaseEntry aDbName ) {
    requireNonNull( aDbName );
    dbName = aDbName.getMessage();
    value = aValue;
    // Map.put returns the earlier entry on a repeated key, so a duplicate name or code throws here
    // and fails initialization of the enum.
    if ( TriggerValidityRegistry.byDbName.put( aDbName.getMessage(), this ) != null )
      throw new IllegalArgumentException( "duplicate trigger validity: " + aDbName );
    if ( TriggerValidityRegistry.byValue.put( aValue, this ) != null )
      throw new IllegalArgumentException( "duplicate trigger validity val: " + aDbName );
  }

  public
  int getIntValue() { return value; }
  public
  String getDbName() { return dbName; }
  public
  String toString() { return dbName; }

  /**
   * Unknown codes fall back to DAY rather than DEFAULT: fromValue(3) returns DAY, while
   * fromValue(-1) finds the registered DEFAULT.
   */
  public static
  TriggerValidity fromValue( final int aValue ) {
    final TriggerValidity v = (TriggerValidity) TriggerValidityRegistry.byValue.get( aValue );
    return v == null ? DAY : v;
  }

}
