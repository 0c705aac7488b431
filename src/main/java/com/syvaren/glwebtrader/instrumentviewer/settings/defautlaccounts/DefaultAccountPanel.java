/*
 * Settings panel for default accounts: a top row for a global default and a table with one proxy
 * per registered viewer tab. Tabs enter through addTab and leave through removeTab or
 * removeTabsForWindow. The table reads a SortedList, ordered by TitleTabComparator, over a
 * thread-safe event list, so list edits appear as table updates. The action classes reach back
 * into the package-visible table and services; the global value lives in the shared context.
 */
package com.syvaren.glwebtrader.instrumentviewer.settings.defautlaccounts;

import app.ui.ClearingExchange;
import app.ui.ClearingService;
import app.ui.ContextHolder;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.gui.TableFormat;
import ca.odell.glazedlists.swing.EventTableModel;

import com.syvaren.glwebtrader.instrumentviewer.InstrumentViewerPanel2;
import com.syvaren.glwebtrader.instrumentviewer.MarketWatchPanel2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public final class DefaultAccountPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	private final EventList tabProxies;
	private Comparator comparator;
	private final SortedList sortedProxies;

	JTable table;
	final ClearingService globalAccountSource;
	final ClearingService tabAccountSource;

	public DefaultAccountPanel(ClearingService tabSource, ClearingService globalSource)
	{
		// threadSafeList guards list operations with a read/write lock.
		this.tabProxies = GlazedLists.threadSafeList(new BasicEventList());
		this.comparator = new TitleTabComparator(this);
		// The table and setDefaultAccountOnSelectedTabs index this sorted view, so table rows need
		// not match tabProxies indices.
		this.sortedProxies = new SortedList(this.tabProxies, comparator);

		this.tabAccountSource = tabSource;
		this.globalAccountSource = globalSource;

		this.setLayout(new BorderLayout(0, 0));
		this.table = new JTable();

		final ClearTabAccountAction clearTabAction = new ClearTabAccountAction(this);
		final SetTabAccountAction setTabAction = new SetTabAccountAction(this);

		final SetGlobalAccountAction setGlobalAction = new SetGlobalAccountAction(this);
		final ClearGlobalAccountAction clearGlobalAction = new ClearGlobalAccountAction(this);

		// The global row's buttons start enabled and get no selection listener; the tab row's
		// start disabled until a table row is selected.
		final JPanel globalAccountRow = createAccountRow("Global Default : ", globalAccountSource, clearGlobalAction, setGlobalAction,
				true, null);

		final JPanel tabAccountRow = createAccountRow("Tab Default : ", tabAccountSource, clearTabAction, setTabAction, false, table);

		this.add(globalAccountRow, BorderLayout.NORTH);

		this.add(tabAccountRow, BorderLayout.CENTER);
		if (this.table != null)
		{
			// Names map to the TabPanelProxy getters getWindowTile, getTabName and
			// getDefaultAccount; the false flags make all three columns read-only.
			final String[] names =
			{ "windowTile", "tabName", "defaultAccount" };
			final String[] labels =
			{ "Market Watch", "Tab Name", "Default Account" };
			final boolean[] opt =
			{ false, false, false };
			final TableFormat format = (TableFormat) GlazedLists.tableFormat(TabPanelProxy.class, names, labels, opt);
			this.table.setModel(new EventTableModel(this.sortedProxies, format));
		}
	}

	public final void addTab(InstrumentViewerPanel2 tab)
	{

		final TabPanelProxy proxy = new TabPanelProxy(tab);

		this.tabProxies.add(proxy);

		// The global service is then pointed at the context's current account, or keeps its own
		// current account when the context holds none.
		final ClearingExchange ctxAcct = ContextHolder.getContext().getCurrentColumns();

		final ClearingExchange src = ctxAcct == null ? this.globalAccountSource.getCurrentAccount() : ctxAcct;

		this.globalAccountSource.setCurrentAccount(src);
	}

	public final void removeTabsForWindow(MarketWatchPanel2 window)
	{

		// Proxies whose tab context is the same object as window are gathered during the scan and
		// removed together afterwards.
		final List found = new ArrayList();

		final Iterator<TabPanelProxy> it = this.tabProxies.iterator();

		while (it.hasNext())
		{
			final TabPanelProxy proxy = (it.next());

			if (proxy.getInstrumentViewerPanel().getContext() == window)
			{
				found.add(proxy);
			}
		}

		this.tabProxies.removeAll(found);
	}

	public final void removeTab(InstrumentViewerPanel2 tab)
	{
		final Iterator<TabPanelProxy> it = this.tabProxies.iterator();
		while (it.hasNext())
		{
			final TabPanelProxy proxy = it.next();
			// Only the first proxy wrapping this exact panel is removed; returning at once keeps
			// the iterator from advancing over the changed list.
			if (proxy.getInstrumentViewerPanel() == (tab))
			{
				this.tabProxies.remove(proxy);
				return;
			}
		}
	}

	public final void setDefaultAccountOnSelectedTabs(ClearingExchange account)
	{
		// Selected table rows index sortedProxies directly, so rows {0,2} update the first and
		// third tabs in sorted order; setting each proxy back at its row publishes an update.
		for (int row : this.table.getSelectedRows())
		{
			TabPanelProxy proxy = (TabPanelProxy) this.sortedProxies.get(row);
			proxy.setDefaultAccount(account);
			this.sortedProxies.set(row, proxy);
		}
	}

	public final ClearingExchange findAccount(String acctStr)
	{
		return this.tabAccountSource.findAccount(acctStr);
	}

	/**
	 * Builds a heading row: the label and the service's own component on the left, Set and Clear
	 * on the right, and the table, when given, in a scroll pane below. callOnclear only sets the
	 * buttons' initial enabled state; with a table, SelectionButtonsListener takes over.
	 */
	private JPanel createAccountRow(String heading, ClearingService service, ActionListener clear, ActionListener select,
			boolean callOnclear, JTable table)
	{
		JPanel panel = new JPanel(new BorderLayout(0, 0));

		JPanel panel_0 = new JPanel();
		panel.add(panel_0, BorderLayout.NORTH);
		panel_0.setLayout(new BorderLayout(0, 0));

		JPanel panel_2 = new JPanel();
		panel_0.add(panel_2, BorderLayout.WEST);
		JLabel lblGlobalDefault = new JLabel(heading);
		panel_2.add(lblGlobalDefault);

		JPanel panel_3 = new JPanel();
		FlowLayout flowLayout = (FlowLayout) panel_3.getLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		panel_0.add(panel_3, BorderLayout.CENTER);

		JPanel panel_4 = new JPanel();
		panel_3.add(panel_4);

		JButton btnSet = new JButton("Set");
		btnSet.setEnabled(callOnclear);
		btnSet.addActionListener(select);

		panel_4.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		panel_4.add(btnSet);

		JButton btnClear = new JButton("Clear");
		btnClear.setEnabled(callOnclear);

		panel_4.add(btnClear);

		btnClear.addActionListener(clear);
		JPanel TabAccountsPanel = new JPanel();
		panel.add(TabAccountsPanel, BorderLayout.SOUTH);

		// service must be a Component, or this cast throws ClassCastException.
		panel_2.add((Component) service);

		if (table != null)
		{
			JScrollPane scrollPane = new JScrollPane();
			panel.add(scrollPane, BorderLayout.CENTER);
			scrollPane.setViewportView(table);

			table.getSelectionModel().addListSelectionListener(new SelectionButtonsListener(this, table, btnClear, btnSet));
		}

		return panel;
	}

	public final void refreshByTabName(String tabName)
	{
		// setting the same element again makes the list fire an update for the row
		for (int i = 0; i < tabProxies.size(); i++)
		{
			// Every matching entry is refreshed, not only the first.
			if (((TabPanelProxy) tabProxies.get(i)).getTabName().equals(tabName))
			{
				TabPanelProxy proxy = ((TabPanelProxy) tabProxies.get(i));
				tabProxies.set(i, proxy);
			}
		}
	}

	public final void refreshByWindowTitle(String windowTitle)
	{
		// setting the same element again makes the list fire an update for the row
		for (int i = 0; i < tabProxies.size(); i++)
		{
			// Every tab under this window title is refreshed.
			if (((TabPanelProxy) tabProxies.get(i)).getWindowTile().equals(windowTitle))
			{
				TabPanelProxy proxy = ((TabPanelProxy) tabProxies.get(i));
				tabProxies.set(i, proxy);
			}
		}

	}

	/**
	 * The table is repainted so its account column is read again.
	 */
	public final void setGlobalDefaultAccount(ClearingExchange ca)
	{
		ContextHolder.getContext().setCurrentColumns(ca);
		table.repaint();
	}
}
