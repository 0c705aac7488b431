/*
 * A top-level order book window that hosts one panel built by its owning factory. It registers
 * itself with the workspace registry and, for order-book tabs, with the app's order book list, and
 * it saves itself as a workspace entry. On close, OrderBookCloseListener drops the window from the
 * registry and from the module's tabs. deleteGatorWindow releases the panel and the owner, and
 * after that the methods that rely on them can no longer be used.
 */
package app.ui;

import com.obvevex.ostp.clientserver.staticdata.WorkSpace;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;
import com.obvevex.ostp.frontend.viewers.workspacefactory.WorkspaceObject;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;

public final class OrderBookWindow extends GatorWindow implements WorkspaceProvider, ActionListener {

    private static final long serialVersionUID = 2298518699844738755L;

    /**
     * Generated once per window by Workspace.newId, and used both as the provider id and as the
     * key of the saved entry.
     */
    private final String    windowKey;
    private OrderBookWindow2              owner;
    OrderBookPanel3         panel;




    public OrderBookWindow( OrderBookWindow2 aFactory, String aContract, boolean aVisibleOnStartup,
            FilterContext marketSymbol, boolean marketWide ) {
        super( "" );
        this.windowKey = Workspace.newId();

        setTitle(aContract);

        owner = aFactory;
        // The factory must return an OrderBookPanel3, or this cast throws ClassCastException.
        panel = (OrderBookPanel3) aFactory.createTabPanel(TraderApp
                .getInstance(), aVisibleOnStartup, aContract, marketSymbol, marketWide);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panel, BorderLayout.CENTER);
        // Disposing on close makes the closed event follow, and OrderBookCloseListener needs that
        // event to unregister the window.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addWindowListener(new OrderBookCloseListener(this));

        if (marketSymbol.getTabType().isOrderBook()) {
            TraderApp.getInstance().addOrderBookItem(this);
        }

        TraderApp.getWorkspaceRegistry().add(this);
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        if (cmd.equals("MENU_MIORDERBOOK")) {
            try {
                // keeps the checked exception valid for the catch below
                if (false) {
                    throw (PropertyVetoException) null;
                }
                // A vetoed change is ignored, so the window is still restored from the iconified
                // state and reported as activated.
                setIcon(false);
                setSelected(true);
            } catch (PropertyVetoException e1) {
            }
            if (getState() == Frame.ICONIFIED)
                setState(Frame.NORMAL);
            TraderApp.getInstance().orderBookActivated(this);
        }
    }

    public boolean hasOrders() {
        return panel.isVisibleOnStartup();
    }

    public OrderBookPanel3 getPanel() {
        return panel;
    }



    @Override
    public int getPriority() {
        return 500;
    }

    @Override
    public String getId() {
        return windowKey;
    }

    @Override
    public String getProviderName() {
        return "Order Book";
    }

    @Override
    public TypedEntity toEntry() {
        ArrayList modules = new ArrayList();
        // an inbox is saved as one, so that it reopens as an inbox
        modules.add(TraderApp.getInstance().getWorkspaceManager().captureWorkSpace(this,
                panel.getIndividualSettings().isInboxOrderBook() ? "Inbox" : "Order Book"));
        // The saved entry holds the owner's settings and the one captured workspace, and it is
        // keyed by windowKey.
        WorkspaceObject workspaceObject = new WorkspaceObject(owner.getSettings(), (WorkSpace[]) modules.toArray(new WorkSpace[modules.size()]));
        return new WorkspaceDataGeneric(windowKey, "Order Book", workspaceObject);
    }

    @Override
    public void deleteGatorWindow() {
        panel.close();
        OrderBookPanel3.resetPreferencePanes();
        // With these references cleared, getPanel returns null, and hasOrders and toEntry throw
        // NullPointerException.
        panel = null;
        owner = null;
    }


}
