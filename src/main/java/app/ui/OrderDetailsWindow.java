/*
 * Details window that registers itself when constructed and deregisters when closed. Both
 * constructors call resetToFirstLeg, which adds a close listener and puts the window in the static
 * openWindows set and the workspace registry. It also subscribes onOrderChanged to
 * OrderUpdateEvent2 updates from the active gateway. On closing, WindowCloseListener3 calls
 * initLayout, which removes the set and registry entries. toEntry saves the shared preferences
 * together with this window's layout.
 */
package app.ui;

import com.obvevex.ostp.clientserver.staticdata.WorkSpace;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;
import com.obvevex.ostp.frontend.viewers.workspacefactory.WorkspaceObject;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class OrderDetailsWindow extends OrderDetailsPanel implements WorkspaceProvider {
	private static final long serialVersionUID = -2408585656011229284L;
	/**
	 * Shared by all windows and holding strong references, so an open window stays reachable until
	 * its close listener removes it.
	 */
	private static Set openWindows = new HashSet();
	/** Its own workspace id: several details windows are open at a time. */
	private final String id = Workspace.newId();

	public OrderDetailsWindow(OrderNode order) {
		super("Order Details", order);
		this.resetToFirstLeg();
	}

	public OrderDetailsWindow() {
		super("Order Details");
		this.resetToFirstLeg();
	}

	private void resetToFirstLeg() {
		this.addGatorWindowListener(new WindowCloseListener3(this));
		openWindows.add(this);
		// observeOn switches delivery to the RxSchedulers scheduler, so onOrderChanged runs there
		// rather than on the thread that emits the updates.
		TraderApp.getActiveGateway().getUpdates().ofType(OrderUpdateEvent2.class).observeOn(RxSchedulers.getScheduler()).subscribe(EventHandlers.safeConsumer(this, (Consumer<OrderUpdateEvent2>) update -> onOrderChanged(update)));
		TraderApp.getWorkspaceRegistry().add(this);
	}

	public final void initLayout() {
		// Called on window close to drop this window from the open set and the workspace.
		openWindows.remove(this);
		TraderApp.getWorkspaceRegistry().remove(this);
	}

	@Override
	public final int getPriority() {
		return 500;
	}

	@Override
	public final String getId() {
		return id;
	}

	@Override
	public final String getProviderName() {
		return "Order Details Viewer";
	}

	@Override
	public final TypedEntity toEntry() {
		List list = new ArrayList();
		// The cast expects an OrderDetailsPrefs under ORDER-DETAILS-PREF; the preference
		// workspaces go into the list first, followed by this window's captured layout.
		WorkSpace[] spaces = ((OrderDetailsPrefs) TraderApp.getViewerSettings().getWorkSpace("ORDER-DETAILS-PREF")).getWorkSpaces();
		WorkSpace[] prefSpaces = spaces;
		int count = spaces.length;

		for(int index = 0; index < count; ++index) {
			WorkSpace workSpace = prefSpaces[index];
			list.add(workSpace);
		}

		list.add(TraderApp.getInstance().getWorkspaceManager().captureWorkSpace(this, "Order Details"));
		WorkspaceObject workspaceObject = new WorkspaceObject((WorkSpace[])list.toArray(new WorkSpace[list.size()]));
		return new WorkspaceDataGeneric(this.getTitle(), this.getProviderName(), workspaceObject);
	}
}
