/*
 * Listens for clearing-exchange events; add events are ignored. On a removal event, the event's
 * exchange is set as the selected leg's pricing model, and the leg's clearing key values are
 * reloaded by leg name.
 */
package app.ui;

import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingKeyValue;

final class ClearingListener implements ClearingExchangeListener
{
    private ComboPanel2 tabs;
    private ClearingService clearingModel;

    ClearingListener(ComboPanel2 tabs, ClearingService clearingModel) {
        this.tabs = tabs;
        this.clearingModel = clearingModel;
    }

    @Override
    public void onExchangeRemoved(ClearingExchange data) {
        final LegState leg = tabs.legPanel.getSelectedLeg();
        // With no selected leg there is nothing to update.
        if (leg == null) {
            return;
        }

        final ClearingExchange exchange = leg.getPricingModel();
        // Skips the update when the leg already holds an equal exchange, so repeated events do no
        // extra work.
        if (!Values.equalsNullSafe(exchange, data)) {
            leg.setPricingModel(data);
            // The leg's flag is set in the clearing service before its key values are loaded and
            // stored on the leg.
            clearingModel.setFlag(leg.getOrder().getLegName(), true);

            final ClearingKeyValue[] keyValues = clearingModel.loadKeyValues(leg.getOrder().getLegName());
            leg.clearingValues = keyValues;
        }
    }

    @Override
    public void onExchangeAdded(ClearingExchange data) {
        // not used
    }
}
