package com.obvevex.ostp.clientserver.datamodel.types;

import static app.ui.Values.equalsIgnoreCaseNullSafe;
import static com.obvevex.ostp.clientserver.i18n.MessagesDatabase.*;

import app.ui.EnumValue;
import app.ui.SecondModelTypeRegistry;

import com.obvevex.ostp.clientserver.i18n.MessagesDatabaseEntry;

import java.util.Arrays;

/**
 * <p>
 *   TriggerPriceType is an enum data structure that provides name and value for a trigger price type
 * </p>
 */
public enum
TriggerPriceType
implements EnumValue
{
  /**
   * Each constant pairs a numeric code with the TriggerType used when building the trigger; LAST
   * maps to TriggerType.STOP, not a LAST trigger type.
   */
  ASK( 1, MSG_1000104, TriggerType.ASK ),
  BID( 2, MSG_1000103, TriggerType.BID ),
  LAST( 3, MSG_1000105, TriggerType.STOP ),
  BID_LAST( 4, MSG_1000648, TriggerType.BID_LAST ),
  ASK_LAST( 5, MSG_1000649, TriggerType.ASK_LAST ),
  BID_ASK( 6, MSG_1000650, TriggerType.BID_ASK );

  private
  int value;

  private
  String description;

  private
  TriggerType triggerType;

  /**
   * constructor
   * @param value integer representing identifier for the trigger price type
   * @param lid message entry for the description
   * @param type trigger type matching this trigger price type
   */
  TriggerPriceType( int value, MessagesDatabaseEntry lid, TriggerType type ) {
    this.value = value;

    // The description is read once from the message entry when the enum class initializes, so
    // later message changes are not seen.
    description = lid.getMessage();

    this.triggerType = type;
  }

  /**
   * getIntValue provides the value for a particular enum value
   * @return integer
   */
  public
  Integer getIntValue() {
    return value;
  }

  /**
   * Boxes the int code so generic EnumValue consumers receive an Integer.
   */
  @Override
  public
  Object getValue() {
    return getIntValue();
  }

  /**
   * getDescription provides a description of a particular enum value
   * @return String, description
   */
  public
  String getDescription() {
    return description;
  }

  public
  TriggerType getTriggerType() { return triggerType; }

  /**
   * toString method returns the value as a string
   * @return  String use by some data components
   */
  @Override
  public
  String toString() { return description; }

  /**
   * fromDescription provides a particular enum value based on an input description
   * @param description String
   * @return TriggerPriceType
   */
  public static
  TriggerPriceType fromDescription( final String description ) {
    return Arrays
      .stream( values() )
      .filter( p -> equalsIgnoreCaseNullSafe( p.description, description ) )
      .findFirst()
      .orElse( null );
  }

  /**
   * fromTriggerType provides enumerated trigger price type
   * @param type trigger type value
   * @return TriggerPriceType
   */
  public static
  TriggerPriceType fromTriggerType( String type )
  {
    return Arrays
      .stream( values() )
      .filter( d -> SecondModelTypeRegistry.containsFlag( type, d.triggerType ) )
      .findFirst()
      .orElse( null );
  }
}
