/*
 * Lists two cancel choices with codes 2 and 3 and fixed English labels. toString yields the label
 * and getValue yields the boxed code, the same shape as OpenTsLinkedTrigger.
 */
package app.ui;

public enum OrderCancelAction implements EnumValue {

    WITHDRAW(2, "Withdraw until passed"),
    CANCEL_ORDER(3, "Cancel the order");
    
    private final Integer value;
    private final String description;

    OrderCancelAction(final int value, final String description) {
        this.value = value;
        this.description = description;
    }

    public Integer getCode() {
        return value;
    }
    
    @Override
    public final String toString() {
        return description;
    }

    @Override
    public Object getValue() {
        return value;
    }
}
