package app.ui;

/**
 * The order manager's store seen by the trader application: the order manager session's orders,
 * fills, routes and update stream ({@link OrderManager#getStore()}).
 */
public interface GatewayHandler extends StrategyContext {
}
