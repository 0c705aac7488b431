/*
 * Holds the single EnumLookup over TradeDecisionMakerCode constants; because the constructor is
 * private, getInstance is the only way to reach it.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.EnumLookup;

public final
class TradeDecisionMakerCodeDomain extends EnumLookup<TradeDecisionMakerCode>
{
	private static final
	TradeDecisionMakerCodeDomain INSTANCE = new TradeDecisionMakerCodeDomain();

	private
	TradeDecisionMakerCodeDomain()
	{
		super( TradeDecisionMakerCode.class );
	}

	public static
	TradeDecisionMakerCodeDomain getInstance() {
		return INSTANCE;
	}
}
