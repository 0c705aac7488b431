/*
 * Creates OrderTicketValidator instances as the OrderService, each bound to the given dialog
 * owner.
 */
package app.ui;

import java.awt.Component;

public final class OrderValidatorFactory implements DialogFactory {

    @Override
    public final OrderService createDialog(final Component owner) { return newValidator(owner); }

    public static OrderService newValidator(final Component owner) { return new OrderTicketValidator(owner); }

}
