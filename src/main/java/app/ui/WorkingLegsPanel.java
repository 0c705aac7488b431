/*
 * Adds a filter bar to a child-order table. A Working box toggles the table filter's open-orders
 * filter. For strategy contracts, one box per leg adds or removes a filter on that leg's contract.
 * legBoxes maps each leg box to its contract so itemStateChanged can find what to filter.
 * ClearLegsListener reads the Working box and legBoxes to untick them all.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLeg;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;

public final class WorkingLegsPanel extends JPanel implements ItemListener {
	private static final long serialVersionUID = 1L;
	private final String title;

	private final OrderBookTable ordersTarget;

	final JCheckBox workingBox;
    /**
     * Keys are leg check boxes and values are the GLContract of that leg; the map stays empty for
     * non-strategy contracts.
     */
    final Map legBoxes = new HashMap();

	public WorkingLegsPanel(OrderBookTable target, OrderNode order, boolean showCheckboxes) {
		ordersTarget = target;
		// Child orders are shown and the status toggles reset first, so filters left from earlier
		// use do not carry over into this view.
		ordersTarget.getOrderFilter().enableShowSubOrders();
		ordersTarget.getOrderFilter().ignoreStatusFilters();
		setLayout(new BorderLayout());

		this.title = order.getBuySell().getLongName() + ", Quantity = " + order.getOrderLots() + ", Contract = " + order.getContractSource().getDisplayName();
		final JPanel box = UiResources.createHorizontalPanel(false);

		final JLabel label = new JLabel(title);
		box.add(Box.createRigidArea(UiResources.gapSmall));
		box.add(label);
		box.add(Box.createRigidArea(UiResources.gapMedium));

		workingBox = MatchPanel.addCheckBox("Working", "Working", box, this);
		// Passing true fires itemStateChanged, which enables the open filter at once; passing
		// false fires nothing, since the box starts unticked.
		workingBox.setSelected(showCheckboxes);

		box.add(Box.createGlue());

		Contract contract = order.getContractSource();
		if ( contract instanceof ContractStrategy ) {
			GLContractInfoLeg[] glContractInfoLegs = contract.getContractInfo().getGlContractInfoLegs();
			// Legs are paired with the leg infos by index, so this array must be at least as long.
			// For index 0 the box label begins "Leg 1 [".
			Contract[] legs = ((ContractStrategy)contract).isAbsoluteLimitSet();
			for(int i=0; i<glContractInfoLegs.length; i++) {
				final int leg = i+1;
				final GLContractInfoLeg legInfo = glContractInfoLegs[i];
				final Contract legContract = legs[i];
				final String command = "Leg " + leg + " [ " + legInfo.getBuySell().getShortName() + " - " + legContract.getDisplayName() + " ]";
                legBoxes.put(MatchPanel.addCheckBox(command, command, box, this), legContract.getGlContract());
			}
		}
		
		JButton b = new JButton("Clear");
		b.addActionListener(new ClearLegsListener(this));
		box.add(b);

		add(box, BorderLayout.BEFORE_LINE_BEGINS);
		setBorder(new CompoundBorder(UiResources.hairlineBorder, UiResources.etchedBorder));
	}

	public final void itemStateChanged(final ItemEvent e) {
		final Object source = e.getSource();
		final int state = e.getStateChange();

		if (source == workingBox && state == ItemEvent.DESELECTED) {
			ordersTarget.getOrderFilter().disableOpenFilter();
			ordersTarget.getOrderFilter().fireChange();
		} else if (source == workingBox && e.getStateChange() == ItemEvent.SELECTED) {
			ordersTarget.getOrderFilter().enableOpenFilter();
		} else if (source instanceof JCheckBox) {
			if (state == ItemEvent.DESELECTED) {
				final GLContract leg = getLegContract((JCheckBox) source);

				ordersTarget.getOrderFilter().removeLegFilter(leg);
			} else if (e.getStateChange() == ItemEvent.SELECTED) {
				final GLContract leg = getLegContract((JCheckBox) source);

				ordersTarget.getOrderFilter().addLegFilter(leg);
			}
		}
	}

	private GLContract getLegContract(JCheckBox box) {
		return (GLContract)legBoxes.get(box);
	}
}
