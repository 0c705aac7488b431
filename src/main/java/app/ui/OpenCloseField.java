/*
 * Open/close selector built on the clearing selector for the clearing posting mode key and limited
 * to the user's configured open/close values. The constructor picks one of two captions depending
 * on whether a none-selected entry is added. The static helper checks the exchange's clearing
 * values against those same user settings to find a default mode number.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.ClearingValue;
import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;

public final class OpenCloseField extends ClearingSelector {

    private static final long serialVersionUID = -2481479475377023585L;

    public OpenCloseField(boolean addNoneSelected) {
        super(PlaceNegoKey.CLEARING_POSTING_MODE,
            (addNoneSelected
                ? MessagesDatabase.MSG_1000038.getMessage()
                : MessagesDatabase.MSG_1000039.getMessage()),
            addNoneSelected, null,
            UserSettings.getInstance().OPEN_CLOSE_FIELD_VALUES);
    }

    /**
     * Find one of OpenCloseFieldValues that is also in accepted clearing values based on current exchange
     * @param exchange
     * @return number of the first one, or -1 if none
     */
    public static int findOpenCloseMode(final ObvevexExchange exchange) {
        final ExchangeLicsym violEx = exchange.getExchangeLicsym();

        // Values come from the clearing configuration of the exchange's licsym for the posting
        // mode key.
        final ClearingValue[] values = ClearingKeys.getInstance()
                .getClearingFieldValues(violEx, PlaceNegoKey.CLEARING_POSTING_MODE);
        ClearingValue openCloseInd = null;

        // When the exchange supplies no values the loop is skipped and -1 is returned.
        if (Values.isNotEmpty(values)) {
            for (ClearingValue value : values) {
                // The exchange's order decides, so the first exchange value the user settings
                // allow wins, whatever order the settings list them in.
                if (isAllowed(UserSettings.getInstance().OPEN_CLOSE_FIELD_VALUES, value)) {
                    openCloseInd = value;
                    break;
                }
            }
        }

        return openCloseInd == null ? -1 : openCloseInd.getNumber();
    }
}
