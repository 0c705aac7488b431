/*
 * Builds the horizontal button strip for an order book tab. The constructor creates every button
 * and its listener, but the tab type and the user settings decide which buttons are added. Order
 * book tabs may show Release Orders and Cancel My In View, other tabs may show Execution Book, and
 * archive tabs also get Audit. The listeners reach back into the tab through the package-visible
 * owner field.
 */
package app.ui;

import com.obvevex.ostp.client.common.UserSettings;

import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

public final class OrderBookToolBar
    extends JPanel
{
    private static final long serialVersionUID = 6876433050683752854L;

    final private JButton cancelInViewButton;
	private final JButton releaseOrdersButton;
    private final JButton clearFiltersButton;
    private final JButton executionBookButton;
    private final JButton auditButton;

    /**
     * Package-visible so that listeners such as ClearFiltersAction and ReleaseOrdersAction can
     * reach the tab's table, filter and settings.
     */
    final OrderBookPanel owner;

    public OrderBookToolBar(final OrderBookPanel owner, final FilterContext filterContext)
    {
        AppUtils.requireNonNull(filterContext);
        this.owner = owner;

        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        clearFiltersButton = new JButton("Clear Filters");
        clearFiltersButton.setMargin(UiResources.noInsets);
        clearFiltersButton.addActionListener(new ClearFiltersAction(this));

        releaseOrdersButton = new JButton("Release Orders");
        releaseOrdersButton.setMargin(UiResources.noInsets);
        releaseOrdersButton.addActionListener(new ReleaseOrdersAction(this, owner));

        cancelInViewButton = new JButton("Cancel My In View");
        cancelInViewButton.setMargin(UiResources.noInsets);
        cancelInViewButton.addActionListener(new OpenListListener(this, owner));

        executionBookButton = new JButton("Execution Book");
        executionBookButton.setMargin(UiResources.noInsets);
        executionBookButton.addActionListener(new ExecutionBookListener(this));

        auditButton = new JButton("Audit");
        // Audit keeps a 10-pixel margin on the left and right, while every other button uses no
        // insets.
        auditButton.setMargin(new Insets(0, 10, 0, 10));
        auditButton.addActionListener(new BlotterAmendListener(this));

        // Clear Filters is always added first. Each later button is added only when the tab type
        // and its user setting allow it, and a rigid gap comes before it.
        add(clearFiltersButton);
        if (this.owner.getTab().getTabSettings().getOrderBookTabType().isOrderBook())
        {
            if (UserSettings.getInstance().RELEASE_VIEWER_ENABLED)
            {
                add(Box.createRigidArea(UiResources.gapMedium));
                add(releaseOrdersButton);
            }
            if (UserSettings.getInstance().CANCEL_VIEWER_ENABLED)
            {
                add(Box.createRigidArea(UiResources.gapSmall));
                add(cancelInViewButton);
            }
        }
        else
            // Execution Book
        {
            if (UserSettings.getInstance().EXECUTION_BOOK_ENABLED)
            {
                add(Box.createRigidArea(UiResources.gapMedium));
                add(executionBookButton);
            }
        }
        // This check is separate from the order book branch above, so an archive tab gets Audit in
        // addition to whatever that branch added.
        if (this.owner.getTab().getTabSettings().getOrderBookTabType().isArchive())
        {
            add(Box.createRigidArea(UiResources.gapMedium));
            add(auditButton);
        }
    }
}
