package app.ui;

/**
 * Throw from OrderBuilder instances where an order cannot be built.
 */

public final class OrderBuildException extends Exception {
    private static final long serialVersionUID = -2366253482576451369L;

    public OrderBuildException() {
        super();
    }

    public OrderBuildException(String message) {
        super(message);
    }

    public OrderBuildException(String message, Throwable cause) {
        super(message, cause);
    }

    public OrderBuildException(Throwable cause) {
        super(cause);
    }
}
