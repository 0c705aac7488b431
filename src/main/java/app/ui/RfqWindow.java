/*
 * RFQ viewer window. Its name is "RFQ", so the base class's inner panel reports "RFQ" as its
 * exchange code and its isRfq returns true. The window has a fixed size and resets the elapsed
 * state on close. buildSettings gathers the delay text and the close-once-elapsed flag into a
 * fresh RFQSettings, which the base toEntry wraps for the workspace.
 */
package app.ui;

import com.obvevex.ostp.clientserver.settings.RFQSettings;
import com.obvevex.ostp.clientserver.settings.Settings;

import java.awt.Dimension;

/**
 * Actual rfq viewer.
 * 
 */
public final class RfqWindow extends AbstractViewWindow {

	private static final long serialVersionUID = -1997364231141017248L;

	/**
	 * Constructor.
	 * 
	 * @param contractHeaders
	 *            the contract data holding the currently-selected contracts
	 */
	public RfqWindow(final Identified[] contractHeaders,
			final SelectionListener2 selectionListener,
			final DialogProvider dialogProvider,
			final ResultHandler resultHandler,
			final ClearingProvider controller) {
		super("RFQ", contractHeaders, selectionListener, dialogProvider,
				resultHandler, controller);

		createSettings();

		addGatorWindowListener(new RfqRefreshListener(this));
		setMinimumSize(new Dimension(400, 260));
		setPreferredSize(new Dimension(400, 260));
		setSize(new Dimension(400, 260));
	}

	/**
	 * Creates the settings object.
	 * 
	 */
	private RFQSettings createSettings() {
		final RFQSettings settings = new RFQSettings();
		settings.setModuleName("RFQ Viewer");

		return settings;
	}

	/**
	 * Updates the settings object and returns it.
	 * 
	 * @return the updated settings object
	 */
	@Override
	public final Settings buildSettings() {
		// A new settings object is built on every call. The delay is stored as the raw text of the
		// field.
		final RFQSettings settings = createSettings();
		settings.setDelayRequired(getViewer().getElapsedPanel().getDelayField().getText());
		settings.setCloseOnceElapsed(getViewer().getCloseCheckBox().isSelected());
		settings.captureSettings(this);
		return settings;
	}

	@Override
	public final String getId() {
		return "RFQ Viewer";
	}

	@Override
	public final String getProviderName() {
		return "RFQ Viewer";
	}
}
