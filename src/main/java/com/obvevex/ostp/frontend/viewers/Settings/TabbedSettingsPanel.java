/*
 * Mirrors the pages of a multi-instance settings panel into an inner JTabbedPane, which is shown
 * as one tab of the shared LadderSettings2 tab pane. setPanelTitle creates that inner pane, so it
 * must run before addPage, removeTab or any title sync. Each page added through addPage gets a
 * wrapper tab built by the subclass, and findTab later finds that wrapper again by its page.
 * Renames, title changes, removals and closing are each passed to the superclass first and then
 * copied onto the inner or outer tab pane.
 */
package com.obvevex.ostp.frontend.viewers.Settings;

import app.ui.LadderSettings2;
import app.ui.Values;

import com.obvevex.ostp.frontend.multiInstance.ContentPanel;
import com.obvevex.ostp.frontend.multiInstance.ManagedWindow;
import com.obvevex.ostp.frontend.multiInstance.MultiInstancePanel;
import com.obvevex.ostp.frontend.multiInstance.OuterPanelSettings;
import com.obvevex.ostp.frontend.multiInstance.PagePanel;
import com.obvevex.ostp.frontend.multiInstance.PageSettings;
import com.obvevex.ostp.frontend.multiInstance.TabPanelBase;
import com.obvevex.ostp.frontend.multiInstance.WindowHost;

import java.awt.Component;

import javax.swing.JTabbedPane;

public abstract class TabbedSettingsPanel extends MultiInstancePanel {
    private static final long serialVersionUID = 5467859435626837474L;
    /**
     * Set by setPanelTitle; addPage, findTab and removeTab all dereference it.
     */
    private JTabbedPane tabs;

    public TabbedSettingsPanel(WindowHost box, ContentPanel sl, OuterPanelSettings title, ManagedWindow id) {
        super(box, sl, title, id);
    }

    @Override
    public final void setPanelTitle(String title) {
        // Each call makes a fresh inner pane and adds it to the shared outer tab pane under the
        // given title.
        this.tabs = new JTabbedPane();
        LadderSettings2.getInstance().getTabs().add(title, this.tabs);
    }

    @Override
    protected PagePanel addPage(JTabbedPane tabbedPane, PageSettings pageDef) {
        PagePanel pagePanel = super.addPage(tabbedPane, pageDef);
        // The wrapper goes into the inner pane under the page title, so each page appears both in
        // the panel's own tabbed pane and in the inner pane.
        this.tabs.add(pageDef.getTitle(), this.createTab(pagePanel));
        return pagePanel;
    }

    public abstract TabPanelBase createTab(PagePanel pagePanel);

    @Override
    public final String getSelectedTitle() {
        // The wrapper is found before super is asked for the title, and its inner tab label is
        // then updated to match.
        TabPanelBase tabPage = this.findTab(this.getCurrentPage());
        String newTitle = super.getSelectedTitle();
        this.updateTabTitle(tabPage, newTitle);
        return newTitle;
    }

    @Override
    public final void setSelectedTitle(String newTitle) {
        TabPanelBase tabPage = this.findTab(this.getCurrentPage());
        super.setSelectedTitle(newTitle);
        this.updateTabTitle(tabPage, newTitle);
    }

    private void updateTabTitle(TabPanelBase tabPage, String newTitle) {
        // A blank title, or a page with no matching wrapper, leaves the inner tab label unchanged.
        if (Values.isNotBlank(newTitle) && tabPage != null) {
            this.tabs.setTitleAt(this.tabs.indexOfComponent(tabPage), newTitle);
        }

    }

    @Override
    public boolean removeTab(int index) {
        // The page is read before super removes it, because afterwards index no longer points at
        // it; the wrapper is dropped only when super reports success.
        PagePanel pagePanel = (PagePanel) this.getTabbedPane().getComponentAt(index);
        boolean removed = super.removeTab(index);
        if (removed) {
            TabPanelBase tabPage = this.findTab(pagePanel);
            if (tabPage != null) {
                this.tabs.remove(tabPage);
            }
        }

        return removed;
    }

    /**
     * Scans the inner pane's children in order and returns the first TabPanelBase whose page
     * equals the given one (null-safe), or null if none does.
     */
    private TabPanelBase findTab(PagePanel pagePanel) {
        TabPanelBase tabPage = null;
        Component[] components;
        int length = (components = this.tabs.getComponents()).length;

        for (int i = 0; i < length; ++i) {
            Component c = components[i];
            if (c instanceof TabPanelBase && Values.equalsNullSafe(pagePanel, ((TabPanelBase) c).getPage())) {
                tabPage = (TabPanelBase) c;
                break;
            }
        }

        return tabPage;
    }

    @Override
    public void onRename(String oldTitle, String newTitle) {
        super.onRename(oldTitle, newTitle);
        // indexOfTab finds the outer tab by its old title, so that tab must still carry oldTitle
        // when this runs.
        LadderSettings2.getInstance().getTabs().setTitleAt(LadderSettings2.getInstance().getTabs().indexOfTab(oldTitle), newTitle);
    }

    @Override
    public void onClose() {
        super.onClose();
        // The outer tab is found by the context's current title; the close event is then fired
        // before the context is destroyed.
        LadderSettings2.getInstance().getTabs().remove(LadderSettings2.getInstance().getTabs().indexOfTab(this.context.getTitle()));
        this.context.fireGatorWindowClosing();
        this.context.destroy();
    }

    public final JTabbedPane getTabs() {
        return this.tabs;
    }
}
