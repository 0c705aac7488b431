/*
 * Models one book level as a price, a volume, a firm count and a limit-on-close volume, with
 * value-based equals, hashCode and a readable toString. Instances are mutable and unsynchronized.
 */
package com.obvevex.ostp.clientserver.price;

import app.ui.Values;

public final class PriceVolume {
	private int limitOnCloseVol;
	private int numFirms;
	private Double price;
	private int vol;

	public PriceVolume() {
	}

	public PriceVolume(final Double d, final int qty) {
		// Fills both extra counts with 999999998, the same value clear uses, so new
		// PriceVolume(null, 0) equals a cleared instance. The no-arg constructor leaves them at 0
		// instead.
		this(d, qty, 999999998, 999999998);
	}

	public PriceVolume(final Double d, final int qty, final int nNumFirms, final int nLimitOnCloseVol) {
		this.price = d;
		this.vol = qty;
		this.numFirms = nNumFirms;
		this.limitOnCloseVol = nLimitOnCloseVol;
	}

	public final int getLimitOnCloseVol() {
		return this.limitOnCloseVol;
	}

	public final int getNumFirms() {
		return this.numFirms;
	}

	public final Double getPrice() {
		return this.price;
	}

	public final int getVol() {
		return this.vol;
	}

	public final void setLimitOnCloseVol(final int i) {
		this.limitOnCloseVol = i;
	}

	public final void setNumFirms(final int i) {
		this.numFirms = i;
	}

	public final void setPrice(final Double d) {
		this.price = d;
	}

	public final void setVol(final int i) {
		this.vol = i;
	}

	public final void clear() {
		this.price = null;
		this.vol = 0;
		this.numFirms = 999999998;
		this.limitOnCloseVol = 999999998;
	}

	@Override
	public final String toString() {
		// A null price prints as "null", for example "Price=null, Vol=0, NumFirms=999999998,
		// LimitOnCloseVol=999999998".
		final StringBuffer sb = new StringBuffer("Price=");
		sb.append(this.price);
		sb.append(", Vol=");
		sb.append(this.vol);
		sb.append(", NumFirms=");
		sb.append(this.numFirms);
		sb.append(", LimitOnCloseVol=");
		sb.append(this.limitOnCloseVol);
		return sb.toString();
	}

	@Override
	public final int hashCode() {
		final int prime = 31;

		int result = 1;
		// Mixes the same four fields equals compares, with a null price adding 0, so equal levels
		// always share a hash.
		result = prime * result + this.limitOnCloseVol;
		result = prime * result + this.numFirms;
		result = prime * result + (this.price == null ? 0 : this.price.hashCode());
		result = prime * result + this.vol;
		return result;
	}

	@Override
	public final boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		if (o == null) {
			return false;
		}
		if (this.getClass() != o.getClass()) {
			return false;
		}
		final PriceVolume that = (PriceVolume) o;

		return ((this.vol == that.vol) && (this.numFirms == that.numFirms) && (this.limitOnCloseVol == that.limitOnCloseVol) && Values.equalsNullSafe(this.price, that.price));
	}

}
