/*
 * Holds one strategy leg as a contract id and a maturity code. Equality and the hash depend on the
 * maturity code alone.
 */
package com.obvevex.ostp.clientserver.staticdata;

import java.io.Serializable;
import java.util.Objects;

public class GLContractLeg implements Serializable, Cloneable {

	private static final long serialVersionUID = 3547670927407457198L;

	private String contractIdTsi;

    private String maturityCode;

    public GLContractLeg() {
    }

    public GLContractLeg(final String contractIdTsi, final String maturityCode) {
        this.contractIdTsi = contractIdTsi;
        this.maturityCode = maturityCode;
    }

    public String getContractIdTsi() {
        return contractIdTsi;
    }

    public String getMaturityCode() {
        return maturityCode;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // contractIdTsi is ignored, which matches equals.
        return Objects.hashCode(maturityCode);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(final Object obj) {
        if (!(obj instanceof GLContractLeg)) {
            return false;
        }
        final GLContractLeg other = (GLContractLeg) obj;
        // Two legs with the same maturity code but different contractIdTsi are equal, so
        // GLContractDescriptor.equals treats them as the same leg.
        return this.maturityCode.equals(other.getMaturityCode());
    }

    /**
     * Create copy of the GLContractLeg object
     *
     * @return GLContractLeg copy of the object
     */
    public Object clone() {
        // Both fields are immutable strings and no setters exist, so sharing them with the copy is
        // enough.
        final GLContractLeg copy = new GLContractLeg(contractIdTsi, maturityCode);
        return copy;
    }

}
