/*
 * Forwards resolved legs to a handler. dispatch hands the stored ValueVisitor to the resolver,
 * casts the result to LegSource and passes its messages to the OrderBatchHandler.
 */
package app.ui;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;

public final class ResultDispatcher implements ResultListener {
	private OrderBatchHandler listener;
	private ValueVisitor source;

	public final void setSource(ValueVisitor source) {
		AppUtils.requireNonNull(source);
		this.source = source;
	}

	public final void setListener(OrderBatchHandler listener) {
		AppUtils.requireNonNull(listener);
		this.listener = listener;
	}

	@Override
	public final void dispatch(ExchangeResolver exchangeResolver) {
		AppUtils.requireNonNull(exchangeResolver);
		LegSource legSource = (LegSource)exchangeResolver.resolve(this.source);
		AppUtils.requireNonNull(legSource);
		V5DecodedMessage[] v5DecodedMessages = legSource.getLegs();
		// If setListener was never called, listener is null here and this throws
		// NullPointerException.
		listener.handle(v5DecodedMessages);
	}
}
