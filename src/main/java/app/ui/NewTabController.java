/*
 * Keeps a disabled placeholder tab as the last tab of a tabbed pane. When it is clickable and not
 * fixed, NewTabMouseAdapter reacts to a left click on that last tab by calling the NewTabHandler
 * and then refreshTab. refreshTab moves the placeholder back to the end. The pane and handler are
 * package-visible so the adapter can reach them.
 */
package app.ui;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class NewTabController {
    final JTabbedPane tabPane;
    final NewTabHandler creator;
    private final JPanel panel;
    private ImageIcon addIcon = UiResources.loadSmallIcon(NewTabController.class,
            "images/add-16x16.png");
    /**
     * Field initializers run in textual order, so addIcon is loaded first. The title is "+" only
     * when the icon failed to load; otherwise the tab shows the icon alone.
     */
    private String addTitle = addIcon == null ? "+" : null;
    private final boolean clickable;
    private boolean fixed;

    public NewTabController(final JTabbedPane tabPane, final NewTabHandler _creator) {
        this(tabPane, _creator, true, false);
    }

    public NewTabController(final JTabbedPane tabPane, final NewTabHandler _creator,
            final boolean clickable, final boolean fixed) {
        super();
        AppUtils.requireNonNull(tabPane);
        AppUtils.requireNonNull(_creator);
        this.tabPane = tabPane;
        this.fixed = fixed;
        creator = _creator;
        panel = new JPanel();
        this.clickable = clickable;
        addPlaceholderTab();
        if (clickable && !fixed) {
            tabPane.addMouseListener(new NewTabMouseAdapter(this, tabPane));
        }
    }

    private void addPlaceholderTab() {
        tabPane.addTab(addTitle, addIcon, panel, "Create New Tab");
        if (clickable && !fixed) {
            // The tab is disabled below so it can never be selected. Giving it the normal icon as
            // its disabled icon keeps a clickable placeholder from looking greyed out.
            tabPane.setDisabledIconAt(tabPane.indexOfComponent(panel), addIcon);
        }
        tabPane.setEnabledAt(tabPane.indexOfComponent(panel), false);
    }

    public final void refreshTab() {
        final int index = tabPane.indexOfComponent(panel);
        if (index == -1) {
            return;
        }
        // move add tab as last tab
        if (index != tabPane.getTabCount() - 1) {
            // addTab appends, so removing and re-adding puts the placeholder last. Example: [A, +]
            // becomes [A, +, B] after the handler appends B; + sits at index 1, not 2, and ends as
            // [A, B, +].
            tabPane.removeTabAt(index);
            addPlaceholderTab();
        }
    }
}
