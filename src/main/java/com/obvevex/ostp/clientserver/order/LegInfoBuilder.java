/*
 * Assembles a LegInfo, but only the contract can be set from outside; every other field keeps
 * Java's default (0, 0.0 or null), so build yields a leg with just its contract filled in. build
 * first calls the eleven-argument LegInfo constructor, then writes the remaining attributes
 * straight into the new object's fields.
 */
package com.obvevex.ostp.clientserver.order;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingKeyValue;

public final class LegInfoBuilder {
    private int symbolIndex;
    private GLContract contract;
    private int legNumber;
    private BuySell side;
    private int legQuantity;
    private int ratio;
    private String legSymbol;
    private double legPrice;
    private String clientRef;
    private int modality;
    private int maxUnbalQty;
    private double avgFillPrice;
    private int depth;
    private int workingFlag;
    /**
     * Integer rather than int, so this and udiTimer reach LegInfo as null, not 0, when unset.
     */
    private Integer legPriceBounds;
    private int qtyBounds;
    private int requiredQuantity;
    private int maximumQuantity;
    private Integer udiTimer;
    private int udiCommand;
    private int udiNbTicks;
    private int udiTimerState;
    private String account;
    private String accountId;
    private String institution;
    private String mifidClientIDCode;
    private ClearingKeyValue[] clearingKeys;
    private String status;
    private int allocStatusId;

    public final LegInfoBuilder setContract(GLContract contract) {
        this.contract = contract;
        return this;
    }

    public final LegInfo build() {
        // The field writes below run after the constructor, so they replace anything it set;
        // modality and maxUnbalQty are passed to the constructor and then assigned again to
        // legModality and maxUnbalQty.
        LegInfo info = new LegInfo(this.symbolIndex, this.contract, this.legNumber, this.side, this.legQuantity, this.ratio, this.legSymbol, this.legPrice, this.clientRef, this.modality, this.maxUnbalQty);

        info.avgFillPrice = this.avgFillPrice;
        info.depth = this.depth;
        info.workingFlag = this.workingFlag;
        info.legPriceBounds = this.legPriceBounds;
        info.qtyBounds = this.qtyBounds;
        info.requiredQuantity = this.requiredQuantity;
        info.maximumQuantity = this.maximumQuantity;
        info.udiTimer = this.udiTimer;
        info.udiCommand = this.udiCommand;
        info.udiNbTicks = this.udiNbTicks;
        info.udiTimerState = this.udiTimerState;
        info.account = this.account;
        info.accountId = this.accountId;
        info.institution = this.institution;
        info.mifidClientIDCode = this.mifidClientIDCode;
        // The array is shared, not copied, so later changes to its elements show in the built
        // LegInfo.
        info.clearingKeys = this.clearingKeys;
        info.status = this.status;
        info.allocStatusId = this.allocStatusId;
        info.legModality = this.modality;
        info.maxUnbalQty = this.maxUnbalQty;
        return info;
    }
}
