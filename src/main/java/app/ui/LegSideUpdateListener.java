/*
 * Cell rule installed by ComboBuilderPanel that repaints the panel after each cell update. On a
 * SIDE edit, when the edited leg has an underlying and the panel's FX legs are active, it also
 * realigns the leg trading that underlying. To do so it scans the legs for one whose contract is
 * the very same object as the underlying and sets its side to sideFor of the edited leg.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.frontend.strategyviewer.core.CellUpdater;
import com.obvevex.ostp.frontend.strategyviewer.core.Column;
import com.obvevex.ostp.frontend.strategyviewer.core.ColumnType;
import com.obvevex.ostp.frontend.strategyviewer.core.StrategyContext;

import java.util.List;

final class LegSideUpdateListener
implements CellUpdater {
    private ComboBuilderPanel panel;

    LegSideUpdateListener(ComboBuilderPanel comboBuilderPanel) {
        this.panel = comboBuilderPanel;
    }

    @Override
    public final void updateCell(StrategyContext aContext, List aLegs, int aLegIndex, Column aColumn) {
        Contract contract;
        ExtendedStrategyLeg aLeg;
        Contract underlying = (aLeg = (ExtendedStrategyLeg) aLegs.get(aLegIndex)).getUnderlying();
        if (this.panel.legsListener != null && underlying != null && this.panel.legsListener.isFxLegActive() && aColumn.getType() == ColumnType.SIDE) {
            // align the side of the first leg on the same underlying contract
            for (Object item : aLegs) {
                ExtendedStrategyLeg aLeg2;
                if (!((contract = (aLeg2 = (ExtendedStrategyLeg) item).getContract()) == underlying)) {
                    continue;
                }
                BuySell val = this.panel.sideFor(aLeg);
                BuySell side = aLeg2.getSide();
                // A leg already on the right side does not end the scan; the loop stops only after
                // it changes one leg.
                if (val == side) continue;
                aLeg2.setSide(val);
                break;
            }
        }
        this.panel.repaint();
        this.panel.revalidate();
    }
}
