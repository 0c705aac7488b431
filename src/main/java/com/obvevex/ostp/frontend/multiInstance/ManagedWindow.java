/*
 * A top-level window that hosts one panel built by a module from saved settings, keeps its menu
 * entry and host registration in step, and can be renamed, deleted or brought to the front. Title
 * changes and closes are broadcast to listeners, and the window's own callback forwards them to
 * the host's menu controller and registry. captureWindowSettings turns the current bounds,
 * visibility, title and panel state back into settings of the kind the constructor reads.
 */
package com.obvevex.ostp.frontend.multiInstance;

import app.ui.AppUtils;
import app.ui.ContextHolder;
import app.ui.GatorWindow;
import app.ui.MessageBox;
import app.ui.TradeContext;

import com.obvevex.ostp.clientserver.settings.WindowSettings;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

public final class ManagedWindow extends GatorWindow implements ActionListener
{
    private static final long serialVersionUID = -9007051873906744672L;
    protected final WindowHost host;

    private OuterPanel                          panel;
    private final EventBroadcaster lifecycle;

    private ManagedWindow(WindowHost host, MultiInstanceWindowSettings settings,
            MultiInstanceModule module)
    {
        super("");
        this.host = host;

        if (module.isEnabled()) {
            // The menu item is created while the title is still the empty string passed to super;
            // the setTitle call below reports the change from that empty title to listeners.
            host.getMenuController().addItem(this);
        }
        if (module.isClosable()) {
            host.registerWindow(this);
        }

        // The broadcaster and the callback must exist before setTitle runs, otherwise the title
        // change would not reach the menu.
        this.lifecycle = EventBroadcaster.create(this);
        this.addCallback(new WindowCallbackImpl(this));
        panel = module.createPanel(this, settings);
        setTitle(settings.getTitle());
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panel, BorderLayout.CENTER);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setBounds(settings.getWindwowSettings().getBounds());
    }

    public static ManagedWindow create(WindowHost host, MultiInstanceWindowSettings settings,
            MultiInstanceModule module)
    {
        return new ManagedWindow(host, settings, module);
    }

    @Override
    public final void actionPerformed(ActionEvent ae)
    {
        // Called from the window's menu item; a vetoed state change is ignored so the window is
        // still restored and its tab index set.
        try {
            setIcon(false);
            setSelected(true);
        }
        catch (PropertyVetoException e) {
            // ignored
        }
        if (getState() == JFrame.ICONIFIED) {
            setState(JFrame.NORMAL);
        }
        ContextHolder.getContext().setTabIndex(this, TradeContext.LEVEL_LOW);
    }

    public final void renameWindow()
    {
        String cancel;
        String tabTitle = getTitle();
        // Prompts again until the user cancels or enters a trimmed title that is non-empty, at
        // most 48 characters long and not already in the menu's title set.
        do {
            cancel = (String) AppUtils.promptInput(this, "Enter Name", "Set Window Title", -1, null, null,
                    tabTitle);
            if (cancel == null) {
                break;
            }

            boolean validInput = false;
            String newTitle;
            if ((newTitle = cancel) != null) {
                newTitle = newTitle.trim();
                if (newTitle.length() == 0) {
                    MessageBox.showMessage(this, "Error", "The name can not be empty.");
                }
                else if (newTitle.length() > 48) {
                    MessageBox.showMessage(this, "Error", "The name length may not exceed 48 characters.");
                }
                else if (host.getMenuController().containsTitle(newTitle)) {
                    MessageBox.showMessage(this, "Error", "The specified name is already in use.");
                }
                else {
                    validInput = true;
                }
            }

            if (validInput) {
                setTitle(cancel.trim());
                break;
            }
        } while (true);
    }

    @Override
    public final void setTitle(String title)
    {
        final String oldTitle = getTitle();
        super.setTitle(title);
        // lifecycle is still null for any setTitle call made before it is assigned in the
        // constructor.
        if (lifecycle != null) {
            lifecycle.notifyChanged(oldTitle, title);
        }
    }

    public final void deleteWindow()
    {
        int result =
                JOptionPane.showConfirmDialog(this, new StringBuilder().append(
                        "Really delete window: ").append(getTitle()).append("?").toString(),
                        "Delete Window", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
        if (result == JOptionPane.YES_OPTION) {
            // Only a confirmed deletion hides, disposes and then notifies listeners; answering No
            // or closing the dialog leaves the window unchanged.
            setVisible(false);
            dispose();
            lifecycle.notifyRefresh();
        }
    }

    public final MultiInstanceWindowSettings captureWindowSettings()
    {
        // Bounds and visibility are read at call time, so the result is a snapshot of the current
        // state.
        final WindowSettings windowSettings = new WindowSettings();
        windowSettings.setBounds(getBounds());
        windowSettings.setVisibleOnStartup(isVisible());
        final OuterPanelSettings customSettings = panel.getSettings();
        return new MultiInstanceWindowSettings(getTitle(), windowSettings, customSettings);
    }

    public final OuterPanel getPanel()
    {
        return panel;
    }

    public final WindowHost getHost()
    {
        return host;
    }

    public final void addCallback(WindowCallback listener)
    {
        lifecycle.addListener(listener);
    }

    public final void notifyClosed()
    {
        lifecycle.notifyRefresh();        
    }
}
