/*
 * Relays drag-and-drop events to a DropCallback. While hovering, a contract-flavor payload that is
 * a Map is passed to the callback as it is. Any other payload clears the reported map and turns
 * the dragging flag on. On drop, a Map payload's values go to listDropped as a list; any other
 * payload first ends dragging, then is resolved into contracts through
 * ContractDropTarget.extractContracts. Leaving the target turns dragging off.
 */
package app.ui;

import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

final class ContractDropListener extends DropTargetAdapter {
	/**
	 * Receives every relayed event; the target passed to the constructor is not kept.
	 */
	private DropCallback callback;

	ContractDropListener(ContractDropTarget target, DropCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void drop(final DropTargetDropEvent event) {
		try {
			
			// A Map payload counts as a list drop: only its values are handed on, and the dragging
			// flag is not touched on this path.
			if ( event.getTransferable().getTransferData(ContractTransferable.CONTRACT_FLAVOR) instanceof Map) {
				ArrayList list = new ArrayList(( (Map) event.getTransferable().getTransferData(ContractTransferable.CONTRACT_FLAVOR)).values());
				
				callback.listDropped(list);
				
				return;
			}
			
			// Dragging is switched off before the contracts are delivered, so the callback sees a
			// finished drag when contractsDropped runs.
			callback.setDragging(false);
			callback.contractsDropped(ContractDropTarget.extractContracts(event.getTransferable()));
			
			return;
		} catch (UnsupportedFlavorException e) {

		} catch (IOException e) {
		}
	}

	@Override
	public final void dragOver(final DropTargetDragEvent event) {
		try {
			// The payload is read again on every hover event, so the callback always sees the map
			// currently being dragged.
			if ( event.getTransferable().getTransferData(ContractTransferable.CONTRACT_FLAVOR) instanceof Map) {
				callback.draggedContracts((Map) event.getTransferable().getTransferData(ContractTransferable.CONTRACT_FLAVOR));
				
				return;
			}
			// A payload that is not a Map clears any map reported earlier before dragging is
			// flagged.
			callback.draggedContracts( (Map) null);
			callback.setDragging(true);
		} catch ( final UnsupportedFlavorException e ) {
			ContractDropTarget.LOG.error("Error : ", e);
		} catch ( final IOException e ) {
			ContractDropTarget.LOG.error("Error : ", e);
		}
	}

	@Override
	public final void dragExit( final DropTargetEvent event ) {
		callback.setDragging(false);
	}

}
