package com.obvevex.ostp.clientserver.datamodel.types;

import static com.obvevex.ostp.clientserver.i18n.MessagesDatabase.*;

import app.ui.EnumValue;

import com.obvevex.ostp.clientserver.i18n.MessagesDatabaseEntry;

/**
 * <p>
 *   TriggerOffsetUnit is an enum data structure that provides name and value for a trigger offset unit
 * </p>
 */
public enum
		TriggerOffsetUnit
		implements EnumValue
{
	/**
	 * TICKS is 2 and PERCENT is 1, so declaration order does not follow code order.
	 */
	TICKS( 2, MSG_1000106 ),
	PERCENT( 1, MSG_1000107 );

	private
	int value;

	private
	String description;

	/**
	 * constructor
	 * @param value integer value for enum of trigger offset
	 * @param lid message identifier
	 */
	TriggerOffsetUnit( int value, MessagesDatabaseEntry lid ) {
		this.value = value;
		// The message text is resolved once when the enum class initializes.
		description = lid.getMessage();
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
	 * Boxes the int code so that EnumValue consumers receive an Integer.
	 */
	@Override
	public
	Object getValue() {
		return getIntValue();
	}

	/**
	 * toString method returns the value as a string
	 * @return  String use by some data components
	 */
	@Override
	public
	String toString() { return description; }
}
