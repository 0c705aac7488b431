/*
 * Base for contract selectors built on one TreeContext: the constructor creates an ExchangeNode3,
 * a FavouritesNode and, only when the context reports UDI folders, a UdiFolderProvider, and three
 * getters hand these roots out. The class is also the factory its tree nodes call to build
 * ExchangeNode, ExchangeNode2 and FolderNode children, each given the same context. Instrument
 * searches and history loading are forwarded to that context.
 */
package app.ui;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.GlazedLists;

import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;
import com.obvevex.ostp.server.cache.glcontract.ContractDetailsFolder;

import java.util.List;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public abstract class AbstractDictionarySelector implements InstrumentSource, ContractProviderFactory {

	private ContractTreeNode primaryProvider;
	private ContractTreeNode secondaryProvider;
	private ContractTreeNode tdProvider;
	protected TreeContext context;
	private final EventList results;
	
	public AbstractDictionarySelector(final TreeContext context) {
		super();
		this.context = context;
		// Wrapped so the list can be read and written from more than one thread; getOrders returns
		// this same instance.
		results = GlazedLists.threadSafeList(new BasicEventList());
		primaryProvider = new ExchangeNode3(this.context);
		secondaryProvider = new FavouritesNode(this.context);
		if (this.context.isUdiFoldersAvailable()) {
			tdProvider = new UdiFolderProvider(this.context);
		}
	}
	
	@Override
	public final ContractTreeNode getInstruments() {
		return primaryProvider;
	}
	
	@Override
	public final ContractTreeNode getHistory() {
		// Null when the context had no UDI folders at construction time.
		return tdProvider;
	}
	
	@Override
	public final ContractTreeNode getSelection() {
		return secondaryProvider;
	}
	
	@Override
	public final SLCInstrumentInfo[] findInstruments(final String pattern) {
		return context.findInstruments(pattern);
	}

	@Override
	public final ExchangeNode createInstrumentProvider(final ContractSpec exchange) {
		return new ExchangeNode(exchange, context);
	}
	
	@Override
	public final ExchangeNode2 createContractProvider(final ContractSpec leaf) {
		return new ExchangeNode2(leaf, context);
	}
	
	@Override
	public final FolderNode createFolderProvider(final String folderName, final ContractDetailsFolder[] folders) {
		return new FolderNode(folderName, context, folders);
	}
	
	@Override
	public final EventList getOrders() {
		return results;
	}

	protected final void publish(final List ci) {
		// A null list loads no history; a non-null list goes to the context with this selector
		// attached.
		if (ci != null) {
			context.loadHistory(ci, this);
		}
	}
	
	@Override
	public final String describe(final Contract ci,
			final UpdateHistory history) {
		return history.formatUpdate(ci);
	}
	
}
