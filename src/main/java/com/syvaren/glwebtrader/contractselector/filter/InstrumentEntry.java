package com.syvaren.glwebtrader.contractselector.filter;

import app.ui.ContractSpec;
import app.ui.ExchangeNode2;
import app.ui.ContractTreeNode;
import app.ui.ExchangeNode;
import app.ui.Values;

/**
 * This class represents a child filter (filters instruments)
 */

public final class InstrumentEntry extends Filter {

    public InstrumentEntry() {
    }

    /**
     * Construct a filter with value and parent
     * 
     * @param value value of filter
     * @param parent parent of filter
     */
    public InstrumentEntry(String value, Filter parent) {
        super(value, parent);
    }

    /**
     * Accepts the node when its instrument description equals the value
     * (ignoring case) and its parent node accepts the parent filter
     * 
     * @param node
     *            contains contract spec
     * @return true when accepts false otherwise
     */
    @Override
    public final boolean acceptNode(ExchangeNode2 node) {
        // A null instrument description would throw here, and a null value never matches. The
        // parent filter is checked recursively through the parent tree node.
        if (((ContractSpec) node.getUserObject()).getInstrumentDescription()
                .equalsIgnoreCase(value)
                && ((ContractTreeNode) node.getParent()).accepts(getParent())) {
            return true;
        }
        return false;
    }

    /**
     * Implementation of hash code consistent with equals
     * 
     * @return hash code for this object
     */
    @Override
    public final int hashCode() {
        // The parent and the value are folded into the Filter hash with the usual 31 multiplier,
        // to stay consistent with equals below.
        int hash = super.hashCode();
        hash = hash * 31
                + ((getParent() == null) ? 0 : getParent().hashCode());
        hash = hash * 31 + ((value == null) ? 0 : value.hashCode());
        return hash;
    }

    /**
     * Returns true if given object is instance of InstrumentEntry
     * and is equal to this object. Objects are equal if they have
     * value equal and have the same parent
     * 
     * @param object object with which we need to compare this object
     * @return true when object is equal with this object, false otherwise
     */
    @Override
    public final boolean equals(Object object) {
        // Equality uses only the parent and the value, both compared null-safely. Equal entries
        // therefore collapse to one in the model's HashSet.
        if (object instanceof InstrumentEntry) {
            Filter entry2 = (Filter) object;
            if (Values.equalsNullSafe(getParent(), entry2.getParent())
                    && Values.equalsNullSafe((Object) value, (Object) entry2.value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks parent whether it accepts given node whose
     * display name we examine
     * 
     * @param instrumentNode instrument node that needs test
     * @return true when it accepts, false otherwise
     */
    @Override
    public final boolean acceptItem(ExchangeNode instrumentNode) {
        // This throws when the entry was built with no parent, for example through the no-argument
        // constructor.
        return getParent().acceptItem(instrumentNode);
    }

}
