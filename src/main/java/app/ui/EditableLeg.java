/*
 * Table-editable strategy leg on WritableStrategyLeg. It converts itself into a CreateMarketLeg
 * for order creation, shows stock maturities as a locked blank cell, and defines equality field by
 * field.
 */
package app.ui;

import com.obvevex.ostp.clientserver.datamodel.market.CreateMarketLeg;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.frontend.strategyviewer.core.WritableStrategyLeg;

import java.awt.Color;
import java.math.BigDecimal;

import javax.swing.ImageIcon;

public class EditableLeg extends WritableStrategyLeg {
    /**
     * Loaded for each leg instance and scaled to 10 by 10 pixels.
     */
    private final ImageIcon lockIcon = UiResources.loadScaledIcon(this.getClass(), "images/lock.png", 10, 10);

    public EditableLeg(EditableLeg leg) {
        // The copy passes the source coefficient in the last slot, which the other constructor
        // receives as strike.
        super(leg.legIndex, leg.noOfLeg, leg.strategyType, leg.contract, leg.buySell, leg.ratio, leg.price, leg.coefficient);
    }

    public EditableLeg(int index, int noOfLeg, TradeType strategyType, Contract contract, BuySell type, double quantity, double price, double strike) {
        super(index, noOfLeg, strategyType, contract, type, quantity, price, strike);
    }

    public final CreateMarketLeg toMarketLeg() {
    	int quantity;
        // Euronext or ICE underlying legs scale the ratio by the delta price divider and round, so
        // ratio 0.25 with divider 100 gives 25; all other legs truncate, so 1.9 becomes 1.
        if ( (contract.getGlContract().getExchangeLicsym().isEuronext() || contract.getExchange().isIce()) && isUnderlyingLeg()) {
        	double d = ratio * contract.getContractInfo().getDeltaPriceDivider();
        	quantity = BigDecimal.valueOf(Math.round(d)).intValue();        
        } else {
        	quantity = (int) ratio;
        }
        
        CreateMarketLeg newLeg = new CreateMarketLeg(contract.getGlContract(), quantity, this.getSide());
        // Only underlying legs carry a price on the market leg.
        if (this.isUnderlyingLeg()) {
            newLeg.setPrice(this.getPrice());
        }
        return newLeg;
    }

    @Override
    public CellValue getDisplayMaturity() {
        // Stock legs show an empty maturity on the stripe colour with the lock icon.
        if (this.getFcp() == 'S') {
            return new CellValue("", Color.BLACK, LegTableModel4.STRIPE_COLOR, 0, this.lockIcon);
        } else {
            return super.getDisplayMaturity();
        }
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (!(obj instanceof EditableLeg)) {
            return false;
        } else {
            EditableLeg other = (EditableLeg) obj;
            // Contracts are compared by reference and doubles exactly; coefficient is not part of
            // equality.
            if (legIndex ==  other.legIndex && noOfLeg ==  other.noOfLeg && strategyType ==  other.strategyType && contract ==  other.contract
                        && buySell ==  other.buySell && ratio ==  other.ratio && price ==  other.price) {
                return true;
            } else {
                return false;
            }
        }
    }
}
