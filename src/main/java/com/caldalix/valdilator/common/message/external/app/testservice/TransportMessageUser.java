/*
 * Test-service message carrying a value, a sequence number and a filler byte array, plus the
 * filler's hash code computed once in the constructor. equals and hashCode both cover all four
 * fields, so two messages match only when the numbers, the stored hash and the filler contents all
 * agree.
 */
package com.caldalix.valdilator.common.message.external.app.testservice;

import app.ui.WireMessage;

import java.util.Arrays;

public final class TransportMessageUser implements WireMessage {

	private static final long serialVersionUID = 5460122562331086590L;

	protected long value;

	protected long msgSeqNo;

	protected byte[] filler;

	/** <pre>
	 * hash code of the filler, computed once in the constructor
	 */
	protected int fillerHashCode;

	@Deprecated
	public TransportMessageUser() {
	}

	public TransportMessageUser(long value, long msgSeqNo, byte[] filler) {
		this.value = value;
		this.msgSeqNo = msgSeqNo;
		this.filler = filler;
		// Arrays.hashCode returns 0 for a null filler, so null is accepted; the stored value is
		// not refreshed if the caller later mutates the array.
		this.fillerHashCode = Arrays.hashCode(filler);
	}

	public final long getValue() {
		return value;
	}

	public final long getMsgSeqNo() {
		return msgSeqNo;
	}

	public final int getFillerHashCode() {
		return fillerHashCode;
	}

	public final byte[] getFiller() {
		return filler;
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes the array contents, not its identity, so equal fillers held in different arrays
		// give the same result.
		result = prime * result + Arrays.hashCode(filler);
		result = prime * result + fillerHashCode;
		// Folds the 64-bit long into an int by XORing its high half onto its low half; for
		// example, (1L << 32) | 1 gives 0.
		result = prime * result + (int) (msgSeqNo ^ (msgSeqNo >>> 32));
		result = prime * result + (int) (value ^ (value >>> 32));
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
		TransportMessageUser other = (TransportMessageUser) obj;
		// Equality compares value, sequence number and filler, matching the fields used by hashCode.
		if (value != other.value)
			return false;
		if (msgSeqNo != other.msgSeqNo)
			return false;
		// Comparing the stored int hashes first gives a cheap early exit before Arrays.equals
		// walks the contents.
		if (fillerHashCode != other.fillerHashCode)
			return false;
		if (!Arrays.equals(filler, other.filler))
			return false;
		return true;
	}
}
