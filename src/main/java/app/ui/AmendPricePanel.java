/*
 * Amend-price popup: a price input started from the order's contract and current limit price,
 * wired to AmendPriceAction, then laid out by the base class.
 */
package app.ui;

public final class AmendPricePanel extends AmendPanel {
    final ContractPriceInput priceField;

    public AmendPricePanel(OrderNode orderNode) {
        super(orderNode);
        this.priceField = new ContractPriceInput(new PriceFieldAdapter(this), "Price");
        this.priceField.setContract(orderNode.getContractSource());
        this.priceField.setPrice(orderNode.getLimitPriceValue());
        amendButton.addActionListener(new AmendPriceAction(this, orderNode));
        layoutPanel(this.priceField, "Amend Price");
    }
}
