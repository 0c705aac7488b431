/*
 * Builds the menu bar's always-on-top check box and its minimize-all and restore-all buttons, and
 * saves and restores the check box state as workspace data. create constructs the toolbar, then
 * adds the three controls to the menu bar with a two-pixel strut after each button. Button clicks
 * go to listener objects that call back into setViewersState, and the check box's listener sets
 * the frame's always-on-top flag. toEntry writes the check box state into
 * MainToolBarButtonsSettings and applySettings reads it back.
 */
package app.ui;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.settings.MainToolBarButtonsSettings;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;
import com.obvevex.ostp.frontend.viewers.workspacefactory.WorkspaceObject;

import java.awt.Frame;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JMenuBar;

public final class MainToolBar implements WorkspaceProvider {
    /**
     * Package-private so AlwaysOnTopListener can read its selection.
     */
    final JCheckBox alwaysOnTopCheckBox;
    private final JButton minimizeButton;
    private final JButton restoreButton;

    private MainToolBar(Frame mainFrame, TraderApp mainWindow) {
        this.alwaysOnTopCheckBox = new JCheckBox("Always On Top");
        this.alwaysOnTopCheckBox.setToolTipText("Main bar always shown on top");
        this.alwaysOnTopCheckBox.setOpaque(false);
        this.alwaysOnTopCheckBox.addActionListener(new AlwaysOnTopListener(this, mainFrame));
        // doClick rather than setSelected, so the listener added above fires and the frame
        // actually goes on top.
        if (UserSettings.getInstance().ALWAYS_ON_TOP_DEFAULT_VALUE) {
            this.alwaysOnTopCheckBox.doClick();
        }
        this.minimizeButton = createToolBarButton("icons/Minimize-Window-icon.png", "Minimize all viewers");
        this.minimizeButton.addActionListener(new MinimizeAllListener(this, mainWindow));
        this.restoreButton = createToolBarButton("icons/Restore-Window-icon.png", "Restore all viewers");
        this.restoreButton.addActionListener(new RestoreAllListener(this, mainWindow));
        TraderApp.getWorkspaceRegistry().add(this);
    }

    private static JButton createToolBarButton(String resPath, String toolTip) {
        JButton jb = new JButton();
        jb.setMargin(new Insets(0, 6, 0, 6));
        jb.setIcon(UiResources.loadSmallIcon(TraderApp.class, resPath));
        jb.setToolTipText(toolTip);
        jb.setOpaque(false);
        return jb;
    }

    public static MainToolBar create(JMenuBar bar, Frame mainFrame, TraderApp mainWindow) {
        MainToolBar mtb = new MainToolBar(mainFrame, mainWindow);
        bar.add(mtb.alwaysOnTopCheckBox);
        bar.add(mtb.minimizeButton);
        bar.add(Box.createHorizontalStrut(2));
        bar.add(mtb.restoreButton);
        bar.add(Box.createHorizontalStrut(2));
        return mtb;
    }

    public final void applySettings(MainToolBarButtonsSettings hsMainToolBarButtons) {
        // doClick toggles, so it runs only on a mismatch: a selected box with a saved value of
        // false gets one click and ends cleared, which also clears the frame's on-top flag.
        if (this.alwaysOnTopCheckBox.isSelected() != hsMainToolBarButtons.isAlwaysOnTopCB()) {
            this.alwaysOnTopCheckBox.doClick();
        }
    }

    @Override
    public final int getPriority() {
        return 500;
    }

    @Override
    public String getId() {
        return "Main Toolbar";
    }

    @Override
    public String getProviderName() {
        return getId();
    }

    @Override
    public TypedEntity toEntry() {
        MainToolBarButtonsSettings settings;
        (settings = new MainToolBarButtonsSettings()).setModuleName(this.getId());
        settings.setAlwaysOnTopCB(this.alwaysOnTopCheckBox.isSelected());
        return new WorkspaceDataGeneric(this.getProviderName(), this.getId(), new WorkspaceObject(settings));
    }

    // Applies the frame state to every viewer window; restored windows are brought to front
    void setViewersState(TraderApp mainWindow, int state) {
        // Windows come from the alert policy; any window not in this array is left as it is.
        GatorWindow[] wins = mainWindow.getAlertPolicy().getWindows();
        for (GatorWindow gw : wins) {
            gw.setState(state);
            if (state == Frame.NORMAL) {
                gw.toFront();
            }
        }
    }
}
