/*
 * Dialog for choosing which parent order receives a set of manual fills. It lists only the
 * order-view rows that ParentOrderMatcher accepts: same contract and side as the first fill, and
 * enough unfilled lots for all fills. One row can be selected. The Select button or a double-click
 * closes the dialog with SELECT and applies every fill to the chosen order.
 */
package app.ui;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.FilterList;
import ca.odell.glazedlists.matchers.Matcher;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.FillInfo;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.ListSelectionModel;

public final class ManualFillParentDialog extends ViewerPanel {
	private static final long serialVersionUID = -6960741172179099453L;

	/**
	 * Held until a parent is chosen; each entry is cast to FillInfo.
	 */
	private final List fills;

	public ManualFillParentDialog(String clientName, String accountName, List fills) {
		super(filterParents(fills), "Select Parent order for manual fill", new String[] {
				"Select",
		});

		this.fills = fills;
		getOrderTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getOrderTable().addMouseListener(new ManualFillDoubleClickListener(this));

		final ManualFillOptionsPanel options;
		options = new ManualFillOptionsPanel(this,
		          getOrderTable(),
				((FillInfo) fills.get(0)).getBuySell(),
				sumLots(fills),
		        clientName, accountName);
		add(options, BorderLayout.NORTH);
	}

	private static FilterList filterParents(List fills) {
		final EventList eventList = ContextHolder.getContext().getTableModel().getSession().getOrderView();
		// An empty fills list fails here with IndexOutOfBoundsException, so callers must pass at
		// least one fill.
		final BuySell buySell = ((FillInfo) fills.get(0)).getBuySell();
		final GLContract contract = ((FillInfo) fills.get(0)).getGlContract();
		final Matcher matcher = new ParentOrderMatcher(contract, buySell, fills);
		// The read lock covers creating the FilterList over the shared order view; the list it
		// returns stays a live filtered view of that order view.
		AppUtils.lockForRead(eventList);
		try {
			return (new FilterList(eventList, matcher));
		} finally {
			AppUtils.unlockForRead(eventList);
		}
	}

	/**
	 * Adds the lots of every fill: fills of 3, 5 and 2 lots give 10. ParentOrderMatcher also uses
	 * it to size the lots needed.
	 */
	static int sumLots(List fills)
	{
		int sum = 0;
		for (Iterator i = fills.iterator(); i.hasNext();)
			sum += ((FillInfo) i.next()).getLots();
		return sum;
	}

	@Override
	public final boolean isDisplayEnabled() {
		return false;
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		final String cmd = event.getActionCommand();
		if (Values.equalsNullSafe(cmd, "Select")) {
			selectParent();
		}
	}

	final void selectParent() {
		final List rows = getSelectedOrders();
		// With no selection, nothing happens and the dialog stays open.
		if (Values.isNotEmpty(rows)) {
			// The dialog is finished before the fills are applied; only the first selected row is
			// used, and single-selection mode allows no other.
			finish(ViewerResult.SELECT);
			final FillInfo[] fillsArr = (FillInfo[])fills.toArray(new FillInfo[fills.size()]);
			ContextHolder.getContext().applyFills((OrderNode) rows.get(0), fillsArr);
		}
	}

}
