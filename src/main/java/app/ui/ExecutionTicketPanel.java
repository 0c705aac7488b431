/*
 * Builds the execution ticket for an order: a header describing the order, one LegPanel per leg in
 * a horizontally scrolling area, and a row of action buttons. The panel holds the state that the
 * package's listeners reach into, which is the order context and the legs list. Legs work in two
 * modes. With no fills tabled, each leg's volume and price inputs form a single execution. Once
 * the first leg's table has fills, group mode is on and the tabled rows are used instead.
 * rebalanceLegs keeps volumes in proportion across legs, validateFills and validateLegs check
 * input, and sendFills passes fills to OrderActions.hasFills and then clears inputs and tables.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.FillInfo;
import com.obvevex.ostp.clientserver.settings.Settings;
import com.obvevex.ostp.frontend.viewers.executions2.settings.ExecutionTicketSettings;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

import org.slf4j.LoggerFactory;

/*
 * Panel displayed for managing OrderNode executions.
 */
public class ExecutionTicketPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	private final JButton sendButton;
	private final JButton addButton;
	private final JButton deleteButton;
	private final JButton amendButton;
	private final JButton clearButton;
	private final JButton helpButton;
	/**
	 * The order being executed, read directly by the listeners in this package.
	 */
	final OrderNode context;
	/**
	 * LegPanels in leg-number order, so legs.get(n - 1) is leg n. This is a raw List, which is why
	 * elements are cast elsewhere.
	 */
	final List legs = new ArrayList();


	/**
	 * settings must be an ExecutionTicketSettings, or the cast throws ClassCastException. The
	 * order of steps matters here: the legs list is filled first, then volume and price are
	 * applied, then the tables are linked and the buttons updated, and all of these rely on the
	 * legs already existing.
	 */
	public ExecutionTicketPanel(final OrderNode context, final int noOfLots, final double initialPrice, final Settings settings)
	{
		setLayout(new BorderLayout());
		this.context = context;
		final ExecutionTicketSettings settings_ = (ExecutionTicketSettings) settings;
		final JLabel label = AppUtils.createHeaderLabel();
		label.setName("EXECUTION_TICKET_DETAILS_LABEL");
		label.setText(AppUtils.describeOrder(context, true));
		label.setBackground(BuySell.getDisplayBackground(context.getBuySell()));
		// This adds the label's parent container rather than the label itself, so the label
		// returned by createHeaderLabel must already sit in a container.
		add(label.getParent(), java.awt.BorderLayout.NORTH);
		final JPanel leftArea = new JPanel();
		// The legs sit side by side, and only horizontal scrolling is allowed.
		final JScrollPane pane = new JScrollPane(leftArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		add(pane, BorderLayout.CENTER);
		for (int leg = 0; leg < context.getLegCount(); ++leg)
		{
			// Leg numbers are 1-based, while the loop index is 0-based.
			final int legNumber = leg + 1;
			final LegPanel panel = new LegPanel(context, legNumber, this, settings_);
			legs.add(panel);
			leftArea.add(panel);
		}
		final JPanel buttonArea = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		add(buttonArea, BorderLayout.SOUTH);
		clearButton = new JButton("Clear");
		clearButton.addActionListener(new ClearActionListener(this));
		buttonArea.add(clearButton);
		amendButton = new JButton("Amend");
		amendButton.addActionListener(new AmendActionListener(this));
		buttonArea.add(amendButton);
		deleteButton = new JButton("Delete");
		deleteButton.addActionListener(new ResetActionListener(this));
		buttonArea.add(deleteButton);
		addButton = new JButton("Add");
		addButton.addActionListener(new RemoveLastFillListener(this));
		buttonArea.add(addButton);
		sendButton = new JButton("Send");
		sendButton.setName("EXECUTION_TICKET_SEND");
		buttonArea.add(sendButton);
		sendButton.addActionListener(new FillCheckListener(this));
		final JButton sendCloseButton = new JButton("Send & Close");
		sendCloseButton.setName("EXECUTION_TICKET_SEND_AND_CLOSE");
		buttonArea.add(sendCloseButton);
		sendCloseButton.addActionListener(new ButtonEnableListener(this, sendCloseButton));
		helpButton = WindowUtils.createQuitButton();
		buttonArea.add(helpButton);
		// Puts noOfLots on leg 1 and rebalances the other legs from it.
		applyVolume(noOfLots, 1);
		setPrice(initialPrice);
		linkTables();
		updateButtons();
	}


	/**
	 * Returns the unfilled lots: the order's balance minus the lots already in the first leg's
	 * table. For example, a balance of 10 with fills of 3 and 4 gives 3. The result is negative
	 * when the table holds more than the balance, and only leg 1's table is counted.
	 */
	public final int getRemainingLots()
	{
		return context.getBalanceLots() - ((LegPanel) legs.get(0)).getExecutionTable().getTotalLots();
	}


	/**
	 * Calls linkSelection for every ordered pair of distinct legs, so 3 legs make 6 calls and each
	 * table is linked to the other two. A leg is never linked to itself.
	 */
	private void linkTables()
	{
		final Iterator<LegPanel> i = legs.iterator();
		while (i.hasNext())
		{
			final LegPanel leg = i.next();
			final Iterator<LegPanel> i2 = legs.iterator();
			while (i2.hasNext())
			{
				final LegPanel leg2 = i2.next();
				if (leg != leg2)
					leg.getExecutionTable().linkSelection(leg2.getExecutionTable());
			}
		}
	}


	/**
	 * Sets the same price on every leg.
	 */
	private void setPrice(final double price)
	{
		final Iterator<LegPanel> i = legs.iterator();
		while (i.hasNext())
		{
			final LegPanel leg = i.next();
			leg.getPriceSpinner().setPrice(Double.valueOf(price));
		}
	}


	/**
	 * legNumber is 1-based. Lots are turned into volume by multiplying by that leg's side value;
	 * for example, 5 lots with a side value of 10 gives 50. The volume is set on that leg, and the
	 * rest are then rebalanced from it.
	 */
	private void applyVolume(final int noOfLots, final int legNumber)
	{
		final int lotSize = context.getContractSource().getSide(legNumber - 1);
		final int totalValue = noOfLots * lotSize;
		((LegPanel) legs.get(legNumber - 1)).getVolumeSpinner().setIntValue(totalValue);
		rebalanceLegs(legNumber);
	}


	/**
	 * Recomputes every other leg's volume from the parent leg. The parent's volume is divided by
	 * its side value to get lots, using integer division, so 55 with a side value of 10 gives 5.
	 * getOrderEntryLegLots then maps those lots to each other leg. The parent's own volume is left
	 * as it is, and a side value of zero throws ArithmeticException.
	 */
	void rebalanceLegs(final int parentIndex)
	{
		final int totalVolume = ((LegPanel) legs.get(parentIndex - 1)).getVolumeSpinner().getIntValue();
		final int parentLots = totalVolume / context.getContractSource().getSide(parentIndex - 1);
		final Iterator<LegPanel> i = legs.iterator();
		while (i.hasNext())
		{
			final LegPanel leg = i.next();
			if (leg.getLegNumber() != parentIndex)
			{
				final int proportion = context.getContractSource().getContractInfo().getOrderEntryLegLots(parentLots, leg.getLegNumber() - 1);
				leg.getVolumeSpinner().setIntValue(proportion);
			}
		}
	}


	/**
	 * Queues a RowRemoveRunnable on the event dispatch thread, so it runs after the current event
	 * finishes rather than inside the change handling.
	 */
	public final void scheduleRefresh(final int legNumber)
	{
		SwingUtilities.invokeLater(new RowRemoveRunnable(this, legNumber));
	}


	public static void doNothing()
	{
	}


	/**
	 * Checks the inputs used when no fills are tabled. For each leg in order it checks the price,
	 * then that the volume is positive, then that the volume is within that leg's share of the
	 * order balance. At the first failure it shows a message and returns false; it returns true
	 * only if every leg passes.
	 */
	public final boolean validateLegs()
	{
		final Iterator<LegPanel> i = legs.iterator();
		while (i.hasNext())
		{
			final LegPanel leg = i.next();
			final double price = leg.getPriceSpinner().getPriceValue();
			if (isInvalidPrice(price))
			{
				JOptionPane.showMessageDialog(this, "Price validation failed, please enter a valid price.");
				return false;
			}
			if (isNonPositive(leg.getVolumeSpinner().getIntValue()))
			{
				JOptionPane.showMessageDialog(this, "Volume should be above Zero");
				return false;
			}
			final int legRemainingLots = context.getContractSource().getContractInfo().getOrderEntryLegLots(context.getBalanceLots(), leg.getLegNumber() - 1);
			if (isVolumeTooHigh(leg.getVolumeSpinner().getIntValue(), legRemainingLots))
			{
				JOptionPane.showMessageDialog(this, new StringBuilder("Volume should not be higher than the parent balance quantity (").append(legRemainingLots)
						.append(") for the leg ").append(leg.getLegNumber()).toString());
				return false;
			}
		}
		return true;
	}


	/**
	 * A volume equal to the limit is allowed.
	 */
	static boolean isVolumeTooHigh(final int legVolume, final int legRemainingLots)
	{
		if (legVolume > legRemainingLots)
			return true;
		return false;
	}


	/**
	 * Zero counts as non-positive.
	 */
	static boolean isNonPositive(final int legVolume)
	{
		if (legVolume <= 0)
			return true;
		return false;
	}


	private boolean isInvalidPrice(final double price)
	{
		if (!TicketValidator.isValidPrice(context.getContractSource(), price))
			return true;
		return false;
	}


	/**
	 * Appends to each leg one fill built from that leg's current volume and price inputs.
	 */
	final void refreshLegs()
	{
		final Iterator<LegPanel> i = legs.iterator();
		while (i.hasNext())
		{
			final LegPanel leg = i.next();
			leg.addExecution(leg.getVolumeSpinner().getIntValue(), leg.getPriceSpinner().getPrice());
		}
	}


	/**
	 * Every leg gets the same volume and price, without scaling per leg, so the tables keep equal
	 * row counts.
	 */
	public final void addExecutionToAll(final int volume, final Double price)
	{
		final Iterator<LegPanel> i = legs.iterator();
		while (i.hasNext())
		{
			final LegPanel leg = i.next();
			leg.addExecution(volume, price);
		}
	}


	/**
	 * In group mode the leg's tabled fills are returned; otherwise one fill is built from its
	 * inputs. Group mode is decided by the first leg, so all legs take the same path.
	 */
	private FillInfo[] getFills(final LegPanel leg)
	{
		if (isGroupMode())
			return leg.getExecutionTable().getFills();
		return new FillInfo[] { leg.getFillInfo() };
	}


	/**
	 * For each given fill, finds its leg by contract, sets that leg's volume and rebalances the
	 * others, sets the price on every leg, then appends a row to every leg from the inputs. Each
	 * fill therefore adds one row to every leg, not only to its own. Afterwards the inputs are
	 * reset to zero volume and zero price.
	 */
	public final void applyFills(final OrderNode order, final FillInfo[] fills)
	{
		final FillInfo[] arr$ = fills;
		final int len$ = arr$.length;
		for (int i$ = 0; i$ < len$; ++i$)
		{
			final FillInfo fill = arr$[i$];
			final int legIndex = order.getOrderInfo().getLegIndex(fill.getGlContract());
			applyVolume(fill.getLots(), legIndex + 1);
			setPrice(fill.getPrice());
			refreshLegs();
		}
		applyVolume(0, 1);
		setPrice(0.0);
		updateButtons();
	}


	/**
	 * Group mode means the first leg's table has fills.
	 */
	final boolean isGroupMode()
	{
		return ((LegPanel) legs.get(0)).getExecutionTable().hasFills();
	}


	/**
	 * Delete and Amend are enabled only in group mode. The window is repacked only when this state
	 * flips, which is detected through the delete button's enabled flag, so repeated calls do no
	 * layout work.
	 */
	final void updateButtons()
	{
		if (isGroupMode())
		{
			if (!deleteButton.isEnabled())
			{
				deleteButton.setEnabled(true);
				amendButton.setEnabled(true);
				WindowUtils.packWindow(this);
			}
		}
		else if (deleteButton.isEnabled())
		{
			deleteButton.setEnabled(false);
			amendButton.setEnabled(false);
			WindowUtils.packWindow(this);
		}
	}


	public final JButton getHelpButton()
	{
		return helpButton;
	}


	public final JButton getSendButton()
	{
		return sendButton;
	}


	public final Settings getSettings()
	{
		// Settings are taken from the first leg's table only.
		return new ExecutionTicketSettings(((LegPanel) legs.get(0)).getExecutionTable().getTableSettings());
	}


	/**
	 * Removes the selected row, as read from the first leg, from every leg's table. It then loads
	 * the now larger remaining lots into leg 1 and rebalances the other legs.
	 */
	void deleteSelectedFill()
	{
		final int selectedIndex = ((LegPanel) legs.get(0)).getExecutionTable().getSelectedRow();
		final Iterator<LegPanel> i = legs.iterator();
		while (i.hasNext())
		{
			final LegPanel leg = i.next();
			leg.getExecutionTable().removeFill(selectedIndex);
		}
		applyVolume(getRemainingLots(), ((LegPanel) legs.get(0)).getLegNumber());
	}


	/**
	 * When the remaining lots are zero or more, each leg in turn gets them applied and the others
	 * are rebalanced from it, so the last leg's call decides the final volumes. When they are
	 * negative, it warns, removes the last row from every table and loads the new remaining lots
	 * into leg 1.
	 */
	void applyRemainingLots()
	{
		final LegPanel firstLeg = (LegPanel) legs.get(0);
		final boolean enoughLots;
		if (getRemainingLots() < 0)
		{
			JOptionPane.showMessageDialog(this, "Not enough lots remaining");
			enoughLots = false;
		}
		else
			enoughLots = true;
		if (enoughLots)
		{
			final Iterator<LegPanel> i = legs.iterator();
			while (i.hasNext())
			{
				final LegPanel leg = i.next();
				applyVolume(getRemainingLots(), leg.getLegNumber());
			}
			return;
		}
		// over-allocated: drop the last fill row of every leg
		final int lastRow = firstLeg.getExecutionTable().getFillCount() - 1;
		final Iterator<LegPanel> i = legs.iterator();
		while (i.hasNext())
		{
			final LegPanel leg = i.next();
			leg.getExecutionTable().removeFill(lastRow);
		}
		applyVolume(getRemainingLots(), firstLeg.getLegNumber());
	}


	/**
	 * In group mode it checks every tabled fill of every leg, and then each leg's table total;
	 * otherwise it falls back to validateLegs. For each fill the checks run in this order: volume,
	 * price, agreement date present then its format, time present then its format, exec firm. At
	 * the first failure it shows a message and returns false.
	 */
	boolean validateFills()
	{
		if (isGroupMode())
		{
			if (isGroupMode())
			{
				final Iterator<LegPanel> i = legs.iterator();
				while (i.hasNext())
				{
					final LegPanel leg = i.next();
					final FillTablePanel table = leg.getExecutionTable();
					final int count = table.getFillCount();
					for (int row = 0; row < count; ++row)
					{
						final FillInfo fill = table.getFill(row);
						final int legIndex = leg.getLegNumber() - 1;
						final int legLots = context.getContractSource().getSideAt(context.getBalanceLots(), legIndex);
						final int lots = fill.getLots();
						if (isNonPositive(lots))
						{
							JOptionPane.showMessageDialog(this, new StringBuilder("Volume should be above Zero for the leg ").append(legIndex + 1).toString());
							return false;
						}
						if (isVolumeTooHigh(lots, legLots))
						{
							JOptionPane.showMessageDialog(this, new StringBuilder("Volume should not be higher than the parent balance quantity (").append(legLots)
									.append(") for the leg ").append(legIndex + 1).toString());
							return false;
						}
						if (isInvalidPrice(fill.getPrice()))
						{
							JOptionPane.showMessageDialog(this, "Price validation failed, please enter a valid price.");
							return false;
						}
						if (!TicketValidator.isValidForExchange(context.getContractSource(), fill.getOtcAgreementDate()))
						{
							JOptionPane.showMessageDialog(this, "Agreement Date is Mandatory");
							return false;
						}
						if (!TicketValidator.isValidDate(fill.getOtcAgreementDate()))
						{
							JOptionPane.showMessageDialog(this, "Agreement Date format is dd/mm/yyyy");
							return false;
						}
						// an untouched time mask counts as no value
						final String agreementTime = fill.getOtcAgreementTime();
						final String time = Values.equalsNullSafe(agreementTime, "__:__:__") ? null : agreementTime;
						if (!TicketValidator.isValidForExchange(context.getContractSource(), time))
						{
							JOptionPane.showMessageDialog(this, "Agreement Time is Mandatory");
							return false;
						}
						if (!TicketValidator.isValidTime(fill.getOtcAgreementTime()))
						{
							JOptionPane.showMessageDialog(this, "Agreement Time format is HH:mm:ss");
							return false;
						}
						if (!TicketValidator.isValidForExchange(context.getContractSource(), fill.getExecFirm()))
						{
							JOptionPane.showMessageDialog(this, "Exec Firm is Mandatory");
							return false;
						}
					}
					// The sum of a leg's rows must also fit the limit. For example, rows of 4 and
					// 5 against a limit of 8 fail here even though each row passes on its own.
					final int legTotalLots = context.getContractSource().getSideAt(context.getBalanceLots(), leg.getLegNumber() - 1);
					if (isVolumeTooHigh(table.getTotalLots(), legTotalLots))
					{
						JOptionPane.showMessageDialog(this, new StringBuilder("Volume should not be higher than the parent balance quantity (")
								.append(legTotalLots).append(")").toString());
						return false;
					}
				}
			}
			return true;
		}
		return validateLegs();
	}


	/**
	 * Sends the fills, and only if every send is accepted does it zero each leg's volume (keeping
	 * its price), empty every table and update the buttons. For a spread-leg contract it makes one
	 * call per row, carrying that row's fill from each leg; otherwise each fill is sent alone, leg
	 * by leg. A rejected send returns false at once, so later fills stay unsent and earlier sends
	 * are not undone.
	 */
	boolean sendFills()
	{
		boolean sent = true;
		if (context.getContractSource().isSpreadLeg())
		{
			// one send per row, carrying that row's fill of every leg
			final List<FillInfo[]> legFills = ((List<LegPanel>) legs).stream().map(leg -> getFills(leg)).collect(Collectors.toList());
			// The row count is taken from the first leg's fills, and each other leg is indexed by
			// the same rows. Outside group mode every leg gives one fill, so there is a single
			// row.
			final int rows = legFills.isEmpty() ? 0 : Values.arrayLength((Object[]) legFills.get(0));
			for (int row = 0; row < rows; ++row)
			{
				final int index = row;
				final FillInfo[] fills = legFills.stream().map(rowFills -> rowFills[index]).toArray(FillInfo[]::new);
				if (!OrderActions.hasFills(context, fills))
					return false;
			}
		}
		else
		{
			final Iterator<LegPanel> i = legs.iterator();
			while (i.hasNext())
			{
				final LegPanel leg = i.next();
				// A rejected leg stops the send before the inputs are cleared.
				sent = Arrays.stream(getFills(leg)).allMatch(fill -> OrderActions.hasFills(context, new FillInfo[] { fill }));
				if (!sent)
					return false;
			}
		}
		final Iterator<LegPanel> i = legs.iterator();
		while (i.hasNext())
		{
			final LegPanel leg = i.next();
			// Volume goes back to zero while the current price is kept.
			leg.setVolumeAndPrice(0, leg.getPriceSpinner().getPriceValue());
		}
		final Iterator<LegPanel> i2 = legs.iterator();
		while (i2.hasNext())
		{
			final LegPanel leg = i2.next();
			leg.getExecutionTable().clear();
		}
		updateButtons();
		return sent;
	}


	static
	{
		LoggerFactory.getLogger(ExecutionTicketPanel.class);
	}
}
