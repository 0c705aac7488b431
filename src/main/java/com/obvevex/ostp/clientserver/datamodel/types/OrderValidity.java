package com.obvevex.ostp.clientserver.datamodel.types;

import static app.ui.AppUtils.requireNonNull;
import static com.obvevex.ostp.clientserver.i18n.MessagesDatabase.*;

import com.obvevex.ostp.clientserver.i18n.MessagesDatabaseEntry;

/**
 * Order validity; the lookup maps are kept in {@link TypeRegistry}
 * because an enum constructor cannot reach the enum's own static fields.
 */
public enum
OrderValidity
{
  /**
   * Enum constants are created in declaration order, so each constructor registers into
   * TypeRegistry before the next constant exists; a repeated code or message text fails
   * class initialization.
   */
  DAY(1,MSG_1000265),
  GOOD_TILL_CANCEL(4,MSG_1000266),
  GOOD_TILL_DATE(2,MSG_1000267),
  IMMEDIATE_OR_CANCEL(6,MSG_1000268),
  FILL_OR_KILL(7,MSG_1000269),
  CLOSING(11,MSG_1000270),
  PREOPEN(9,MSG_1000625);

  private final
  String dbName;

  private final
  int value;

  OrderValidity( final int aValue, final MessagesDatabaseEntry aDbName ) {
    requireNonNull( aDbName );
    dbName = aDbName.getMessage();
    value = aValue;
    if ( TypeRegistry.typesByName.put( aDbName.getMessage(), this ) != null )
      throw new IllegalArgumentException( "duplicate order validity: " + aDbName );
    if ( TypeRegistry.typesByCode.put( aValue, this ) != null )
      throw new IllegalArgumentException( "duplicate order validity val: " + aDbName );
  }

  public
  int getValue() { return value; }

  public
  String getDbName() { return dbName; }

  @Override
  public
  String toString() { return getDbName(); }

  /**
   * Unknown codes fall back to DAY rather than null, so callers cannot tell an unmapped code from
   * a real DAY.
   */
  public static
  OrderValidity fromValue( final int aValue ) {
    final OrderValidity v = (OrderValidity) TypeRegistry.typesByCode.get( aValue );
    return v == null ? DAY : v;
  }

  /**
   * Returns null when the text matches no constant's message exactly.
   */
  public static
  OrderValidity fromDB( final String orderValidityDB ) { return (OrderValidity) TypeRegistry.typesByName.get( orderValidityDB ); }
}
