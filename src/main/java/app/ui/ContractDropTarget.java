/*
 * Installs a drop target with one listener that forwards drag events to a DropCallback. Also
 * provides a shared helper that turns a transfer's contract-flavor payload into loaded Contract
 * objects. The listener uses the helper on drop, and ContractTransferHandler uses it on import.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTarget;
import java.util.Map;
import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContractDropTarget extends DropTarget {

	private static final long serialVersionUID = 1L;

	/**
	 * Shared with ContractDropListener, which logs its hover errors here.
	 */
	static final Logger LOG = LoggerFactory.getLogger(ContractDropTarget.class);
	
	/**
	 * A failure to register the listener is logged rather than thrown out of the constructor.
	 */
	public ContractDropTarget( DropCallback callback ) {
		try {
			addDropTargetListener( new ContractDropListener(this, callback));
		} catch (TooManyListenersException e) {
			LOG.error("Too many listeners : ", e);
		} 
	}
	
	public static Contract[ ] extractContracts(final Transferable t) {
		if (t.isDataFlavorSupported(ContractTransferable.CONTRACT_FLAVOR)) {
			try {
				GLContract[] contracts;
				
				// A Map payload carries its contracts as keys; any other payload is cast as a
				// GLContract array.
				if ( t.getTransferData(ContractTransferable.CONTRACT_FLAVOR) instanceof Map) {
					Map drag = (Map) t.getTransferData(ContractTransferable.CONTRACT_FLAVOR);
					
					contracts = (GLContract[]) drag.keySet().stream().toArray(k -> new GLContract[k]);
				} else {
					contracts = (GLContract[]) t.getTransferData(ContractTransferable.CONTRACT_FLAVOR);
				}
			
				// Raw contracts are resolved into Contract objects through the shared contract
				// loader.
				return StaticDataProviderHolder.getInstance().getContractLoader().getContracts(contracts);
			} catch (Exception ex) {
				LOG.error("Error getting DataFlavor : ", ex);
			}
		}

		// An unsupported flavor, or any exception while reading or resolving, ends here with an
		// empty array.
		return new Contract[] { };
	}
}
