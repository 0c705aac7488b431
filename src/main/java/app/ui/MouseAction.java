/*
 * Mouse actions offered in the UI, each with its label and the order action it triggers; OFF has
 * none, so getOrderType returns null for it.
 */
package app.ui;

public enum MouseAction {
    OFF("Off", null),
    ORDER("Order", OrderActionType.ORDER),
    EBOX("EBox", OrderActionType.EBOX),
    CANCEL("Cancel All", OrderActionType.CANCEL);

    private final String displayText;
    private final OrderActionType orderType;

    MouseAction(String displayText, OrderActionType orderType) {
        this.displayText = displayText;
        this.orderType = orderType;
    }

    public final OrderActionType getOrderType() {
        return orderType;
    }

    /**
     * @return a description of the MouseAction object
     */
    public final String toString() {
        return displayText;
    }
}
