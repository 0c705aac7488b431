/*
 * Enumerates order aggressiveness levels, each pairing an integer code with a display label;
 * getValue returns the code for EnumValue users, toString returns the label, and fromValue maps a
 * code back to a constant.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.EnumValue;

public enum
AggressivenessLevel
implements EnumValue
{
  DEFAULT("-",-1),
  AGRESSIVE("Agressive",1),
  PASSIVE("Passive",2);

  private final
  Integer value;

  private final
  String display;

  AggressivenessLevel( final String aDisplay, final int aValue ) {
    display = aDisplay;
    value = aValue;
  }

  public
  Integer getIntValue() { return value; }

  @Override
  public
  Object getValue() {
    return getIntValue();
  }

  @Override
  public
  String toString() { return display; }

  /**
   * Codes other than 1 and 2 fall to DEFAULT, so fromValue(-1) and fromValue(7) both give DEFAULT
   * and no input throws.
   */
  public static
  AggressivenessLevel fromValue( final int pValue ) {
    switch( pValue ) {
      case 1: return AGRESSIVE;
      case 2: return PASSIVE;
      default: return DEFAULT;
    }
  }
}
