/*
 * Builds a tabbed settings panel for an order table. The Column Headers tab holds a
 * TableSettingsPanel that a TableLinker connects to the table. The Grid, Row Colours and Cell
 * Colours tabs each get the order tree viewer settings. getTree exposes the linker so callers can
 * reach the column setup.
 */
package app.ui;

import com.obvevex.ostp.clientserver.settings.TableSettings;
import com.obvevex.ostp.clientserver.settings.orderbook.archive.ActionViewerSettings;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public final class OrderTreePanel extends JPanel {

    private static final long serialVersionUID = -915244294169673030L;
    private TableLinker tree;
	private final TableSettingsPanel tableSettingsPanel;
	private final OrderBookTable orderTable;
	private TableSettings tableSettings;

	public OrderTreePanel(OrderBookTable orderTable, ActionViewerSettings settings) {
		this.orderTable = orderTable;

		this.tableSettings = settings.getOrderTreeViewerSettings().getTableSettings();
		final OrderBookTableFormat2 format=new OrderBookTableFormat2();
		tableSettingsPanel = new TableSettingsPanel(format, new int[] { 0 }, null, false, true, false, 3);
		tree = new TableLinker(tableSettingsPanel);
		// Saved settings are applied together with defaults built from the same table format,
		// before the linker is attached to the table.
		tableSettingsPanel.applySettings(tableSettings, OrderBookPanel.createDefaultTableSettings(format));
		tree.linkTable(this.orderTable, false);
		// Scroll bars appear only when the column settings outgrow the tab.
		final JScrollPane scrollPane = new JScrollPane(tableSettingsPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.add(scrollPane, "Column Headers");
		BlotterAppearancePanel appearancePanel = new BlotterAppearancePanel(this.orderTable, settings.getOrderTreeViewerSettings());

		tabbedPane.add(appearancePanel, "Grid");
		BlotterColourPanel colourPanel = new BlotterColourPanel(this.orderTable, settings.getOrderTreeViewerSettings());

		tabbedPane.add(colourPanel, "Row Colours");
		BlotterColourSettingsPanel cellColourPanel = new BlotterColourSettingsPanel(this.orderTable, settings.getOrderTreeViewerSettings());
		tabbedPane.add(cellColourPanel, "Cell Colours");

		setLayout(new BorderLayout());
		add(tabbedPane, BorderLayout.CENTER);

		tabbedPane.setSize(getSize());
	}

	public final TableLinker getTree() {
		return tree;
	}

}
