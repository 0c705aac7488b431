/*
 * Holds the single EnumLookup over DecisionMakerCode constants; the private constructor leaves
 * getInstance as the only way to obtain it.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.EnumLookup;

public final
class DecisionMakerCodeDomain extends EnumLookup<DecisionMakerCode>
{
	private static final
	DecisionMakerCodeDomain INSTANCE = new DecisionMakerCodeDomain();

	private
	DecisionMakerCodeDomain()
	{
		super( DecisionMakerCode.class );
	}

	public static
	DecisionMakerCodeDomain getInstance() {
		return INSTANCE;
	}
}
