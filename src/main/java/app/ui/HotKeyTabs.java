/*
 * Two tabs: the assigned hotkeys panel and a keypad search panel. A search hit arrives through
 * apply. It is shown in the detail page, and the hotkeys tab is brought forward, when the detail
 * has a selection; otherwise it goes in as a new item. Accept switches to the search tab, and
 * cancel runs the Action2 listener, which closes the containing window.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public final class HotKeyTabs extends JPanel implements SelectionCallback, EntryConsumer {
	private static final long serialVersionUID = 9139804702135996L;

	private final JTabbedPane tabs;
	private KeypadPanel2 searchPanel;
	private HotKeyPanel hotKeyPanel;
    private Action2 listener;



	public HotKeyTabs() {
		final JTabbedPane sTabs = new JTabbedPane();
		// Built before the search tab so it sits at index 0, which apply selects by number.
		hotKeyPanel = new HotKeyPanel(this);
		hotKeyPanel.setListener((SelectionCallback) this);
		sTabs.addTab("Hotkeys", null, hotKeyPanel, "Assigned Hotkeys");
		sTabs.setMnemonicAt(0, 49);
		searchPanel = new KeypadPanel2();
		searchPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		sTabs.addTab("Search", null, searchPanel, "Search for Hotkey item");
		sTabs.setMnemonicAt(1, 50);
		// The search panel reports chosen entries back through apply.
		searchPanel.addListener(this);
		sTabs.setPreferredSize(new Dimension(800, 400));
		tabs = sTabs;
		setLayout(new BorderLayout());
		add(tabs, BorderLayout.CENTER);
	}


	/**
	 * Displays an <code>RichText</code>.
	 * 
	 * @param aItem the <code>RichText</code> to be displayed
	 */
	@Override
	public final void apply(RichText aItem) {
		if (hotKeyPanel.isDetailEnabled()) {
			hotKeyPanel.showItem(aItem);
			tabs.setSelectedIndex(0);
			hotKeyPanel.getDetailPanel().showSettings();
		} else {
			hotKeyPanel.showNewItem(aItem);
		}
	}

	public final void setHostWindow(AccountUpdateListener aDestinationWindow) {
		hotKeyPanel.setHostWindow(aDestinationWindow);

	}

	public final void onAccept() {
		tabs.setSelectedIndex(1);
	}

	public final void onCancel() {
		if (listener != null)
			listener.execute();

	}

	public final void setListener(Action2 aListener) {
		listener = aListener;
	}

	public final void setDetailEnabled(boolean aOn) {
		hotKeyPanel.setDetailEnabled(true);
	}

	public final HotKeyPanel getHotKeyPanel() {
		return hotKeyPanel;
	}

	/**
	 * HotKeyPanel checks this listener's type to decide which saved divider pair to use.
	 */
	public final Action2 getListener() {
		return listener;
	}


}
