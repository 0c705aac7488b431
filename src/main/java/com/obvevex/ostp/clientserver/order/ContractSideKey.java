/*
 * Fixed pair of a GLContract and a BuySell side for use as a key. equals matches both parts, and
 * either part may be null. hashCode mixes the same two parts, so equal keys hash alike.
 */
package com.obvevex.ostp.clientserver.order;

import app.ui.Values;

import com.syvaren.dictionary.util.GLContract;

public final class ContractSideKey {
    private final GLContract contract;
    private final BuySell side;

    public ContractSideKey(GLContract contract, BuySell side) {
        this.contract = contract;
        this.side = side;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (other == null) return false;
        if (getClass() != other.getClass()) return false;
        ContractSideKey otherKey = (ContractSideKey)other;

        return (Values.equalsNullSafe(this.side, otherKey.side)) && (Values.equalsNullSafe(this.contract, otherKey.contract));
    }

    @Override
    public final int hashCode() {
        // A null part adds 0, so two null parts give 31 * 31 = 961.
        int i = 1;
        i = 31 * i + (this.contract == null ? 0 : this.contract.hashCode());
        i = 31 * i + (this.side == null ? 0 : this.side.hashCode());
        return i;
    }
}
