/*
 * Registry filter keyed by a "legValue:legCode" string built only from a non-null Contract that is
 * selected and not a spread leg. Paired rows take their key from the first view's order, or from
 * the second view's order when the first is null. A request matches when the row stored under its
 * key is an InstrumentSeriesPair whose primary or secondary order equals the request.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.Contract;
import app.ui.InstrumentRowPairSource;
import app.ui.InstrumentSeriesPair;
import app.ui.Values;

/**
 * Check if order belongs to a particular contract using the contract code and value.
 */
public final class ContractKeyFilter extends AbstractInstrumentRegistry {

    @Override
    public final boolean matchesRequest(Contract contractLeg) {

        boolean matchFound = false;
        String keys = buildKey(contractLeg);
        // A null key (null, unselected or spread-leg contract) or a blank key skips the lookup, so
        // the result stays false.
        if (Values.isNotBlank(keys)) {

            InstrumentRow instrumentRow = (InstrumentRow) this.entries.get(keys);
            if (instrumentRow instanceof InstrumentSeriesPair) {
                InstrumentSeriesPair seriesPair = (InstrumentSeriesPair) instrumentRow;

                // The request must equal one of the pair's two orders as well as share the key, so
                // a different contract with the same value and code does not match.
                matchFound = Values.equalsNullSafe(
                        seriesPair.getSecondary().getOrder(), contractLeg)

                        || Values.equalsNullSafe(
                                seriesPair.getPrimary().getOrder(), contractLeg);
            }
        }
        return matchFound;
    }

    private static String buildKey(Contract contractLeg) {

        // For example, a selected non-spread leg with value 5 and code X yields "5:X"; every other
        // case yields null.
        return (contractLeg != null) && contractLeg.isSelected() && !contractLeg.isSpreadLeg()
                ? (contractLeg.getLegValue() + ":" + contractLeg.getLegCode()) : null;
    }

    @Override
    public final Object keyOfRequest(Contract leg) {

        return buildKey(leg);
    }

    @Override
    public final Object keyOfItem(InstrumentRow viewerRow) {

        String keys = null;
        if (viewerRow instanceof InstrumentSeriesPair) {
            InstrumentRowPairSource instrumentViewerPairedRow =
                    (InstrumentRowPairSource) viewerRow;

            Contract contractLeg = instrumentViewerPairedRow.getFirstView().getOrder();
            Contract contractLeg2 = instrumentViewerPairedRow.getSecondView().getOrder();
            // Prefers the first view's order; when both orders are null, buildKey receives null
            // and the row gets no key.
            Contract spinXCancelledOrderView =
                    contractLeg != null ? contractLeg : contractLeg2 != null ? contractLeg2 : null;
            keys = buildKey(spinXCancelledOrderView);
        }
        return keys;
    }
}
