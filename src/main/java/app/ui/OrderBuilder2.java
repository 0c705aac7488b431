/*
 * Base for builders that turn a fast-order-entry form into an OrderInfo. buildOrder starts from a
 * blank order and picks the clearing account. It sets the instrument and one leg per form leg,
 * then reads lots, price and destination. Last it calls applyOrderFields, so a subclass sets side,
 * lots and order type and may overwrite earlier values. The result is also kept in orderInfo,
 * which subclasses read and each build replaces.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.LegInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;

public abstract class OrderBuilder2 extends OrderBuilderBase implements OrderInfoSupplier {
	protected FastOrderEntry input;
	/**
	 * Replaced on every buildOrder call and finished by the subclass in applyOrderFields.
	 */
	protected OrderInfo orderInfo;

	public OrderBuilder2(FastOrderEntry input) { this.input = input;	}

	@Override
	public final OrderInfo buildOrder(int lots)	{
		orderInfo = OrderNode.newBlankOrder();

		// set clearing and exchange info
		ClearingExchange ce = input.callback;
		final OrderInfo dest = orderInfo;
		// Without an account from the form, the first configured account is used; if none is
		// configured, the account fields stay blank.
		if (ce == null) {
			final ClearingExchange[] clearingExchanges = TraderApp.getInstance().getAccounts();
			if (clearingExchanges.length > 0) {
				ce = clearingExchanges[0];
			}
		}
		if (ce != null) {
          dest.account = ce.getName();
          dest.institution = ce.getDescription();
          dest.mifidClientIDCode = ce.getType();
        }

		final ClearingExchange callback = ce;
		// set up instrument
		setContract(orderInfo, input.getInstrument());
		// set up leg info
        final int n = input.legs.length;
        orderInfo.legInfo = new LegInfo[n];
        // Legs are numbered from 1; a null form leg leaves an empty leg that carries only its
        // number.
        for ( int i = 0; i < n; i++ ) {
			final LegInfo legInfo = LegRow.emptyLeg();
			orderInfo.legInfo[i] = legInfo;
			legInfo.legNo = i + 1;
            final Contract contract2 = input.legs[i];
            if (contract2 != null) {
                legInfo.glContract = contract2.getGlContract();
                setLegContract(legInfo, contract2);
                // Clearing keys and the open/close mode come from the first leg only, and only
                // when that leg has a contract.
                if (i == 0) {
                  ClearingKeysUpdater.applyClearingKeys(orderInfo, callback);
                  orderInfo.openCloseInd = OpenCloseField.findOpenCloseMode(contract2.getExchange());
                }
            }		
		}
		// After trimming, the volume field must hold an integer, or NumberFormatException is
		// thrown.
		orderInfo.orderLots = Integer.parseInt(input.volumeField.getText().trim());
		// A single-leg order copies the order lots onto its leg, with ticks set to 1.
		if (orderInfo.legInfo.length == 1) {
		  orderInfo.legInfo[0].legLots = orderInfo.orderLots;
		  orderInfo.legInfo[0].ticks = 1;
		}
		orderInfo.setLimitPrice(input.price);
		orderInfo.orderDestination = input.getStatusBar().getDestinationName();
		applyOrderFields(lots);
		return orderInfo;
	}

	protected abstract void applyOrderFields(int lots);
}
