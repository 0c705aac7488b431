/*
 * Test message holding one field of each Java primitive type plus an enum and a String, with
 * field-by-field equals and hashCode. Both methods compare doubles and floats by their bit
 * patterns, and both treat a null String or enum as equal only to null, so the two stay
 * consistent. Nothing else reads the fields: there are no getters and no toString.
 */
package com.caldalix.valdilator.common.message.external.test;

import app.ui.WireMessage;

public final class TransportMessageTest implements WireMessage {

	private static final long serialVersionUID = 5460122562331086590L;

	protected float floatX;

	protected double doubleX;

	protected boolean booleanX;

	protected byte byteX;

	protected char charX;

	protected short shortX;

	protected int intX;

	protected long longX;

	protected TestEnum enumX;

	protected String stringX;

	@Deprecated
	public TransportMessageTest() {
	}

	public TransportMessageTest(float floatX, double doubleX, boolean booleanX, byte byteX, char charX, short shortX, int intX,
			long longX, String stringX, TestEnum enumX) {
		this.floatX = floatX;
		this.doubleX = doubleX;
		this.booleanX = booleanX;
		this.byteX = byteX;
		this.charX = charX;
		this.shortX = shortX;
		this.intX = intX;
		this.longX = longX;
		this.stringX = stringX;
		this.enumX = enumX;
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		// 1231 and 1237 are the same values Boolean.hashCode uses for true and false.
		result = prime * result + (booleanX ? 1231 : 1237);
		result = prime * result + byteX;
		result = prime * result + charX;
		long temp;
		// Hashes the raw bits, so 0.0 and -0.0 give different results while every NaN gives the
		// same one.
		temp = Double.doubleToLongBits(doubleX);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + ((enumX == null) ? 0 : enumX.hashCode());
		result = prime * result + Float.floatToIntBits(floatX);
		result = prime * result + intX;
		result = prime * result + (int) (longX ^ (longX >>> 32));
		result = prime * result + shortX;
		result = prime * result + ((stringX == null) ? 0 : stringX.hashCode());
		return result;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TransportMessageTest other = (TransportMessageTest) obj;
		if (booleanX != other.booleanX)
			return false;
		if (byteX != other.byteX)
			return false;
		if (charX != other.charX)
			return false;
		// The bit comparison makes NaN equal to NaN and 0.0 unequal to -0.0, unlike ==, which
		// keeps equals in line with the hashing above.
		if (Double.doubleToLongBits(doubleX) != Double.doubleToLongBits(other.doubleX))
			return false;
		if (Float.floatToIntBits(floatX) != Float.floatToIntBits(other.floatX))
			return false;
		if (intX != other.intX)
			return false;
		if (longX != other.longX)
			return false;
		if (shortX != other.shortX)
			return false;
		if (stringX == null) {
			if (other.stringX != null)
				return false;
		} else if (!stringX.equals(other.stringX))
			return false;
		// Enum constants are singletons, so a reference comparison is enough and also handles
		// null.
		if (enumX != other.enumX)
			return false;
		return true;
	}

	/**
	 * Constants used only to fill the enum field of this test message.
	 */
	public enum TestEnum {
		AA,
		BB;
	}
}
