/*
 * Tree node labelled UDI Folders whose children are FolderNodes built from the UDI folders stored
 * on the static data server.
 */
package app.ui;

import com.syvaren.glwebtrader.contractselector.filter.FilterTreeModel;
import com.obvevex.ostp.server.cache.glcontract.UDIFolder;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class UdiFolderProvider extends ContractTreeNode {

	private static final long serialVersionUID = -3722239050288188368L;

	private final TreeContext context;
	 
	public UdiFolderProvider(final TreeContext context) {
		super("UDI Folders", context);
		this.context = context;
	}

	@Override
	public final Collection loadChildren(final ContractTreeNode root) {
		final List ci = new ArrayList();
		try {
			UDIFolder[] folders;
			// The server is asked once per load; an empty result, as judged by Values.isNotEmpty,
			// leaves no children, and each folder becomes one provider made through the
			// controller's factory.
			if (Values.isNotEmpty(folders = context.getClientContext().getStaticDataServer().getStoredUDIFolders())) {
				for (UDIFolder uf : folders) {
					ci.add(controller.getProviderFactory().createFolderProvider(uf.getFolderName(), uf.getContractDetailsFolder()));
				}
			}
		} catch (RemoteException e) {
			// A RemoteException is logged and the list built so far is returned, empty if the
			// server call itself failed.
			LOG.error(e.getMessage());
		}
		return ci;
	}
	
	@Override
	public final String getLabel(final ContractSpec contract) {
		// A ContractSpec using this node as its formatter shows as an empty string.
		return "";
	}
	
	@Override
	public final void visit(final FilterTreeModel model) {
		model.visit(this);
	}
	
	@Override
	public final void select(final Contract c) {
		
	}
	
}
