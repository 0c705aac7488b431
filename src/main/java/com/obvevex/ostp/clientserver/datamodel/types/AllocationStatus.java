/*
 * Enumerates allocation statuses, each carrying a single character code read through getCharValue.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

public enum
AllocationStatus
{
  SUSPENDED('P'),
  RETAIN('R'),
  TO_BE_CONFIRMED('C');

  private final char value;

  AllocationStatus( final char aValue ) {
    value = aValue;
  }

  public
  char getCharValue() { return value; }
}
