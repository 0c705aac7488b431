/*
 * Creates an order dialog, exposed as an OrderService, for a parent component.
 */
package app.ui;

import java.awt.Component;

public interface DialogFactory {

    public OrderService createDialog(Component parent);
}
