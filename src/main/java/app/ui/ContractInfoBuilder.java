package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;

/**
 * One implementation per licsym; the registry rejects a second builder for the same licsym.
 */
public interface ContractInfoBuilder {

	/**
	 * @return exchange related to this builder
	 */
	public ExchangeLicsym getExchange();

	/**
	 * Create contracts for a snapshot or event for ValdiFix.
	 * 
	 * @param decodedMessage - message to read contract info from
	 * @return new contract instance
	 */
	public GLContractInfo buildContractInfo(V5DecodedMessage decodedMessage);
}
