/*
 * Glazed Lists matcher that accepts an order-view row only if its order is a parent with the given
 * contract and side. The order must also allow actions and have at least as many unfilled lots as
 * all the fills together. Checks run in order and stop at the first one that fails.
 */
package app.ui;

import ca.odell.glazedlists.matchers.Matcher;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.order.BuySell;

import java.util.List;

final class ParentOrderMatcher implements Matcher {
    private GLContract contract;
    private BuySell buySell;
    private List fills;
    
    ParentOrderMatcher( GLContract contract, BuySell buySell, List fills) {
      this.contract = contract;
      this.buySell = buySell;
      this.fills = fills;
    }
    
    @Override
    public final boolean matches(Object item) {
    	final OrderNode row = (OrderNode) item;
    	
        // Matching uses the row's order node rather than the row itself.
        OrderNode nkey = row.getOrder();
        
        if (!nkey.getOrderInfo().isParent()) {
            return false;
        }
        
        if (!Values.equalsNullSafe(contract, nkey.getContractSource().getGlContract())) {
            return false;
        }
        if (!Values.equalsNullSafe(buySell, nkey.getBuySell())) {
            return false;
        }
        
        // Only parents reach here; this asserts that OrderActions agrees with isParent.
        AppUtils.requireTrue(OrderActions.isParentOrder(nkey));
        
        if (!OrderActions.canActOn(nkey)) {
            return false;
        }
        
        // Parent can be filled if there are sufficient unfilled lots in the parent
        final int totalUnfilled = nkey.getBalanceLots();
      
        // How much do we need to fill?
        final int neededLots = ManualFillParentDialog.sumLots(fills);
                
        // The total is recomputed for every row: fills of 4 and 6 lots need at least 10 unfilled,
        // so a parent with 9 is rejected and one with 10 is accepted.
        if (totalUnfilled < neededLots) {
            return false;
        }
        
        return true;
      }
    }
