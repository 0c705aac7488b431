/*
 * Supplies the order service bundle to callers that need the shared context.
 */
package app.ui;

public interface ContextProvider {
	OrderServiceBundle getContext();
}
