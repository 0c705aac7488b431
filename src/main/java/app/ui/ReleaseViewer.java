/*
 * Shows the orders that ReleasableMatcher accepts from a master list, and releases either the
 * selected rows or every shown row after a Yes/No confirmation. Each release runs as a ReleaseTask
 * on a single background thread. The tasks therefore run one at a time in list order, and the
 * event thread does not wait for them.
 */
package app.ui;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.FilterList;

import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReleaseViewer extends ViewerPanel {
	private static final long serialVersionUID = 1L;
	final static Logger log = LoggerFactory.getLogger(ReleaseViewer.class);
	private static final String[] actions = new String[] { "Release Selected", "Release ALL" };
	/**
	 * Each viewer has its own executor; its single worker keeps releases in order and lets each
	 * task's delay space them out.
	 */
	private final Executor executor = Executors.newSingleThreadExecutor();
	
	public ReleaseViewer(EventList masterOrders) {
		super(createFilteredList(masterOrders), "Release Viewer", actions);

	}

	private static FilterList createFilteredList(EventList list ) {
		AppUtils.lockForRead(list);
		try {
			return new FilterList(list, new ReleasableMatcher());
		} finally {
			AppUtils.unlockForRead(list);
		}
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		String action = ae.getActionCommand();
		if ( Values.equalsNullSafe(action, "Release Selected")) {
			List orders = getSelectedOrders();
			if ( Values.isNotEmpty( orders )) {
				if ( AppUtils.confirmYesNo (this, "Release Confirmation", "Release Selected Orders?", "Release")) {
					releaseOrders(orders);
				}
			}
		} else if ( Values.equalsNullSafe(action, "Release ALL")) {
			List orders = getAllOrders();
			if ( Values.isNotEmpty( orders )) {
				if ( AppUtils.confirmYesNo (this, "Release Confirmation", "Release All Orders?", "Release")) {
					releaseOrders(orders);
				}
			}
		}
	}

	private void releaseOrders(List orders) {
		if ( Values.isNotEmpty( orders )) {
			Iterator it = orders.iterator();
			while (it.hasNext()) {
				OrderNode node = (OrderNode)it.next();
				// Release state is checked again when the task is submitted, after the
				// confirmation dialog, and orders that no longer allow release are skipped.
				if ( node.canRelease()) {
					executor.execute(new ReleaseTask(this, node));
				}
			}
		}
	}
}
