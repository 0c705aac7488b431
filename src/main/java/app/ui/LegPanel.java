/*
 * Builds the input column for one leg: a keypad, a volume spinner and a price input, with an
 * execution table below that stays hidden until the first fill is added. Volume changes from the
 * keypad or the spinner go through LegVolumeListener, which asks the owning ExecutionTicketPanel
 * to schedule a refresh; price changes go to LegPriceListener. Table keyboard handling is set up
 * here, where the Tab and Enter actions move through cells and append rows, and the date and time
 * columns get mask editors.
 */
package app.ui;

import com.obvevex.ostp.clientserver.datamodel.types.LiquidityFlag;
import com.obvevex.ostp.clientserver.datamodel.types.LiquidityType;
import com.obvevex.ostp.clientserver.datamodel.types.OrderOrigin;
import com.obvevex.ostp.clientserver.datamodel.types.TransactionFlag;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.FillInfo;
import com.obvevex.ostp.frontend.VolumeButtonConfig;
import com.obvevex.ostp.frontend.viewers.executions2.settings.ExecutionTicketSettings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.util.Date;

import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public final class LegPanel extends JPanel implements KeypadListener
{
	private static final long serialVersionUID = 1L;
	private final LegInputListener volumeListener;
	private final LegInputListener priceListener;
	private final NumericSpinner volumeSpinner;
	private final ContractPriceInput priceSpinner;
	private final KeypadPanel toolbar;
	private final JLabel label = AppUtils.createHeaderLabel();
	/**
	 * The leg's row within the order, looked up by leg number.
	 */
	private final LegRow order;
	/**
	 * The leg number, which is 1-based.
	 */
	private final int legNumber;
	/**
	 * Package-visible so the listeners can cancel its cell editing.
	 */
	final FillTablePanel executionTable;


	/**
	 * The volume spinner steps by the leg's side value. The leg header is shown only when the
	 * contract has more than one leg. onClear runs before the volume validator is added and before
	 * the order's limit price is loaded.
	 */
	public LegPanel(final OrderNode order, final int legNumber, final ExecutionTicketPanel panel, final ExecutionTicketSettings settings)
	{
		setLayout(new BorderLayout());
		this.order = order.getLeg(legNumber);
		this.legNumber = legNumber;
		label.setText(AppUtils.describeLeg(this.order, legNumber));
		label.setBackground(BuySell.getDisplayBackground(this.order.getLegBuySell()));
		volumeListener = new LegVolumeListener(this, panel, legNumber);
		volumeSpinner = new VolumeSpinner(this, volumeListener, "Vol");
		volumeSpinner.getTextField().addFocusListener(new LegFocusListener(this));
		volumeSpinner.setStep(order.getContractSource().getSide(legNumber - 1));
		volumeSpinner.setName("KOE_VOLUME_SPINNER" + legNumber);
		priceListener = new LegPriceListener(this, panel, legNumber);
		priceSpinner = new ContractPriceInput(priceListener, "Price");
		priceSpinner.setName("KOE_LIMIT_SPINNER" + legNumber);
		final Color leftBg = BuySell.getDisplayBackground(this.order.getLegBuySell());
		volumeSpinner.setAccentColor(BuySell.getDisplayBackground(this.order.getLegBuySell()), true);
		priceSpinner.setAccentColor(leftBg, true);
		priceSpinner.setContract(this.order.getModel());
		toolbar = new KeypadPanel(VolumeButtonConfig.getButtons(), TraderApp.getSettingsViewer().getVolumeButtonsPanel());
		toolbar.setPreferredSize(new Dimension(150, 85));
		toolbar.setKeypadListener(this);
		final JPanel leftPanel = new JPanel();
		leftPanel.add(toolbar);
		leftPanel.add(volumeSpinner);
		leftPanel.add(priceSpinner);
		if (order.getContractSource().getLegCount() > 1)
			add(label.getParent(), BorderLayout.NORTH);
		add(leftPanel, BorderLayout.CENTER);
		onClear();
		volumeSpinner.addValidator(new VolumeLimitValidator(this, order, legNumber));
		final Double price = order.getLimitPriceValue();
		// A null-price marker from the order becomes 0.0.
		priceSpinner.setPrice(Double.valueOf(ContractPrice.isNullPrice(price) ? 0.0 : price.doubleValue()));
		executionTable = new FillTablePanel(this.order, settings);
		add(executionTable, BorderLayout.SOUTH);
		// The table stays hidden until addExecution first shows it.
		executionTable.setVisible(false);
		final TabNextAction tabAction = new TabNextAction(this, executionTable.getTable(), panel);
		// Tab is bound on the table itself here. TableSelectionListener later binds the same
		// action to the cell editor, so Tab also works while a cell is being edited.
		bindKey(executionTable.getTable(), KeyEvent.VK_TAB, "Execution Table Tabulation Actions", tabAction);
		executionTable
				.getTable()
				.getSelectionModel()
				.addListSelectionListener(
						new TableSelectionListener(this, executionTable.getTable(), tabAction));
		bindKey(executionTable.getTable(), KeyEvent.VK_ENTER, "Execution Table Enter Actions", new EnterRowAction(this, executionTable.getTable(), panel));
		TableUtils.installMaskEditor("##/##/####", null, null, ExecutionColumn.AGREEMENT_DATE.getKey(), executionTable.getTable());
		TableUtils.installMaskEditor("**:**:**", "_0123456789", Character.valueOf('_'), ExecutionColumn.AGREEMENT_TIME.getKey(), executionTable.getTable());				
	}


	/**
	 * For relative presses, value is added to or subtracted from the current volume, and
	 * subtraction stops at zero, so 3 minus 5 gives 0. Absolute presses set the volume directly.
	 * The change listener is then called by hand.
	 */
	@Override
	public final void onKey(final int value, final boolean sub, final boolean relative)
	{
		final int numericValue;
		if (relative)
		{
			if (sub)
				numericValue = Math.max(0, volumeSpinner.getIntValue() - value);
			else
				numericValue = volumeSpinner.getIntValue() + value;
		}
		else
			numericValue = value;
		volumeSpinner.setIntValue(numericValue);
		volumeListener.onChange();
	}


	/**
	 * Resets volume to 0 and the price text to "0", then notifies both listeners.
	 */
	@Override
	public final void onClear()
	{
		volumeSpinner.setIntValue(0);
		priceSpinner.setText("0");
		priceListener.onChange();
		volumeListener.onChange();
	}


	public final NumericSpinner getVolumeSpinner()
	{
		return volumeSpinner;
	}


	public final ContractPriceInput getPriceSpinner()
	{
		return priceSpinner;
	}


	/**
	 * Shows the table and appends a fill stamped with today's date in dd/MM/yyyy form, with
	 * default flags and empty text fields. price must not be null, because it is unboxed.
	 */
	public final void addExecution(final int lots, final Double price)
	{
		executionTable.setVisible(true);
		executionTable.addFill(lots, price.doubleValue(), DateFormats2.format("dd/MM/yyyy", new Date()), "", "", OrderOrigin.DEFAULT, "", LiquidityType.LRGS,
				LiquidityFlag.DEFAULT, "", TransactionFlag.BENC);
	}


	/**
	 * Maps the key, with no modifiers, to an action name in the WHEN_FOCUSED input map, and maps
	 * that name to the action. A null component is skipped, and reusing a name replaces the
	 * earlier action.
	 */
	static void bindKey(final JComponent component, final int keyCode, final String name, final Action action)
	{
		if (component != null)
		{
			final InputMap im = component.getInputMap(JComponent.WHEN_FOCUSED);
			im.put(KeyStroke.getKeyStroke(keyCode, 0), name);
			component.getActionMap().put(name, action);
		}
	}


	public final int getLegNumber()
	{
		return legNumber;
	}


	public final FillTablePanel getExecutionTable()
	{
		return executionTable;
	}


	/**
	 * Unlike onKey and onClear, this does not itself call the change listeners.
	 */
	public final void setVolumeAndPrice(final int volume, final double price)
	{
		volumeSpinner.setIntValue(volume);
		priceSpinner.setPrice(Double.valueOf(price));
	}


	/**
	 * Builds one fill from the current inputs for the path with no table; fields other than volume
	 * and price are null or zero.
	 */
	public final FillInfo getFillInfo()
	{
		return AppUtils.buildFillInfo(order, volumeSpinner.getIntValue(), priceSpinner.getPrice().doubleValue(), null, null, null, 0, null, 0, 0, null, 0);			
	}


	/**
	 * Moves to the first editable cell after requestedColumn, where -1 means start at column 0. If
	 * none is editable, nothing is edited or focused.
	 */
	public static void focusCell(final ExecutionTable table, final int row, final int requestedColumn)
	{
		int firstCol = requestedColumn == -1 ? 0 : requestedColumn + 1;
		// Skips columns that cannot be edited. For example, starting at 2 in a 5-column table
		// where columns 2 and 3 are locked ends on column 4.
		while (firstCol < table.getColumnCount() && !table.isCellEditable(row, firstCol))
		{
			if (++firstCol == table.getColumnCount())
				break;
		}
		if (firstCol >= table.getColumnCount())
			return;
		table.editCellAt(row, firstCol);
		table.transferFocus();
		final Component editor = table.getEditorComponent();
		// The editor gets focus and all its text is selected, so typing replaces it.
		editor.requestFocus();
		if (editor instanceof JTextField)
		{
			((JTextField) editor).setSelectionStart(0);
			((JTextField) editor).setSelectionEnd(((JTextField) editor).getText().length());
		}
		// The selection is set last so the selected row and column match the cell being edited.
		table.setColumnSelectionInterval(firstCol, firstCol);
		table.setRowSelectionInterval(row, row);
	}	
}
