package app.ui;

/**
 * Base class of all order events; subclasses route themselves to a visitor through accept.
 */
public abstract class OrderEvent {

    protected OrderEvent() {
    }

	/**
	 * Accepts the specified visitor and invokes the specific method in the visitor
	 * based on runtime type of this.
	 */
	public abstract void accept(EventVisitor visitor);
}
