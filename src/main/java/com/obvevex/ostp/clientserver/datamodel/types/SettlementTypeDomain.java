/*
 * Shares one EnumLookup over the SettlementType constants through getInstance; the public
 * constructor also allows separate lookups.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.EnumLookup;

public final
class SettlementTypeDomain extends EnumLookup<SettlementType>
{
	private static final
	SettlementTypeDomain INSTANCE = new SettlementTypeDomain();

	public
	SettlementTypeDomain() {
		super( SettlementType.class );
	}

	public static
	SettlementTypeDomain getInstance() {
		return INSTANCE;
	}
}
