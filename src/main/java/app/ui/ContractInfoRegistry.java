package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;
import com.syvaren.dictionary.util.ExchangeLicsymMapping;
import com.syvaren.dictionary.util.GLContract;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * See {@link ContractInfoBuilder#buildContractInfo}.
 */
public final class ContractInfoRegistry {

	/**
	 * Maps each licsym to its single builder.
	 */
	private final Map builders = new HashMap();

	/*
	 * CONSTRUCTOR
	 */

	public ContractInfoRegistry() {
		// Explicit builders must be registered before the default loop below, which only fills
		// licsyms still missing.
		this.register(new BdmContractInfoBuilder());
		this.register(new OedxExchange());
		this.register(new OseomExchange());
		this.register(new NseCdExchange());
		this.register(new NseExchange());
		this.register(new MefExchange());
		this.register(new LmeeExchange());
		this.register(new LifusExchange());
		this.register(new KospiExchange());
		this.register(new JgbExchange());
		this.register(new IpeExchange());
		this.register(new IdemExchange());
		this.register(new HkfeExchange());
		this.register(new ElpadExchange());
		this.register(new EllidExchange());
		this.register(new ElbrdExchange());
		this.register(new ElamdExchange());
		this.register(new EcbotExchange());
		this.register(new DtbExchange());
		this.register(new CmeExchange());
		this.register(new BmfContractInfoBuilder());
		this.register(new SfeExchange());
		this.register(new SgxqtExchange());
		this.register(new ShfeExchange());
		this.register(new SomxExchange());
		this.register(new TaifxExchange());
		this.register(new TdexpExchange());
		this.register(new TfexExchange());
		this.register(new TiffcExchange());
		this.register(new TocomExchange());
		// Any licsym without an explicit builder gets a generic one, so every licsym except NONE
		// has a builder.
		this.register(new WseExchange());

		// default contract info (for exchanges without individual builders)
		Arrays.stream(ExchangeLicsym.values()) //
				.filter(e -> e != ExchangeLicsym.NONE) //
				.filter(e -> !this.builders.containsKey(e)) //
				.map(e -> new LicsymExchange(e)) //
				.forEach(this::register);
	}

	/*
	 * INNER FUNCTIONS
	 */

	private void register(final ContractInfoBuilder contractBuilder) {
		// validate
		ExchangeLicsym licsym = contractBuilder.getExchange();
		// Every licsym must map to at least one exchange, otherwise construction of the registry
		// fails.
		if (ExchangeLicsymMapping.hasExchanges(licsym) == false) {
			throw new IllegalArgumentException("exchange not mapped: " + licsym);
		}

		// we require the exchange to not be mapped previously
		ContractInfoBuilder previous = (ContractInfoBuilder) this.builders.put(licsym, contractBuilder);
		if (previous != null) {
			throw new IllegalArgumentException("already added: " + licsym);
		}
	}

	/**
	 * Create and return a contract representation for the given {@code msg}.
	 *
	 * @param decodedMessage - message to read contract info from
	 * @return the contract info built by the exchange's builder, {@code null} if
	 *         it could not be built
	 */
	public final GLContractInfo buildContractInfo(final V5DecodedMessage decodedMessage) {
		// read the exchange for the contract
		GLContract contract = AppUtils.readContractAt(decodedMessage.getFirstField(), 2426);
		// The licsym comes from the contract embedded at field 2426 of the first record.
		ExchangeLicsym licsym = contract.getExchangeLicsym();

		// get builder for this exchange
		ContractInfoBuilder builder = (ContractInfoBuilder) this.builders.get(licsym);
		// Fails for an unregistered licsym, which after construction only NONE can be.
		AppUtils.requireNonNullWithMessage(builder, "invalid exchange: " + licsym);

		// create contract with builder
		return builder.buildContractInfo(decodedMessage);
	}

}
