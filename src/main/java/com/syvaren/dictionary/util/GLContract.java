package com.syvaren.dictionary.util;

import app.ui.AppUtils;
import app.ui.LogEncodable;
import app.ui.LogSanitizer;
import app.ui.Values;

import java.io.Serializable;
import java.util.Arrays;

public final class GLContract 
implements LogEncodable, Serializable, Comparable {

	public static final String FLEX_CONTRACT = "FLEX_CONTRACT";

	private static final long serialVersionUID = -5606876349621435078L;

	/**
	 * Packed glid. Part 0 holds the exchange licsym and part 2 holds the market licsym.
	 */
	protected long glid;
	protected String mnemo;

	/**
	 * Leaves mnemo null. On such an instance, hashCode, equals and compareTo throw
	 * NullPointerException.
	 */
	@Deprecated
	public GLContract() {}

	private GLContract( final long glid, final String mnemo ) {
		// Every other instance is guaranteed to have a non-empty mnemonic.
		if (mnemo == null || mnemo.length() == 0) {
			throw new IllegalArgumentException("invalid mnemo: " + mnemo);
		}		
		this.glid = glid;
		this.mnemo = mnemo;
	}

	/** Display GLID and mnemonic separated by a colon */
	public final String getGLContractStr() {
		return GlidCodec.formatDisplayGlid(getGlidLong())+":"+ getMnemo();
	}

	/** Compact GLID directly followed by the mnemonic */
	public final  String getCompactGLContractStr() {
		return GlidCodec.formatCompactGlid(getGlidLong())+getMnemo();
	}

	/** Compact GLID directly followed by the mnemonic, as {@link #getCompactGLContractStr()} */
	public final String getScLibGlidMnemo() {
		return GlidCodec.formatCompactGlid(getGlidLong()) + getMnemo();
	}

	/** @see #getScLibGlidMnemo() */
	public final String getUnderlyingGlidmnemo() {
		return getScLibGlidMnemo();
	}

	/**
	 * Instantiates a {@link GLContract} object using the compact glid
	 * format and contract mnemo
	 */
	public static GLContract parseCompactGLContract( final String contractGlid, final String contractMnemonic ) {
		final long glid = GlidCodec.parseCompactGlid(contractGlid);
		return new GLContract(glid, contractMnemonic);
	}

	/**
	 * Instantiates a {@link GLContract} object using the display glid
	 * format and contract mnemo
	 */
	public static GLContract parseGLContract( final String contractGlid, final String contractMnemonic ) {
		return new GLContract(GlidCodec.parseDisplayGlid(contractGlid), contractMnemonic);
	}
	
	/**
	 * Instantiates a {@link GLContract} object with the glid of an existing contract
	 */
	public static GLContract parseGLContract( final GLContract glContract, final String contractMnemonic ) {
		return new GLContract(glContract.getGlidLong(), contractMnemonic);
	}
	
	/**
	 * Instantiates a {@link GLContract} object from a four-part unpacked glid
	 */
	public static GLContract parseGLContract( final int[] glid, final String contractMnemonic ) {
		if (glid == null) {
			throw new IllegalArgumentException("glid null");
		}
		if (glid.length != 4) {
			throw new IllegalArgumentException("invalid glid len: " + Arrays.toString(glid));
		}
		if (contractMnemonic == null || contractMnemonic.length() == 0) {
			throw new IllegalArgumentException("invalid mnemo: " + contractMnemonic);
		}		
		return new GLContract(GlidCodec.packGlid(glid), contractMnemonic);
	}

	/**
	 * Parse the standard string representation of contract consisting of display glid
	 * and mnemonic separated by colon; returns null if there is no colon.
	 */
	public static GLContract parseGLContract(final String key) {
		final int pos;
		if (Values.isNotBlank(key)) {
			// Splits at the first colon, so the mnemonic may contain further colons. For example,
			// "X:AB:C" gives glid "X" and mnemo "AB:C".
			pos = key.indexOf(':');
		} else {
			pos = -1;
		}
		if (pos == -1) { return null; }
		return GLContract.parseGLContract(key.substring(0, pos), key.substring(pos+1));
	}

	/**
	 * Parse the string representation of contract as a 12 character compact glid
	 * concatenated with mnemonic; returns null if the string is too short.
	 */
	public static GLContract parseCompactGLContract(final String key) {
		// The first 12 characters are the compact glid and the rest is the mnemonic. The key must
		// be longer than 12 so the mnemonic is non-empty; a 15-character key gives a 3-character
		// mnemonic.
		final int pos = Values.isNotBlank(key) && key.length() > 12 ? 12 : -1;
		if (pos == -1) { return null; }
		return GLContract.parseCompactGLContract(key.substring(0, pos), key.substring(pos));
	}
	
	/**
	 * Converts a ';' separated string into an array of GLContracts, one per
	 * part. If a part does not represent a GLContract, a null value will
	 * be recorded.
	 */
	public static GLContract[] parseGLContracts(String str) {
		// Keeps one slot per part, so result indexes match the split parts. Parts without a colon
		// give null.
		final String[] v = AppUtils.splitOnChar(str, ';');
		final GLContract[] contracts = new GLContract[v.length];
		for (int i = 0; i < v.length; i++) {
			contracts[i] = GLContract.parseGLContract(v[i]);
		}
		return contracts;
	}

	public static int[] getGlid(GLContract contract)
	{
		return null == contract ? null : contract.getGlid();
	}

	/**
	 * Unpacked glid - to query mnemonic, use {@link #getMnemo}.
	 * 
	 * @return int array
	 */
	public final int[] getGlid() {
		return GlidCodec.unpackGlid(getGlidLong());
	}

	final long getGlidLong() {
		return glid;
	}

	/**
	 * GLID expressed in display format
	 */
	public final String getDisplayGlid() {
		return GlidCodec.formatDisplayGlid(getGlidLong());
	}

	/**
	 * GLID expressed in compact format, as used by {@link #getScLibGlidMnemo()}
	 */
	public final String getSCLibGlid() {
		return GlidCodec.formatCompactGlid(getGlidLong());
	}

	public final String getMnemo() {
		return mnemo;
	}

	/**
	 * Formatted for DB, equivalent to {@link #getGLContractStr()}
	 */
	public final String toDatabase() {
		return getGLContractStr();
	}

	/**
	 * Equivalent to {@link #parseGLContract(String)}
	 */
	public static GLContract fromDatabase(final String str) {
		return GLContract.parseGLContract(str);
	}

	/**
	 * Returns null if part 0 is not a known licsym.
	 */
	public final ExchangeLicsym getExchangeLicsym() {
		final int licensedSymbol = GlidCodec.extractPart(0, getGlidLong());
		return ExchangeLicsym.getValueFromInt(licensedSymbol);
	}

	public final MarketLicsym getMarketLicsym() {
		final int licensedSymbol = GlidCodec.extractPart(2, getGlidLong());
		return MarketLicsym.getValueFromInt(licensedSymbol);
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes only the exchange key, not the whole packed glid. Contracts that equals treats as
		// equal must therefore share this key.
		result = prime * result + GlidCodec.exchangeKey(getGlidLong());
		result = prime * result + getMnemo().hashCode();
		return result;
	}

	@Override
	public final boolean equals(final Object o) {
		if (this == o) { return true; }
		if (o == null) { return false; }
		if (getClass() != o.getClass()) { return false; }
		final GLContract other = (GLContract) o;
		// Compares glids by key through sameKey, so glids that differ elsewhere can still be
		// equal. equalsExact compares the full glid.
		if (!GlidCodec.sameKey(getGlidLong(), other.getGlidLong())) { return false; }
		if (!getMnemo().equals(other.getMnemo())) { return false; }
		return true;
	}
	
	/**
	 * Like {@link #equals(Object)}, but also requires identical packed glids.
	 */
	public final boolean equalsExact(final Object o) {
		// The cast is reached only when equals is true, which already guarantees the same class.
		return  (this.equals(o) && (this.getGlidLong() == ((GLContract)o).getGlidLong()));
	}
	
	/**
	 * Return display GLID : mnemonic representation
	 */
	@Override
	public final String toString() {
		return GlidCodec.formatDisplayGlid(getGlidLong()) + ":" + getMnemo();
	}

	/**
	 * Orders by glid key first, matching equals, so the ordering agrees with equals.
	 */
	public final int compareTo(final GLContract another) {
		int finger = GlidCodec.compareKeys(this.getGlidLong(), another.getGlidLong());
		if (finger == 0) {
			// same glid key: order by mnemonic
			finger = this.getMnemo().compareTo(another.getMnemo());
		}
		return finger;
	}

	public final boolean isFlexContract() {
		return Values.equalsNullSafe(getMnemo(), FLEX_CONTRACT);
	}

	/**
	 * Log-friendly
	 */
	@Override
	public final String encodeForLogX() {
		return LogSanitizer.sanitizeString(GlidCodec.formatDisplayGlid(getGlidLong()))
				+ ":"
				+ LogSanitizer.sanitizeString(getMnemo());
	}
	
	public static String toString(final GLContract contract) {
		return (null == contract) ? null : contract.toString();
	}
	
	/**
	 * Raw Comparable bridge. Any argument that is not a GLContract throws ClassCastException.
	 */
	@Override
	public final int compareTo(Object o) {
		return compareTo((GLContract)o);
	}

}
