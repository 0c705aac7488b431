package com.obvevex.ostp.clientserver.settings.orderbook;

import java.io.Serializable;

/**
 * Saved state of an order book tab's filter bar: whether the bar is shown and which order
 * filters are ticked. A new bar is shown with every order selected.
 */
public class OrderBookFilterPanelSettings implements Serializable, Cloneable {

    private static final long serialVersionUID = 6120958512337004718L;

    private boolean visible = true;
    /**
     * The single filters start unticked because "all" already covers them.
     */
    private boolean allSelected = true;
    private boolean workingSelected;
    private boolean filledSelected;
    private boolean cancelledSelected;
    private boolean heldSelected;
    private boolean myOrdersSelected;
    private boolean childAlgoSelected;

    public OrderBookFilterPanelSettings() {
        super();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    public void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;
    }

    public boolean isWorkingSelected() {
        return workingSelected;
    }

    public void setWorkingSelected(boolean workingSelected) {
        this.workingSelected = workingSelected;
    }

    public boolean isFilledSelected() {
        return filledSelected;
    }

    public void setFilledSelected(boolean filledSelected) {
        this.filledSelected = filledSelected;
    }

    public boolean isCancelledSelected() {
        return cancelledSelected;
    }

    public void setCancelledSelected(boolean cancelledSelected) {
        this.cancelledSelected = cancelledSelected;
    }

    public boolean isHeldSelected() {
        return heldSelected;
    }

    public void setHeldSelected(boolean heldSelected) {
        this.heldSelected = heldSelected;
    }

    public boolean isMyOrdersSelected() {
        return myOrdersSelected;
    }

    public void setMyOrdersSelected(boolean myOrdersSelected) {
        this.myOrdersSelected = myOrdersSelected;
    }

    public boolean isChildAlgoSelected() {
        return childAlgoSelected;
    }

    public void setChildAlgoSelected(boolean childAlgoSelected) {
        this.childAlgoSelected = childAlgoSelected;
    }

    /**
     * Every field is a primitive, so the field-by-field copy of Object.clone is fully separate
     * from this one; an object-valued field added later would be shared unless it is copied here.
     */
    @Override
    public OrderBookFilterPanelSettings clone() {
        try {
            return (OrderBookFilterPanelSettings) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen while the class implements Cloneable; InternalError marks it as
            // unreachable, so callers need not handle a checked exception.
            throw new InternalError(e);
        }
    }
}
