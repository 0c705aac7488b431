/*
 * Modal dialog that holds the hot-key tabs, with an optional destination panel on top, and returns
 * the account choice made inside it. Its size and position come from the shared "ASEL-HK"
 * workspace settings, and a move listener writes them back. The tabs call onAccountUpdated to
 * record the result and execute to close the dialog, after which showDialog returns.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import org.slf4j.LoggerFactory;

import com.obvevex.ostp.frontend.viewers.Settings.HotKeySettingsViewer;

public class HotKeyDialog extends BaseDialog2 implements AccountUpdateListener, Action2 {
    private static final long serialVersionUID = 2053976724281181338L;

    private final HotKeyTabs hotKeyPanel;
    private ClearingExchange result;
    HotKeySettingsViewer settings = null;

    static {
        LoggerFactory.getLogger(HotKeyDialog.class);
    }

    private HotKeyDialog(DestinationPanel destinationPanel) {
        setLayout(new BorderLayout());
        hotKeyPanel = new HotKeyTabs();
        hotKeyPanel.setDetailEnabled(true);
        // The listener must be set before applySettings below, because applySettings picks which
        // saved divider pair to read by the listener's type.
        hotKeyPanel.setListener(this);
        hotKeyPanel.setHostWindow(this);
        this.add(hotKeyPanel, BorderLayout.CENTER);
        if (destinationPanel != null) {
            this.add(destinationPanel, BorderLayout.NORTH);
        }
        setMinimumSize(new Dimension(650, 300));
        setTitle("Hot Key Selector");
        setModal(true);
        settings = (HotKeySettingsViewer) TraderApp.getViewerSettings().getWorkSpace("ASEL-HK");
        hotKeyPanel.getHotKeyPanel().applySettings(settings);
        // Preferred width comes from the bottom margin and height from the right margin, the same
        // fields HotKeyDialogMoveListener writes on resize.
        setPreferredSize(new Dimension(settings.getBottomMargin(), settings.getRightMargin()));
        setLocation(settings.getLeftMargin(), settings.getTopMargin());
        addComponentListener(new HotKeyDialogMoveListener(this));
        pack();
    }

    public static ClearingExchange showDialog(Component parent, DestinationPanel destinationPanel) {
        HotKeyDialog dialog = new HotKeyDialog(destinationPanel);
        // Being modal, this blocks until execute disposes the dialog. The result stays null if no
        // account update arrived before that.
        dialog.setVisible(true);
        return dialog.result;
    }

    public final void execute() {
        this.dispose();
    }

    public final void onAccountUpdated(ClearingExchange request) {
        this.result = request;
    }
}
