package app.ui;

import com.syvaren.dictionary.util.GLContract;

public final class CreateMarketEvent extends OrderEvent {

	private final GLContract contract;

	private final String symbol;

	private final String errorMessage;

	/**
	 * Constructs a CreateMarketEvent object
	 *
	 * @param contract     the contract of the market
	 * @param symbol       the symbol of the market
	 * @param errorMessage the reject text, or null on success
	 */
	public CreateMarketEvent(GLContract contract, String symbol, String errorMessage) {
		// The symbol must hold visible text, while errorMessage may be null; a null message means
		// success.
		AppUtils.requireNonNull(contract);
		AppUtils.requireVisibleText(symbol);

		this.contract = contract;
		this.symbol = symbol;
		this.errorMessage = errorMessage;
	}

	public final boolean isSuccess() {
		return errorMessage == null;
	}

	public final GLContract getContract() {
		return contract;
	}

	public final String getSymbol() {
		return symbol;
	}

	public final String getError() {
		return errorMessage;
	}

	/**
	 * @return a short human friendly description of this message
	 */
	public final String describe() {
		// The contract is checked non-null on construction, so the suffix is always added in
		// practice.
		final String suffix = contract == null ? "" : (" - " + contract);
		final String message;
		if (isSuccess()) {
			message = "Create Market Successful" + suffix;
		} else {
			message = "Create Market request un-successful" + suffix;
		}

		return message;
	}

	@Override
	public final void accept(EventVisitor visitor) {
		visitor.visit(this);
	}
}
