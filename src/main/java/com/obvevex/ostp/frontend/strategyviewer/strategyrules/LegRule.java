/*
 * Describes one leg of a strategy rule: a buy/sell side, an integer ratio, and a type, maturity
 * and strike held as strings. Instances have value equality over all five fields, and hashCode is
 * built from the same fields. StrategyRule and StrategyKey keep these objects as arrays.
 */
package com.obvevex.ostp.frontend.strategyviewer.strategyrules;

import com.obvevex.ostp.clientserver.order.BuySell;

public class LegRule implements Cloneable {
	
	private BuySell side;
	private int ratio;
	private String type;
	private String maturity;
	private String strike;
	
	public LegRule(BuySell side, int ratio, String type, String maturity, String strike) {
		this.side = side;
		this.ratio = ratio;
		this.type = type;
		this.maturity = maturity;
		this.strike = strike;
	}
	
	/**
	 * Leaves the side, type, maturity and strike null and the ratio 0. Ratio has no setter.
	 */
	public LegRule() {
	}
	
	public int getRatio() {
		return ratio;
	}
	
	public BuySell getSide() {
		return side;
	}
	
	public String getType() {
		return type;
	}
	
	public String getStrike() {
		return strike;
	}
	
	public String getMaturity() {
		return maturity;
	}
	
	public void setMaturity(String maturity) {
		this.maturity = maturity;
	}
	
	public void setStrike(String strike) {
		this.strike = strike;
	}
	
	public void setSide(BuySell side) {
		this.side = side;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("[side: ").append(side);
		builder.append(", ratio: ").append(ratio);
		builder.append(", type: ").append(type);
		builder.append(", maturity: ").append(maturity);
		builder.append(", strike: ").append(strike);
		builder.append("]");
		return builder.toString();
	}
	
	@Override
	public LegRule clone() {
		return new LegRule(side, ratio, type, maturity, strike);
	}
	
	@Override
	public int hashCode() {
		// Folds maturity, ratio, side, strike and type in that order, with 0 for a null. For
		// example, all objects null and ratio 2 give 31, then 963, 29853, 925443 and finally
		// 28688733.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((maturity == null) ? 0 : maturity.hashCode());
		result = prime * result + ratio;
		result = prime * result + ((side == null) ? 0 : side.hashCode());
		result = prime * result + ((strike == null) ? 0 : strike.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		// Uses an exact class check, so an instance of a subclass never equals a plain LegRule.
		if (getClass() != obj.getClass()) return false;
		LegRule other = (LegRule)obj;
		if (maturity == null) {
			if (other.maturity != null) return false;
		} else if (!maturity.equals(other.maturity)) return false;
		if (ratio != other.ratio) return false;
		// The side is compared by reference, while the string fields are compared with equals.
		if (side != other.side) return false;
		if (strike == null) {
			if (other.strike != null) return false;
		} else if (!strike.equals(other.strike)) return false;
		if (type == null) {
			if (other.type != null) return false;
		} else if (!type.equals(other.type)) return false;
		return true;
	}
	
}
