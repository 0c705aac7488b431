package app.ui;

import com.obvevex.ostp.clientserver.settings.Settings;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;
import com.obvevex.ostp.frontend.viewers.workspacefactory.WorkspaceObject;

import java.awt.BorderLayout;

/**
 * Base RFQ window.
 * 
 */
public abstract class AbstractViewWindow extends GatorWindow
		implements Refreshable, WorkspaceProvider {

	private static final long serialVersionUID = -4986215865587817729L;

	private final RfqPanel viewer;

	private final String name;

	/**
	 * RFQ panel that reports the window's name as its exchange code and is an RFQ panel in an
	 * RfqWindow. It is an inner class: the panel's constructor asks both before its own fields
	 * could be set, and the window is known to it from the start.
	 */
	private final class NamedWindow extends RfqPanel {

		private static final long serialVersionUID = -2144653562061730980L;

		NamedWindow(final Identified[] securities, final SelectionListener2 secListener, final DialogProvider dialogProvider,
				final ResultHandler resultHandler, final ClearingProvider provider) {
			super(securities, secListener, dialogProvider, resultHandler, provider);
		}

		/**
		 * @return true if the owning window is an RfqWindow
		 */
		@Override
		public boolean isRfq() {
			return AbstractViewWindow.this instanceof RfqWindow;
		}

		/**
		 * @return the name of the window
		 */
		@Override
		public String getExchangeCode() {
			return name;
		}
	}

	/**
	 * Constructor.
	 * 
	 * @param contractHeaders the contract data holding the currently-selected contracts
	 */
	protected AbstractViewWindow(final String name,
			final Identified[] contractHeaders,
			final SelectionListener2 selectionListener,
			final DialogProvider dialogProvider,
			final ResultHandler resultHandler,
			final ClearingProvider controller) {
		super(name);
		this.name = name;
		// The viewer is created with this window as its event handler, so onRefresh calls from it
		// dispose this window.
		viewer = new NamedWindow(contractHeaders, selectionListener,
				dialogProvider, resultHandler, controller);
		viewer.setEventHandler(this);
		setLayout(new BorderLayout());
		add(viewer, BorderLayout.CENTER);
		setTitle(getTitle());

		// Registering here places every subclass in the saved workspace, with the entry built from
		// buildSettings.
		final Workspace registry = TraderApp.getWorkspaceRegistry();
		registry.add(this);
	}

	public final RfqPanel getViewer() {
		return viewer;
	}

	/**
	 * Creates the settings object.
	 * 
	 */
	protected abstract Settings buildSettings();

	@Override
	public final void onRefresh() {
		dispose();
	}

	@Override
	public final int getPriority() {
		return 500;
	}

	@Override
	public final TypedEntity toEntry() {
		final WorkspaceObject obj = new WorkspaceObject(buildSettings());
		return new WorkspaceDataGeneric(getId(), getProviderName(), obj);
	}
}
