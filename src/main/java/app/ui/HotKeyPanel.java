/*
 * Splits a folder list on the left from a page detail panel on the right, both built on the shared
 * "ASEL-HK" workspace settings. The selected list row picks the page the detail shows through
 * refresh. The selected tab and row are saved into the settings and restored on open. Items and
 * the host window pass through to the detail panel, and accept and cancel go to whichever callback
 * was set.
 */
package app.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

import com.obvevex.ostp.frontend.viewers.Settings.HotKeySettingsViewer;

public final class HotKeyPanel extends JPanel implements SelectionCallback, Refreshable3 {
	private static final long serialVersionUID = 3819391462996181688L;

	private final FolderListPanel listPanel;
	private final PagePanel detailPanel;
	private final HotKeySettingsViewer settings;
	private final HotKeyTabs host;
	private SelectionCallback listener;



	public HotKeyPanel(final HotKeyTabs aHost) {
		super(new BorderLayout());
		host = aHost;

		settings = (HotKeySettingsViewer) TraderApp.getViewerSettings().getWorkSpace("ASEL-HK");
		settings.getSettings();
		listPanel = new FolderListPanel(aHost, settings, this);
		detailPanel = new PagePanel(aHost, settings, this);

		final JSplitPane sPage = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, listPanel, detailPanel);
		sPage.setOneTouchExpandable(true);
		add(sPage, BorderLayout.CENTER);
	}

	public final void setListener(SelectionCallback aListener) {
		listener = aListener;
	}

	/**
	 * Refreshes the choice of main page and/or hotkey pane.
	 */
	@Override
	public final void refresh() {
		if ((detailPanel != null) && (listPanel != null)) {
			// The list's selected row is used directly as the page index, so list rows and pages
			// must stay in the same order.
			int selectedIndex = listPanel.getSelectedIndex();
			detailPanel.setPage(selectedIndex);
		}
	}

	public final boolean isDetailEnabled() {
		// Detail counts as enabled only when the detail panel exists and reports a selection.
		// HotKeyTabs uses this to choose between showing an item and offering it as new.
		return detailPanel != null ? detailPanel.hasSelection() : false;
	}

	public final void showItem(RichText aItem) {
		if (detailPanel != null)
			detailPanel.assignContract(aItem);

	}

	public final void setHostWindow(AccountUpdateListener aDestinationWindow) {
		if (detailPanel != null)
			detailPanel.setContractListener(aDestinationWindow);

	}

	public final void showNewItem(RichText aItem) {
		if (detailPanel != null)
			detailPanel.chooseContract(aItem);

	}

	/**
	 * Without a listener, accept and cancel are silently dropped.
	 */
	public final void onCancel() {
		if (listener != null)
			listener.onCancel();

	}

	public final void onAccept() {
		if (listener != null)
			listener.onAccept();

	}

	public final void setDetailEnabled(boolean aOn) {
		detailPanel.setCloseOnSelect(Boolean.valueOf(aOn));
	}

	public final PagePanel getDetailPanel() {
		return detailPanel;
	}

	public final FolderListPanel getListPanel() {
		return listPanel;
	}

	/**
	 * When the tabs' listener is the floating selector, the tab index goes to divider C and the
	 * row to D; otherwise they go to A and B. The dialog and the selector each keep their own pair
	 * this way.
	 */
	public final void saveKeyIndex() {
		if ((host.getListener() instanceof HotKeySelector2))
			settings.setDividerC(detailPanel.getTabs().getSelectedIndex());
		else
			settings.setDividerA(detailPanel.getTabs().getSelectedIndex());

	}

	public final void saveSecondaryIndex() {
		if ((host.getListener() instanceof HotKeySelector2))
			settings.setDividerD(listPanel.getList().getSelectedIndex());
		else
			settings.setDividerB(listPanel.getList().getSelectedIndex());

	}

	public final void applySettings(HotKeySettingsViewer aSettings) {
		// A HotKeyDialog listener reads A and B, and any other listener reads C and D. The tab is
		// set before the row, and refresh then pushes the row into the detail page.
		int tabIndex = (host.getListener() instanceof HotKeyDialog) ? aSettings.getDividerA() : aSettings.getDividerC();
		int listIndex = (host.getListener() instanceof HotKeyDialog) ? aSettings.getDividerB() : aSettings.getDividerD();
		detailPanel.getTabs().setSelectedIndex(tabIndex);
		listPanel.getList().setSelectedIndex(listIndex);
		refresh();
	}


}
