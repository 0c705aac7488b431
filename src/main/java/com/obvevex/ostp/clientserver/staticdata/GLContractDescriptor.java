/*
 * Describes a strategy contract by glid, mnemonic, strategy type and an ordered array of legs. Two
 * descriptors are equal when glid and mnemonic match and they hold the same legs in the same
 * order, as judged by GLContractLeg.equals. The hash uses glid and mnemonic only, which stays
 * consistent with that equality. clone() builds an independent legs array of cloned legs. The
 * array passed to the constructor or setLegs, and returned by getLegs, is the live internal one.
 */
package com.obvevex.ostp.clientserver.staticdata;

import app.ui.Values;

import com.obvevex.ostp.clientserver.order.TradeType;

import java.io.Serializable;
import java.util.Objects;

public class GLContractDescriptor implements Serializable, Cloneable {

	private static final long serialVersionUID = 5885041526980196703L;

	/**
	 * Stays TT_NONE when the no-arg constructor is used.
	 */
	private TradeType strategyType = TradeType.TT_NONE;

    private String glid;

    private String mnemonic;

    private GLContractLeg[] legs;

    public GLContractDescriptor() {
    }

    public GLContractDescriptor(final String glid, final String mnemonic, final GLContractLeg[] legs, TradeType strategyType) {
        this.strategyType = strategyType;

        this.glid = glid;

        this.mnemonic = mnemonic;

        this.legs = legs;
    }

    public GLContractLeg[] getLegs() {
        return legs;
    }

    public void setLegs(GLContractLeg[] g) {
        legs = g;
    }

    public String getGlid() {
        return glid;
    }

    public String getMnemonic() {
        return mnemonic;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // Legs are left out of the hash, so descriptors that differ only in their legs share a
        // hash code but still compare unequal.
        return Objects.hash(glid, mnemonic);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(final Object obj) {
        if (!(obj instanceof GLContractDescriptor) || obj == null) {
            return false;
        }

        final GLContractDescriptor other = (GLContractDescriptor) obj;

        final boolean baseEqual
                = Values.equalsNullSafe(glid,  other.getGlid()) &&
                  Values.equalsNullSafe(mnemonic, other.getMnemonic());

        if (!baseEqual) {
            return false;
        }

        return this.equalsLeg(other);
    }

    /**
     * Compare the legs of this contract with the ones passed in
     */
    public boolean equalsLeg(final GLContractDescriptor other) {
        final GLContractLeg[] otherLegs = other.getLegs();
        if (this.legs == null || otherLegs == null) {
            // Both arrays null counts as equal; one null and the other not counts as unequal.
            return this.legs == otherLegs;
        }

        if (this.legs.length != otherLegs.length) {
            return false;
        }

        // Order matters here: legs [A, B] and [B, A] are unequal even though they hold the same
        // legs.
        for (int i = 0; i < this.legs.length; i++) {
            if (!this.legs[i].equals(otherLegs[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Get strategy type
     */
    public TradeType getStrategyType() {
        return strategyType;
    }

    public void setGlid(String glid) {
        this.glid = glid;
    }

    public void setMnemonic(String mnemonic) {
        this.mnemonic = mnemonic;
    }

    /**
     * Set strategy type
     */
    public void setStrategyType(TradeType strategyType) {
        this.strategyType = strategyType;
    }

    /**
     * Create copy of the GLContractDescriptor object
     *
     * @return GLContractDescriptor copy of the object
     */
    public Object clone() {
        final GLContractDescriptor copy = new GLContractDescriptor();
        copy.setGlid(this.glid);
        copy.setMnemonic(this.mnemonic);
        // The strategy type is shared by reference, not copied.
        copy.setStrategyType(this.strategyType);
        if (this.legs != null) {
            GLContractLeg[] legsCopy = new GLContractLeg[legs.length];
            for (int i = 0; i < legsCopy.length; i++) {
                // Each leg is cloned, so changing the copy's legs array or its elements leaves
                // this instance untouched.
                legsCopy[i] = (GLContractLeg) legs[i].clone();
            }
            copy.setLegs(legsCopy);
        }
        return copy;
    }

    /**
     * create a String typed presentation object of GLContractDescriptor transform to String instance
     *
     * @return String typed presentation object
     */
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        // Strategy type and legs are left out of this text.
        sb.append("glid: ").append(glid).append(", ");
        sb.append("mnemonic: ").append(mnemonic);
        return sb.toString();
    }
}
