/*
 * A window that shows one contract's market depth in a table driven by DepthTableModel, with a
 * menu bar holding the contract label, a piloting checkbox and a Settings item. The constructor
 * reads display settings from the DVFONTS_ workspace, builds the renderer, column model and scroll
 * pane, links the model to the contract and registers with the workspace registry; close undoes
 * the link and the registrations. Settings-panel checkboxes and colour panels call back into
 * itemStateChanged, backgroundChanged and foregroundChanged. Column and window events write hidden
 * columns, widths and bounds back into those settings. onChange moves the viewer to a newly
 * selected contract, and handleClick turns a click on a bid or ask cell into an order ticket.
 */
package app.ui;

import com.syvaren.glwebtrader.instrumentviewer.ClickFilter;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.staticdata.WorkSpace;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;
import com.obvevex.ostp.frontend.OrderRef;
import com.obvevex.ostp.frontend.viewers.Settings.DepthViewerSettings;
import com.obvevex.ostp.frontend.viewers.Settings.PrefChangeEvent;
import com.obvevex.ostp.frontend.viewers.Settings.PrefChangeListener;
import com.obvevex.ostp.frontend.viewers.Settings.TableWorkSpaceSettings;
import com.obvevex.ostp.frontend.viewers.workspacefactory.WorkspaceObject;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.JTableHeader;

public final class DepthViewer extends GatorWindow implements
        ColourChangeListener, SelectionListener4, WorkspaceProvider,
		PrefChangeListener, ComponentListener, ItemListener, TableColumnModelListener {

	private static final long serialVersionUID = 2028047635862774183L;

	private static int openCount = 0;
	private final String windowId;

	private JMenuBar menuBar;

	final BaseEventTable depthTable;

	final DepthTableModel depthModel;

	/**
	 * Kept so that the header can be put back after the constructor or itemStateChanged has
	 * removed it from the table.
	 */
	private JTableHeader tableHeader;

	private final JScrollPane scrollPane;

	private ColourCellRenderer renderer;

	Contract instrument;

	private TableWorkSpaceSettings preferences;

	private final ColourSettingsPanel viewerOptions;

	private final DepthViewerSettings fontSettings;

	private final HiddenColumnModel columnModel;

	/**
	 * PreferencesActionListener reads this field directly.
	 */
	final TraderApp application;

	private final JLabel instrumentLabel;

	/**
	 * Clearing exchange last passed to setContract. It is null until then, and toEntry writes it
	 * into the workspace entry.
	 */
	ClearingExchange selectedContract;

	private JCheckBox pilotingBox;

	/**
	 * One static group receives the piloting checkbox of every viewer.
	 */
	private static SingleSelectionGroup sharedDefaults;

	final ClickFilter instrumentViewerState;

	static {
		sharedDefaults = new SingleSelectionGroup();
	}

	public DepthViewer(final ColourSettingsPanel viewerOptions, final Contract contract2,
	        final boolean piloting) {

		super("Depth Viewer");
		this.instrumentViewerState = new ClickFilter();

		this.windowId = Workspace.newId();

		application = TraderApp.getInstance();
		this.viewerOptions = viewerOptions;

		this.instrument = contract2;

		openCount++;
		
		// Colours, highlight flags, hidden columns, per-contract column widths and window bounds
		// are all read from and written back to this settings object.
		this.fontSettings = (DepthViewerSettings) TraderApp
				.getViewerSettings().getWorkSpace("DVFONTS_");

		updateTitle();

		instrumentLabel = new JLabel();

		// The model is made before the table, so the table builds its default columns from the
		// model's ten names. The model also writes the contract mnemonic into instrumentLabel.
		depthModel = new DepthTableModel(contract2, instrumentLabel);
		depthTable = new ToolTipTable(this, depthModel);

		// Column widths stay at the stored preferred widths and do not stretch.
		depthTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		depthTable.getTableHeader().setReorderingAllowed(false);
		depthTable.setCellSelectionEnabled(false);

		renderer = new ColourCellRenderer(this);

		// These flags and colours are applied once here. Later changes from the settings panel
		// arrive through itemStateChanged, backgroundChanged and foregroundChanged.
		renderer.setAllHighlighted(fontSettings
				.isCustomDepthColours());
		renderer.setTopRowHighlighted(fontSettings
				.isCustomBestColours());
		renderer.setSelectedStyle(fontSettings
				.isCustomImpliedColours());

		renderer.setSideHighlighted(fontSettings
		        .isSideHighlighted());
		renderer.setTopRowSideHighlighted(fontSettings
		        .isTopRowSideHighlighted());
		
		renderer
		        .setAllAskBackground(fontSettings
		                .getDepthOfferBackgroundColour());
		renderer
		        .setAllAskForeground(fontSettings
		                .getDepthOfferForegroundColour());
		renderer
		        .setAllBidBackground(fontSettings
		                .getDepthBidBackgroundColour());
		renderer
		        .setAllBidForeground(fontSettings
		                .getDepthBidForegroundColour());

		renderer
				.setSideAskBackground(fontSettings
				        .getSideAskBackgroundColour());
		renderer
				.setSideAskForeground(fontSettings
				        .getSideAskForegroundColour());
		renderer
				.setSideBidBackground(fontSettings
				        .getSideBidBackgroundColour());
		renderer
				.setSideBidForeground(fontSettings
				        .getSideBidForegroundColour());
		
		renderer.setTopAskBackground(fontSettings
		                .getBestOfferBackgroundColour());
		renderer.setTopAskForeground(fontSettings
		                .getBestOfferForegroundColour());
		renderer.setTopBidBackground(fontSettings
		                .getBestBidBackgroundColour());
		renderer.setTopBidForeground(fontSettings
		                .getBestBidForegroundColour());

		renderer
				.setTopSideAskBackground(fontSettings
				        .getTopSideAskBackgroundColour());
		renderer
				.setTopSideAskForeground(fontSettings
				        .getTopSideAskForegroundColour());
		renderer
				.setTopSideBidBackground(fontSettings
				        .getTopSideBidBackgroundColour());
		renderer
				.setTopSideBidForeground(fontSettings
				        .getTopSideBidForegroundColour());
		
		renderer.setSelectedAskBackground(fontSettings
				.getImpliedOfferBackgroundColour());
		renderer.setSelectedAskForeground(fontSettings
				.getImpliedOfferForegroundColour());
		renderer.setSelectedBidBackground(fontSettings
		        .getImpliedBidBackgroundColour());
		renderer.setSelectedBidForeground(fontSettings
		        .getImpliedBidForegroundColour());

		// The table chooses a renderer by column class, which DepthTableModel.getColumnClass takes
		// from row 0's value. Registering the renderer for these four classes routes those columns
		// through it.
		depthTable.setDefaultRenderer((new CellValue()).getClass(), renderer);
		depthTable.setDefaultRenderer((new Integer("0")).getClass(), renderer);
		depthTable.setDefaultRenderer((new Double("0.0")).getClass(),
		        renderer);
		depthTable
		        .setDefaultRenderer((new String()).getClass(), renderer);

		final ListSelectionModel listSelectionModel;
		listSelectionModel = depthTable.getSelectionModel();
		listSelectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		depthTable.addMouseListener(new ClickHandler(this));

		//
		// apply column visibility based on hidden columns
		//
		columnModel = new HiddenColumnModel(depthTable.getColumnModel().getColumns(), this.fontSettings.getHiddenColumns());
		// The replacement model takes over every column the table created from the model,
		// including the hidden ones.
		depthTable.setColumnModel(columnModel);

		FontManager.install(depthTable, viewerOptions.getFontPanel());

		final List storedWidths;
		// Widths are stored per GL contract. A stored list is read at indexes 0 to 9, one per
		// column, and a null entry leaves that column's default width.
		if ((storedWidths = this.fontSettings
		        .getColumnWidths(contract2.getGlContract())) != null) {
			for (int i = 0; i < 10; i++) {
				if (storedWidths.get(i) != null) {
					columnModel.getAllColumnAt(i).setPreferredWidth(
					        (Integer) storedWidths.get(i));
				}
			}
		}

		// The header is saved before it may be removed, so itemStateChanged can restore it later.
		this.tableHeader = depthTable.getTableHeader();

		if (!this.viewerOptions.isTableHeaderDisplayed()) {
			depthTable.setTableHeader(null);
		}

		// Created after the header decision. When JTable is placed in a scroll pane it installs
		// its current header there, so a null header leaves no header row.
		scrollPane = new JScrollPane(depthTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		buildGUI(piloting);

		setSize(new Dimension(480, 200));
		// Linking comes after the table and renderer exist, so depth events reach a fully built
		// model and view.
		linkInstrument(contract2, depthModel);
		addWindowListener(new DepthViewerWindowListener(this));
		this.preferences = new TableWorkSpaceSettings("DVPREFS_");
		this.preferences.setTable(depthTable);
		this.preferences.bindColumns(DepthTableModel.columnNames, depthTable.getColumnModel());

		// The listener is added only after the stored widths were applied above, so those width
		// changes are not written back as new settings.
		this.columnModel.addColumnModelListener(this);

		this.addComponentListener(this);
		TraderApp.getWorkspaceRegistry().add(this);
	}

	private void buildGUI(final boolean piloting) {
		menuBar = new JMenuBar();
		final JMenu preferencesMenu;
		final JMenuItem settingsItem;

		preferencesMenu = new JMenu("Preferences");
		settingsItem = (JMenuItem) preferencesMenu.add((Component) new JMenuItem("Settings"));
		settingsItem.addActionListener(new PreferencesActionListener(this));

		pilotingBox = new JCheckBox("Piloting Enabled");
		pilotingBox.setOpaque(false);
		pilotingBox
		        .setToolTipText("Piloting Enabled - shows the latest selected Contract in any Market Watch Tab");
		pilotingBox.addItemListener(new ViewToggleListener(this));
		// The item listener is added first, so selecting the box here already notifies
		// ViewToggleListener.
		pilotingBox.setSelected(piloting);
		sharedDefaults.add(pilotingBox);

		menuBar.add(instrumentLabel);
		menuBar.add(Box.createGlue());
		menuBar.add(pilotingBox);
		menuBar.add((Component) preferencesMenu);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(menuBar, "North");
		// Visibility follows the settings panel at build time; itemStateChanged changes it
		// afterwards.
		menuBar.setVisible(viewerOptions.isMenuBarDisplayed());
		getContentPane().add(scrollPane, "Center");
	}

	/**
	 * onChange calls this again after a switch, so the title follows the new contract.
	 */
	private void updateTitle() {
		setTitle("DV - " + instrument.getCode() + " "
		        + instrument.getDescription());
	}

	/**
	 * Unlinking first stops depth events reaching the model before the application is told to
	 * close the viewer for this contract. The window then leaves the workspace registry and the
	 * sort model's listeners and is disposed.
	 */
	public final void close() {
		unlinkInstrument(instrument, depthModel);
		
		application.closeDepthViewer(instrument.getGlContract());
		TraderApp.getWorkspaceRegistry().remove(this);
		TraderApp.getInstance().getSortModel().removeListener(this);
		this.dispose();
	}

	/**
	 * Checkboxes are matched by identity against the settings panel's boxes. A checkbox that
	 * matches none of them still causes the repaint and validate.
	 */
	public final void itemStateChanged(final ItemEvent event) {
		final Object source;
		final JCheckBox checkBox;
		source = event.getSource();
		if (source instanceof JCheckBox) {
			checkBox = (JCheckBox) source;
			if (checkBox == viewerOptions.getMenuBarBox()) {
				if (checkBox.isSelected()) {
					menuBar.setVisible(true);
				} else {
					menuBar.setVisible(false);
				}
			} else if (checkBox == viewerOptions.getHeaderBox()) {
				if (checkBox.isSelected()) {
					// Setting the viewport view again makes JTable reconfigure the enclosing
					// scroll pane, so the header appears or disappears at once.
					depthTable.setTableHeader(tableHeader);
					scrollPane.setViewportView(depthTable);
				} else {
					// The current header is saved before removal so that the selected branch can
					// put the same header back.
					tableHeader = depthTable.getTableHeader();
					depthTable.setTableHeader(null);
					scrollPane.setViewportView(depthTable);
				}
			} else if (checkBox == viewerOptions.getDepthBox()) {
				renderer.setAllHighlighted(checkBox.isSelected());
			} else if (checkBox == viewerOptions.getBidOfferDepthBox()) {
				renderer.setSideHighlighted(checkBox.isSelected());
			} else if (checkBox == viewerOptions.getBestBox()) {
				renderer.setTopRowHighlighted(checkBox.isSelected());
			} else if (checkBox == viewerOptions.getBidOfferBestBox()) {
				renderer.setTopRowSideHighlighted(checkBox.isSelected());
			} else if (checkBox == viewerOptions.getImpliedBox()) {
				renderer.setSelectedStyle(checkBox.isSelected());
			}
			depthTable.repaint();
			getContentPane().validate();
		}
	}

	@Override
	public final void onPrefChanged(final PrefChangeEvent e) {
	}

	/**
	 * Applies a changed background colour to the renderer.
	 */
	@Override
	public final void backgroundChanged(final ColourChangeEvent colourChangeEvent) {
		// The panel is matched by reference against each colour panel of the settings. Bid panels
		// set a bid colour and offer panels an ask colour; an unmatched panel only causes a
		// repaint.
		if (colourChangeEvent.getPanel() == viewerOptions.getDepthPanel()
		        .getBidPanel()) {
			renderer.setAllBidBackground(colourChangeEvent.getColour());
		} else if (colourChangeEvent.getPanel() == viewerOptions
		        .getDepthPanel().getOfferPanel()) {
			renderer.setAllAskBackground(colourChangeEvent.getColour());
		} else if (colourChangeEvent.getPanel() == viewerOptions.getBidOfferDepthPanel()
		        .getBidPanel()) {
			renderer.setSideBidBackground(colourChangeEvent.getColour());
		} else if (colourChangeEvent.getPanel() == viewerOptions
		        .getBidOfferDepthPanel().getOfferPanel()) {
			renderer.setSideAskBackground(colourChangeEvent.getColour());
		} else if (colourChangeEvent.getPanel() == viewerOptions
		                .getBestPanel().getBidPanel()) {
				renderer.setTopBidBackground(colourChangeEvent.getColour());
		} else if (colourChangeEvent.getPanel() == viewerOptions
		                .getBestPanel().getOfferPanel()) {
					renderer.setTopAskBackground(colourChangeEvent.getColour());
		} else if (colourChangeEvent.getPanel() == viewerOptions
		                .getBidOfferBestPanel().getBidPanel()) {
					renderer.setTopSideBidBackground(colourChangeEvent.getColour());
		} else if (colourChangeEvent.getPanel() == viewerOptions
		                .getBidOfferBestPanel().getOfferPanel()) {
					renderer.setTopSideAskBackground(colourChangeEvent.getColour());
		} else if (colourChangeEvent.getPanel() == viewerOptions
		                .getImpliedPanel().getBidPanel()) {
					renderer.setSelectedBidBackground(colourChangeEvent.getColour());
		} else if (colourChangeEvent.getPanel() == viewerOptions
		                .getImpliedPanel().getOfferPanel()) {
					renderer.setSelectedAskBackground(colourChangeEvent.getColour());
		
		}
		depthTable.repaint();
	}

	/**
	 * Applies a changed foreground colour to the renderer.
	 */
	@Override
	public final void foregroundChanged(final ColourChangeEvent colourChangeEvent) {
		// Uses the same panel matching as backgroundChanged but sets foreground colours.
		if (colourChangeEvent.getPanel() == viewerOptions.getDepthPanel()
		        .getBidPanel()) {
			renderer.setAllBidForeground(colourChangeEvent.getColour());
		} else if (colourChangeEvent.getPanel() == viewerOptions
		        .getDepthPanel().getOfferPanel()) {
			renderer.setAllAskForeground(colourChangeEvent.getColour());
		} else if (colourChangeEvent.getPanel() == viewerOptions.getBidOfferDepthPanel()
		        .getBidPanel()) {
			renderer.setSideBidForeground(colourChangeEvent.getColour());
		} else if (colourChangeEvent.getPanel() == viewerOptions
		        .getBidOfferDepthPanel().getOfferPanel()) {
			renderer.setSideAskForeground(colourChangeEvent.getColour());
		} else if (colourChangeEvent.getPanel() == viewerOptions
		                .getBestPanel().getBidPanel()) {
			renderer.setTopBidForeground(colourChangeEvent.getColour());
		} else if (colourChangeEvent.getPanel() == viewerOptions
		                .getBestPanel().getOfferPanel()) {
			renderer.setTopAskForeground(colourChangeEvent.getColour());
		} else if (colourChangeEvent.getPanel() == viewerOptions
		                .getBidOfferBestPanel().getBidPanel()) {
			renderer.setTopSideBidForeground(colourChangeEvent.getColour());
		} else if (colourChangeEvent.getPanel() == viewerOptions
		                .getBidOfferBestPanel().getOfferPanel()) {
			renderer.setTopSideAskForeground(colourChangeEvent.getColour());
		} else if (colourChangeEvent.getPanel() == viewerOptions
		                .getImpliedPanel().getBidPanel()) {
			renderer.setSelectedBidForeground(colourChangeEvent.getColour());
		} else if (colourChangeEvent.getPanel() == viewerOptions
		                .getImpliedPanel().getOfferPanel()) {
			renderer.setSelectedAskForeground(colourChangeEvent.getColour());
		} 
		depthTable.repaint();
	}

	@Override
	public final void columnAdded(final TableColumnModelEvent event) {
		// Every column added to or removed from the column model rewrites the stored hidden set;
		// columnRemoved does the same.
		fontSettings.storeHiddenColumns(depthTable);
	}

	@Override
	public final void columnMarginChanged(final ChangeEvent changeEvent) {
		// Only margin changes from this viewer's own column model are stored. They are keyed by
		// the current contract, so each contract keeps its own widths.
		if (changeEvent.getSource() == columnModel) {
			fontSettings.storeColumnWidths(instrument.getGlContract(), depthTable);
		}
	}

	@Override
	public final void columnMoved(final TableColumnModelEvent event) {

	}

	@Override
	public final void columnRemoved(final TableColumnModelEvent event) {
		fontSettings.storeHiddenColumns(depthTable);
	}

	@Override
	public final void columnSelectionChanged(final ListSelectionEvent event) {

	}

	@Override
	public final void componentMoved(final ComponentEvent e) {
		// Each move, resize or show stores the window's current position and size in the settings.
		fontSettings.setDividerBounds(getX(), getY(), getWidth(), getHeight());
	}

	@Override
	public final void componentResized(final ComponentEvent e) {
		fontSettings.setDividerBounds(getX(), getY(), getWidth(), getHeight());
	}

	@Override
	public final void componentShown(final ComponentEvent e) {
		fontSettings.setDividerBounds(getX(), getY(), getWidth(), getHeight());
	}

	@Override
	public final void componentHidden(final ComponentEvent e) {
	}

	public final JTable getDepthTable() {
		return depthTable;
	}

	public final void setContract(final ClearingExchange handler) {
		// The exchange is kept for toEntry and onChange and passed to the model, which uses it
		// only in the title.
		selectedContract = handler;
		depthModel.setContract(handler);
	}

	public final int getPriority() {
		return 500;
	}

	public final String getId() {
		return windowId;
	}

	public final String getProviderName() {
		return "Depth Viewer";
	}

	public final TypedEntity toEntry() {
		// Combines the workspaces of both settings objects with a bounds entry. Its detail is the
		// contract key, the selected exchange and the piloting flag joined by "[}": key K with no
		// exchange and piloting on gives "K[}[}1". A hidden window stores "0" as the detail
		// instead, and an iconified one adds a "Market Depth - Icon" entry holding the key.
		final List<WorkSpace> data = new ArrayList<WorkSpace>();
		for (final WorkSpace space : preferences.getWorkSpaces()) {
			data.add(space);
		}
		for (final WorkSpace space : fontSettings.getWorkSpaces()) {
			data.add(space);
		}
		final String key = ContractUtil.databaseKey(instrument.getGlContract());
		String detail = key;
		if (selectedContract != null) detail+="[}"+selectedContract;
		else detail+="[}";
		detail +="[}"+ (pilotingBox.isSelected() ? "1" : "0");
		if (!isVisible()) detail = "0";
		data.add(TraderApp.getInstance().getWorkspaceManager().captureWorkSpaceBounds(this, "Market Depth", detail));
		if (this.isIcon()) {
			data.add(TraderApp.getInstance().getWorkspaceManager().createWorkSpace("Market Depth - Icon", key));
		}
		return new WorkspaceDataGeneric(windowId, "Depth Viewer",
				new WorkspaceObject(data.toArray(new WorkSpace[data.size()])));
	}

	@Override
	public final void onChange(final ValueProvider2 event) {
		if (event.getValue() != null) {
			// The value is an OrderRef naming a contract and an exchange; nothing happens when
			// both already match this viewer.
			final OrderRef orderRef = (OrderRef) event.getValue();
			final Contract inst = orderRef.getOrder();
			
			if ( (Values.equalsNullSafe(instrument, inst)) && 
					(Values.equalsNullSafe(selectedContract, orderRef.getHandler())) )    {
				return;
			}
			if (! Values.equalsNullSafe(inst, instrument)) {
				// If piloting is on and another viewer already shows the new contract, the user is
				// told and that viewer is closed. The switch below then goes ahead either way.
				final DepthViewer dv = (DepthViewer) TraderApp.getInstance().getDepthViewers().get(inst.getGlContract());
				if (pilotingBox.isSelected() && dv != null) {
					TraderApp.getInstance().showOptionDialog(this, "Depth Viewer Alert",
							"Existing depth viewer for contract will be closed: " + inst.getDescription()); 
					TraderApp.getInstance().closeDepthViewer(inst.getGlContract());
					dv.close();
				} 
				
				// The model is detached from the old contract and the application's mapping moved
				// before the model is attached to the new contract.
				unlinkInstrument(instrument, depthModel);
				TraderApp.getInstance().moveDepthViewer(instrument.getGlContract(), inst.getGlContract());
				this.instrument = inst;
				depthModel.setInstrument(instrument);
					linkInstrument(instrument, depthModel);
				updateTitle();
				
				}
			// Runs both for a new contract and for a new exchange on the same contract. It
			// restores the exchange suffix that setInstrument cleared from the title.
			this.setContract(orderRef.getHandler());
			}
		}

	private static void linkInstrument(final Contract instrument2, final DepthTableModel depthModel) {
		// Adds the model both as a depth listener and as a general listener. unlinkInstrument
		// removes the same two, and close and onChange call it to undo the link.
		instrument2.addDepthListener(depthModel);
		instrument2.addListener(depthModel);
	}

	private static void unlinkInstrument(final Contract instrument2, final DepthTableModel depthModel) {
		instrument2.removeDepthListener(depthModel);
		instrument2.removeListener(depthModel);
	}

	@Override
	public final void deleteGatorWindow() {
		close();
	}

	// Handles a click on a bid or ask cell of the depth table.
	static void handleClick(final DepthViewer viewer, final MouseEvent event) {
		// Clicks that AppUtils.isInstrumentClick does not accept are ignored.
		if (AppUtils.isInstrumentClick(event)) {
			int quantity = 0;
			BuySell side = BuySell.BS_NONE;
			final int row = viewer.depthTable.rowAtPoint(event.getPoint());
			// The view column is converted to a model index because hidden columns shift view
			// positions; the model column name then picks the side.
			final int column = viewer.depthTable.convertColumnIndexToModel(viewer.depthTable.columnAtPoint(event.getPoint()));
			final String columnName = viewer.depthModel.getColumnName(column);
			final Double price;
			if (columnName.equals("Bid") || columnName.equals("BVol") || columnName.equals("Cum BVol")
					|| columnName.equals("Avg B") || columnName.equals("B MyVol")) {
				final PriceDisplayModel level = viewer.depthModel.getLevel(row, BuySell.BS_BUY);
				// A bid-side cell starts from a sell and an ask-side cell from a buy, both passed
				// through flipSideForClick with the event.
				side = AppUtils.flipSideForClick(event, BuySell.BS_SELL);
				price = level.getLimitPrice();
				// Quantity is the row's size, cumulative size or own order count for the volume
				// columns, and stays 0 for the price and average columns.
				if (columnName.equals("BVol")) {
					quantity = level.getSize();
				} else if (columnName.equals("Cum BVol")) {
					quantity = level.getHiddenSize();
				} else if (columnName.equals("B MyVol")) {
					quantity = level.getOrderCount();
				}
			} else if (columnName.equals("Ask") || columnName.equals("AVol") || columnName.equals("Cum AVol")
					|| columnName.equals("Avg A") || columnName.equals("A MyVol")) {
				final PriceDisplayModel level = viewer.depthModel.getLevel(row, BuySell.BS_SELL);
				side = AppUtils.flipSideForClick(event, BuySell.BS_BUY);
				price = level.getLimitPrice();
				if (columnName.equals("AVol")) {
					quantity = level.getSize();
				} else if (columnName.equals("Cum AVol")) {
					quantity = level.getHiddenSize();
				} else if (columnName.equals("A MyVol")) {
					quantity = level.getOrderCount();
				}
			} else {
				return;
			}
			// Combo instruments open a plain order ticket and strategies a strategy ticket; for
			// any other contract the click opens nothing.
			if (viewer.instrument instanceof ComboInstrument) {
				TraderApp.getInstance().openOrderTicket(false, TradeType.TT_NONE, viewer.instrument.getGlContract(), side,
						price, quantity, viewer.selectedContract);
				return;
			}
			if (viewer.instrument instanceof ContractStrategy) {
				final ContractStrategy strategy = (ContractStrategy) viewer.instrument;
				TraderApp.getInstance().openStrategyOrderTicket(false, strategy.getStrategyType(),
						viewer.instrument.getGlContract(), side, price, quantity, viewer.selectedContract);
			}
		}
	}

}
