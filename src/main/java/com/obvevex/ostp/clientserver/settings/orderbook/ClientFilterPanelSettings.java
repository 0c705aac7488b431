package com.obvevex.ostp.clientserver.settings.orderbook;

import java.io.Serializable;

/**
 * Saved state of an order book tab's client order filter bar: whether the bar is shown and which
 * client order filters are ticked. A new bar is hidden, with every order selected.
 */
public class ClientFilterPanelSettings implements Serializable, Cloneable {

    /**
     * Fixed so that saved order book tabs keep deserializing as fields are added.
     */
    private static final long serialVersionUID = -4418395066280164427L;

    private boolean visible;
    /**
     * Only allSelected starts true; every other filter flag starts false.
     */
    private boolean allSelected = true;
    private boolean myOrdersSelected;
    private boolean myClientsSelected;
    private boolean submittingSelected;
    private boolean dealingSelected;
    private boolean completeSelected;
    private boolean cancelledSelected;
    private boolean rejectedSelected;
    private boolean noneSelected;
    private boolean eventSelected;

    public ClientFilterPanelSettings() {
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

    /**
     * The flags are independent: setting one never changes allSelected or any other flag.
     */
    public void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;
    }

    public boolean isMyOrdersSelected() {
        return myOrdersSelected;
    }

    public void setMyOrdersSelected(boolean myOrdersSelected) {
        this.myOrdersSelected = myOrdersSelected;
    }

    public boolean isMyClientsSelected() {
        return myClientsSelected;
    }

    public void setMyClientsSelected(boolean myClientsSelected) {
        this.myClientsSelected = myClientsSelected;
    }

    public boolean isSubmittingSelected() {
        return submittingSelected;
    }

    public void setSubmittingSelected(boolean submittingSelected) {
        this.submittingSelected = submittingSelected;
    }

    public boolean isDealingSelected() {
        return dealingSelected;
    }

    public void setDealingSelected(boolean dealingSelected) {
        this.dealingSelected = dealingSelected;
    }

    public boolean isCompleteSelected() {
        return completeSelected;
    }

    public void setCompleteSelected(boolean completeSelected) {
        this.completeSelected = completeSelected;
    }

    public boolean isCancelledSelected() {
        return cancelledSelected;
    }

    public void setCancelledSelected(boolean cancelledSelected) {
        this.cancelledSelected = cancelledSelected;
    }

    public boolean isRejectedSelected() {
        return rejectedSelected;
    }

    public void setRejectedSelected(boolean rejectedSelected) {
        this.rejectedSelected = rejectedSelected;
    }

    public boolean isNoneSelected() {
        return noneSelected;
    }

    public void setNoneSelected(boolean noneSelected) {
        this.noneSelected = noneSelected;
    }

    public boolean isEventSelected() {
        return eventSelected;
    }

    public void setEventSelected(boolean eventSelected) {
        this.eventSelected = eventSelected;
    }

    @Override
    public ClientFilterPanelSettings clone() {
        try {
            // A shallow copy is a full one here, since every field is a boolean.
            return (ClientFilterPanelSettings) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, because the class implements Cloneable.
            throw new InternalError(e);
        }
    }
}
