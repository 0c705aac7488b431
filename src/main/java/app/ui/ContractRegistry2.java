/*
 * Caches Contract objects by integer contract id in a concurrent map and builds missing ones from
 * GLContractInfoArchive data through ContractFactory. The factory gets a lookup that resolves each
 * leg by its leg contract id against this same cache, so a leg already registered is shared with
 * every strategy built on it.
 */
package app.ui;

import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoArchive;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLeg;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLegArchive;

import java.rmi.RemoteException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContractRegistry2 {
	
	private final Map contractsById;
	private static final Logger logger;
	private static final boolean debugEnabled;

	static {
		debugEnabled = (logger = LoggerFactory.getLogger(ContractRegistry2.class)).isDebugEnabled();
	}

	public ContractRegistry2() {
		this.contractsById = new ConcurrentHashMap();
	}

	public final Contract getContract(int id) {
		return (Contract) this.contractsById.get(id);
	}

	public final Contract getOrCreateContract(GLContractInfoArchive info) throws RemoteException {
		AppUtils.requireNonNull(info);
		Contract temp;
		int contractId;
		ContractLookup2 legResolver;
		Contract contract;
		if (this.contractsById.containsKey(contractId = info.getContractId())) {
			return (Contract) this.contractsById.get(contractId);
		}
		// The lookup reads the cache when the factory calls it, so a leg whose id is not yet
		// stored resolves to null.
		legResolver = new ContractLookup2() {
			public Contract getContract(GLContractInfoLeg leg) {
				GLContractInfoLegArchive legArchive = (GLContractInfoLegArchive)leg;
				ContractRegistry2 registry = ContractRegistry2.this;
				return registry.getContract(legArchive.getLegContractId());
			}
		};
		// A null result is logged and not cached, so a later call with the same info runs the
		// factory again.
		if ((contract = ContractFactory.create(info, legResolver)) == null) {
			logger.warn(new StringBuilder().append("could not create contract: ").append(contractId).toString());
			temp = null;
		} else {
			if (debugEnabled) {
				logger.debug(new StringBuilder().append("new contract created: ").append(contractId).toString());
			}
			this.contractsById.put(contractId, contract);
			temp = contract;
		}
		return temp;
	}

}
