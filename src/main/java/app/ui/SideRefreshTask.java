package app.ui;

import com.obvevex.ostp.frontend.strategyviewer.core.ColumnType;
import com.obvevex.ostp.frontend.strategyviewer.core.LegUpdate;

/**
 * Pushes the current side to the drawer and, when applicable, to the pegged panel.
 */
final class SideRefreshTask implements Runnable {

    private InvokeLaterListener owner;
    
    SideRefreshTask(final InvokeLaterListener owner) {
        super();
        this.owner = owner;
    }

    /**
     * The drawer always gets the side; the pegged panel only when isUdi is true.
     */
    @Override
    public final void run() {
        owner.owner.drawer.update(new LegUpdate(ColumnType.SIDE, owner.owner.getBuySell()));
        if (owner.owner.isUdi()) {
            owner.owner.peggedPanel.setLegBuySell(owner.owner.getBuySell());
        }
    }
}
