package app.ui;

import com.obvevex.ostp.clientserver.order.TradeType;

import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

// Panel - shows filters for different types of spreads
public final class TradeTypeFilter2 extends JPanel {

	/**
	 * The STD label is fixed text because it stands for TT_NONE in isTypeSelected. The other
	 * labels use the trade type codes.
	 */
	private static final long serialVersionUID = 1;

	private JCheckBox stdBox = new JCheckBox("STD");
	private JCheckBox calendarBox = new JCheckBox(TradeType.TT_CALENDAR.getCode());
	private JCheckBox butterflyBox = new JCheckBox(TradeType.TT_FUTURE_BUTTERFLY.getCode());
	private JCheckBox condorBox = new JCheckBox(TradeType.TT_CONDOR.getCode());
	private JCheckBox carryBox = new JCheckBox(TradeType.TT_CARRY.getCode());

	public TradeTypeFilter2() {
		super();
		setLayout(new GridLayout(1, 0));

		this.add(this.stdBox);
		this.add(this.calendarBox);
		this.add(this.butterflyBox);
		this.add(this.condorBox);
		this.add(this.carryBox);
		// The constructor adds all five boxes, and this call then rebuilds the panel with only the
		// STD box. A new panel therefore shows just STD until a set is given.
		updateAvailableTypes(null, false);
	}

	// add an action listener to each checkbox, so state changes are reported
	public final void addSelectionListener(ActionListener al) {
		// Swing does not drop duplicate listeners, so registering the same listener twice makes it
		// fire twice for each box.
		this.stdBox.addActionListener(al);
		this.calendarBox.addActionListener(al);
		this.butterflyBox.addActionListener(al);
		this.condorBox.addActionListener(al);
		this.carryBox.addActionListener(al);
	}

	// return true if the given trade type is selected
	public final boolean isTypeSelected(TradeType type) {
		boolean rc = false;

		// TT_NONE maps to the STD box, and any type not listed here gives false. A box removed
		// from the panel keeps its selection, so a hidden type can still report true.
		if (type.equals(TradeType.TT_NONE)) {
			rc = this.stdBox.isSelected();
		} else if (type.equals(TradeType.TT_CALENDAR)) {
			rc = this.calendarBox.isSelected();
		} else if (type.equals(TradeType.TT_FUTURE_BUTTERFLY)) {
			rc = this.butterflyBox.isSelected();
		} else if (type.equals(TradeType.TT_CONDOR)) {
			rc = this.condorBox.isSelected();
		} else if (type.equals(TradeType.TT_CARRY)) {
			rc = this.carryBox.isSelected();
		}

		return rc;
	}

	public final void setStdSelected(boolean val) {
		this.stdBox.setSelected(val);
	}

	public final void setCalendarSelected(boolean val) {
		this.calendarBox.setSelected(val);
	}

	public final void setButterflySelected(boolean val) {
		this.butterflyBox.setSelected(val);
	}

	public final void setCondorSelected(boolean val) {
		this.condorBox.setSelected(val);
	}

	public final void setCarrySelected(boolean val) {
		this.carryBox.setSelected(val);
	}

	// shows the standard checkbox plus one checkbox per trade type in the set
	public final void setAvailableTypes(Set<TradeType> types) {
		// A null or empty set leaves the STD box alone.
		updateAvailableTypes(types, false);
	}

	// shows the standard checkbox plus one checkbox per trade type in the set
	public final void updateAvailableTypes(Set<TradeType> synSet, boolean enableSTD) {
		// Rebuilding from scratch keeps the order STD, calendar, butterfly, condor, carry,
		// whatever order the set iterates in. A null or empty set leaves only STD.
		this.removeAll();

		this.add(this.stdBox);

		if ((synSet != null) && synSet.contains(TradeType.TT_CALENDAR)) {
			this.add(this.calendarBox);
		}
		if ((synSet != null) && synSet.contains(TradeType.TT_FUTURE_BUTTERFLY)) {
			this.add(this.butterflyBox);
		}
		if ((synSet != null) && synSet.contains(TradeType.TT_CONDOR)) {
			this.add(this.condorBox);
		}
		if ((synSet != null) && synSet.contains(TradeType.TT_CARRY)) {
			this.add(this.carryBox);
		}

		this.stdBox.setEnabled(true);
	}

}
