/*
 * Factory for child tree nodes: ExchangeNode and ExchangeNode2 from a ContractSpec, and FolderNode
 * from a folder name and its ContractDetailsFolder array.
 */
package app.ui;

import com.obvevex.ostp.server.cache.glcontract.ContractDetailsFolder;

public interface ContractProviderFactory {

	ExchangeNode createInstrumentProvider(ContractSpec exchange);
	
	ExchangeNode2 createContractProvider(ContractSpec leaf);
	
	FolderNode createFolderProvider(String folderName, ContractDetailsFolder[] folders);
	
}
