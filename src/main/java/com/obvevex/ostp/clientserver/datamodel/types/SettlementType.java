/*
 * Enumerates settlement types with non-contiguous integer codes (7, 15, 28, 29) returned by
 * getIntValue and getValue, and a display name from toString.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.EnumValue;

public enum
		SettlementType
		implements EnumValue
{
	CASH( 7, "Cash" ),
	SHARES( 15, "Shares" ),
	DERIVATIVES( 28, "Derivatives" ),
	/**
	 * The trailing comma before the semicolon is legal Java and adds no constant.
	 */
	PAYMENT( 29, "Payment" ),;
	private final String settlementTypeName;

	private final Integer value;

	SettlementType( final Integer pValue, String settlementTypeName ) {
		this.settlementTypeName = settlementTypeName;
		this.value = pValue;
	}

	public Integer getIntValue() {
		return value;
	}

	@Override
	public Object getValue() {
		return getIntValue();
	}

	public
	String toString() { return settlementTypeName; }
}
