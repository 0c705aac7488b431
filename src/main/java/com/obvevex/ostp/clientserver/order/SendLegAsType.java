/*
 * Enumerates leg-sending modes, each with a numeric code and a display string. Every constructor
 * registers its constant in two helper-class maps, one keyed by string and one by code, since enum
 * constructors cannot use the enum's own static fields. fromValue and fromCode read those maps.
 */
package com.obvevex.ostp.clientserver.order;

import app.ui.AppUtils;

public enum SendLegAsType
{
	LIMIT(1, "Limit Order"),
	MARKET_TO_LIMIT(2 , "MktToLimit"),
	MARKET(3,  "Market"),
	MARKET_PROTECTED(12,  "PMarket")
	;

	private SendLegAsType(final int code, final String value)
	{
		AppUtils.requireNonNull((Object) value);
		this.value = value;
		this.code = code;

		// A duplicate display string throws and fails class initialization, while a duplicate code
		// silently replaces the earlier entry.
		final SendLegAsType shouldBeNull = SendLegAsValueRegistry.valueMap.put(value, this);
		SendLegAsCodeRegistry.codeMap.put(code, this);
		
		if ( shouldBeNull != null )
			throw new IllegalArgumentException( "Duplicate Send Leg As with value: " + value );
	}

	private String value;
	private int code;

	public String getValue()
	{
		return value;
	}

	@Override
	public String toString()
	{
		return getValue();
	}

	public int getCode()
	{
		return code;
	}

	public static SendLegAsType fromValue(final String value)
	{
		return SendLegAsValueRegistry.valueMap.get(value);
	}
	
	public static SendLegAsType fromCode(final int code)
	{
		return SendLegAsCodeRegistry.codeMap.get(code);
	}
}
