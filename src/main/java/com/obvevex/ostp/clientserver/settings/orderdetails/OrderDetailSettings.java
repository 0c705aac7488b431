/*
 * Window settings for an order-details view: a selected tab index, a link flag and a reference
 * string. The two name constants let one class be registered under either module name through the
 * String constructor.
 */
package com.obvevex.ostp.clientserver.settings.orderdetails;

import com.obvevex.ostp.clientserver.settings.WindowSettings;

public class OrderDetailSettings extends WindowSettings {
    public static final String MODULE_NAME = "Order Details Viewer";
    public static final String ARCHIVE_MODULE_NAME = "Archive Order Details Viewer";

    private int              selectedTab;
    /**
     * Starts true, so a new instance is linked until setLinked(false) is called.
     */
    private boolean          linked = true;

    private String obmsReference;

    /**
     * Unlike the String constructor, this sets no module name, size or startup visibility and
     * leaves whatever WindowSettings defaults to.
     */
    public OrderDetailSettings() {
    }

    /**
     * CTOR to set a module name
     */
    public OrderDetailSettings(String moduleName) {
        setModuleName(moduleName);
        // Default window size of 620 by 330, hidden when the application starts.
        setWidth(620);
        setHeight(330);

        setVisibleOnStartup(false);
    }

    public int getSelectedTabIndex() {
        return selectedTab;
    }

    public void setSelectedTabIndex(int selectedTab) {
        this.selectedTab = selectedTab;
    }

    public boolean isLinked() {
        return linked;
    }

    public void setLinked(boolean linked) {
        this.linked = linked;
    }

    public String getObmsReference() {
        return obmsReference;
    }

    public void setObmsReference(String obmsReference) {
        this.obmsReference = obmsReference;
    }

}
