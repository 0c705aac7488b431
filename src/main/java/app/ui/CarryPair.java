package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.MarketLicsym;
import com.syvaren.dictionary.util.ObvevexExchange;

/**
 * An LME contract picked in the contract selector: its code, whether it is a single prompt or a
 * carry, and for a carry the two prompts it is made of.
 */
public final class CarryPair {

	private final String code;
	private final ContractNodeType type;
	/**
	 * Null for a single prompt; for a carry, the front then the back prompt.
	 */
	private final CarryPair[] children;

	/**
	 * @param code the LME code, e.g. "CUS..." for a prompt or "CUCS...-R3M" for a carry
	 * @param type single prompt or carry
	 * @param children the front and back prompts of a carry, null for a single prompt
	 */
	public CarryPair(final String code, final ContractNodeType type, final CarryPair[] children) {
		this.code = code;
		this.type = type;
		// The array is kept as given and not copied.
		this.children = children;
	}

	public final ContractNodeType getType() {
		return type;
	}

	public final CarryPair[] getChildren() {
		// Returns the stored array itself, so changes made by the caller show here.
		return children;
	}

	/**
	 * The LME contract with this code as its mnemonic: a strategy contract for a carry, a future
	 * otherwise.
	 */
	public final GLContract toContract() {
		// Only CARRY maps to STRATEGY; every other type gives FUTURE.
		final MarketLicsym market = type == ContractNodeType.CARRY ? MarketLicsym.STRATEGY : MarketLicsym.FUTURE;
		// The code is passed as the mnemonic and the exchange is always LME.
		return GLContract.parseGLContract(
				new int[] { ObvevexExchange.LME.getExchangeLicsym().getValue(), -1, market.getValue(), -1 }, code);
	}
}
