package app.ui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.obvevex.ostp.frontend.OrderHolder;

/**
 * Drag and drop of orders: exports the orders selected in the source and hands orders dropped
 * onto the component to the receiver.
 */
public final class OrderTransferHandler extends TransferHandler {
	private static final long serialVersionUID = 1L;

	private static final Logger log = LoggerFactory.getLogger(OrderTransferHandler.class);

	/**
	 * Orders dragged within the application, handed on as they are (not serialized).
	 */
	static final DataFlavor ORDER_FLAVOR = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=\"" + OrderNode[].class.getName() + "\"", "Orders");

	private final OrderSource source;
	private final OrderReceiver receiver;

	public OrderTransferHandler(final OrderSource source, final OrderReceiver receiver) {
		AppUtils.requireNonNull(source);
		AppUtils.requireNonNull(receiver);
		this.source = source;
		this.receiver = receiver;
	}

	@Override
	public int getSourceActions(final JComponent c) {
		// The source keeps its orders; only the receiver acts on the drop.
		return COPY;
	}

	@Override
	protected Transferable createTransferable(final JComponent c) {
		// getOrders follows clicks only; a single row is taken from the live selection
		final OrderHolder holder = source.getSelectedHolder();
		// With no selected holder this falls back to getOrders even when only one row may be
		// selected.
		final OrderNode[] orders = source.isMultiSelection() || holder == null ? source.getOrders() : new OrderNode[] { holder.getOrder() };
		// A null Transferable tells Swing there is nothing to drag, so an empty selection starts
		// no drag.
		return Values.isNotEmpty(orders) ? new OrderTransferable(orders) : null;
	}

	@Override
	public boolean canImport(final TransferSupport support) {
		// Only the flavor is checked, so any drop carrying orders from within this JVM is
		// accepted, whatever its source component.
		return support.isDataFlavorSupported(ORDER_FLAVOR);
	}

	@Override
	public boolean importData(final TransferSupport support) {
		if (!canImport(support)) {
			return false;
		}
		try {
			receiver.receive((OrderNode[]) support.getTransferable().getTransferData(ORDER_FLAVOR));
			return true;
		} catch (UnsupportedFlavorException | IOException e) {
			// A failed read is logged and reported as a refused drop; the receiver is not called.
			log.error(e.getMessage(), e);
			return false;
		}
	}

	/**
	 * The dragged orders.
	 */
	private static final class OrderTransferable implements Transferable {
		private final OrderNode[] orders;

		OrderTransferable(final OrderNode[] orders) {
			this.orders = orders;
		}

		@Override
		public DataFlavor[] getTransferDataFlavors() {
			return new DataFlavor[] {ORDER_FLAVOR};
		}

		@Override
		public boolean isDataFlavorSupported(final DataFlavor flavor) {
			return ORDER_FLAVOR.equals(flavor);
		}

		@Override
		public Object getTransferData(final DataFlavor flavor) throws UnsupportedFlavorException {
			if (!isDataFlavorSupported(flavor)) {
				throw new UnsupportedFlavorException(flavor);
			}
			// The stored array itself is returned, so the receiver gets the very array the source
			// produced.
			return orders;
		}
	}
}
