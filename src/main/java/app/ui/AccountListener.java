package app.ui;

import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingExchangeField;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingKeyValue;

/**
 * Listens for clearing fields and updates the clearing key values of the selected Leg.
 */
final class AccountListener implements ClearingFieldsListener {

    /**
     * The owner LegsPanel
     */
    private LegsPanel owner;

    /**
     * Constructor
     * @param owner The owner LegsPanel
     */
    AccountListener(final LegsPanel owner) {
        this.owner = owner;
    }

    /**
     * Updates the clearing key values from the given fields.
     * @param fields The Clearing Key fields.
     */
    @Override
    public final void onFields(final ClearingExchangeField[] fields) {
        // This needs a selected leg with a pricing model; the values are then read back from the
        // selector, not taken from the lookup result.
        owner.accountSelector.storeKeyValues(ClearingKeys.getInstance()
                .getClearingKeyValues(owner.selectedLeg.getOrder().getLegName(), fields),
                owner.selectedLeg.getPricingModel().getName());
        // Keep a handle on the current clearing key values
        ClearingKeyValue[] values = owner.accountSelector.loadKeyValues(owner.selectedLeg.getOrder().getLegName());
        // The array the selector returns replaces the leg's clearing values directly.
        owner.selectedLeg.clearingValues = values;
    }
}
