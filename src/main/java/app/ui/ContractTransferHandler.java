/*
 * Swing transfer handler that exports a component's contracts as a copy-only ContractTransferable.
 * When a DropCallback is present, it also accepts contract-flavor imports and delivers the
 * extracted contracts to that callback. Without a callback, the component can still start drags
 * but refuses every import.
 */
package app.ui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public class ContractTransferHandler extends TransferHandler {
	private static final long serialVersionUID = 1L;
	private final ContractSource source;
	private final DropCallback callback;

	public ContractTransferHandler(final ContractSource source, final DropCallback callback ) {
		AppUtils.requireNonNull(source);
		this.source = source;
		this.callback = callback;
	}

	@Override
	public boolean canImport( final JComponent c, final DataFlavor[] flavors ) {

		// Import is offered only when there is a callback and the contract flavor is among the
		// flavors on offer.
		if (callback!=null && Arrays.asList(flavors).contains(ContractTransferable.CONTRACT_FLAVOR ) ) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean importData(final TransferSupport support) {
		if (callback!=null) {
			// Contracts are resolved through the same helper the drop listener uses.
			callback.contractsDropped(ContractDropTarget.extractContracts(support.getTransferable()));
			return true;
		} else {
			return false;
		}
	}


	@Override
	protected Transferable createTransferable( final JComponent c ) {
		// The source is asked for its contracts when each drag starts, not when the handler is
		// built.
		return new ContractTransferable(source.getContracts());
	}

	@Override
	public int getSourceActions( final JComponent c ) {
		return COPY;
	}
}
