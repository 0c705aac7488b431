/*
 * Enumerates decision maker codes, each pairing an integer code returned by getValue with a
 * readable description returned by toString.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import static app.ui.AppUtils.requireNonNull;
import static app.ui.AppUtils.requireVisibleText;

import app.ui.EnumValue;

/**
 * Represents type returned for decision maker code
 */
public enum  DecisionMakerCode implements EnumValue
{
	DEFAULT(-1, "Default"),
	SHORT_CODE_INDIVIDUAL(1, "Short code representing an individual"),
	NOT_USED(2, "Not used"),
	DECISION_CLIENT(3, "Decision was made by a client (external to the firm)"),
	SHORT_CODE_ALGO(4, "Short code eepresenting an algo");
	private final Integer value;

  	private final String description;

	/**
	 * These checks run while the enum class initializes, so a null code or a description without
	 * visible text makes loading the whole enum fail.
	 */
	DecisionMakerCode( final Integer aValue, final String aDescription )
	{
		requireNonNull( aValue );
		requireVisibleText( aDescription );
		value = aValue;
		description = aDescription;
	}

	@Override
	 public  String toString(){
		return description;
	}

	@Override
	public
	Object getValue() { return value; }
}
