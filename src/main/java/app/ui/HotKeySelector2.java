/*
 * A single shared, non-modal hot-key selector window, created on the first request and reused
 * after that. Its size comes from the width and height fields of the "ASEL-HK" workspace settings,
 * and its place from the first and second column fields. HotKeySelectorMoveListener saves both
 * back. Each showSelector call points the detail panel at the window that asked most recently.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyVetoException;

import javax.swing.JPanel;

import com.obvevex.ostp.frontend.viewers.Settings.HotKeySettingsViewer;

public final class HotKeySelector2 extends GatorWindow implements Action2 {
	private static final long serialVersionUID = 7209864846787700214L;
	private static HotKeySelector2 instance;

    private final HotKeyTabs hotKeyPanel;

    HotKeySettingsViewer settings = null;

    private HotKeySelector2() {
        super("Hot Key Selector");
        settings = (HotKeySettingsViewer) TraderApp.getViewerSettings().getWorkSpace("ASEL-HK");
        setPreferredSize(new Dimension(settings.getWidth(), settings.getHeight()));
        setLocation(settings.getFirstColumn(), settings.getSecondColumn());
        addComponentListener(new HotKeySelectorMoveListener(this));
        hotKeyPanel = new HotKeyTabs();
        // The listener is set before applySettings so that the C and D divider pair is chosen for
        // this window.
        hotKeyPanel.setListener(this);
        hotKeyPanel.getHotKeyPanel().applySettings(settings);
        setLayout(new BorderLayout());
        add(hotKeyPanel, BorderLayout.CENTER);
        setTitle(getTitle());
        setMinimumSize(new Dimension(650, 300));
        pack();
    }

    /**
     * Synchronized so that callers racing on first use share one instance. Later calls only
     * retarget the host window.
     */
    public static synchronized HotKeySelector2 showSelector(AccountUpdateListener window) {
        if (instance == null) {
            instance = new HotKeySelector2();
        }

        instance.hotKeyPanel.setHostWindow(window);
        return instance;
    }

    /**
     * Returns null when no selector exists yet, or when the selector already sits in the same
     * top-level window as the given panel; otherwise it returns the shared selector.
     */
    public static HotKeySelector2 findSelectorFor(JPanel panel) {
        JPanel target = panel;
        boolean sameWindow = false;
        if (instance != null) {
            sameWindow = WindowUtils.getTopLevelParent(instance.hotKeyPanel) == WindowUtils.getTopLevelParent(target);
        }

        if (sameWindow) {
            return null;
        } else {
            return instance;
        }
    }

    /**
     * Reached through the tabs' cancel. A vetoed close is logged and the window stays open.
     */
    public final void execute() {
        try {
            setClosed(true);
        } catch (PropertyVetoException e) {
            logger.error("Caught exception closing HotKeySelector: " + e.getLocalizedMessage(), e);
        }

    }

    public final HotKeyTabs getHotKeyPanel() {
        return this.hotKeyPanel;
    }


}
