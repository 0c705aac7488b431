package app.ui;

import com.obvevex.ostp.utils.status.StatusInfo;

import java.awt.Color;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

// Status Label - used to show connection or status of an object
public final class DisconnectedStatusIcon extends StatusIcon {
	private static final long serialVersionUID = 1;

	// default ctor
	public DisconnectedStatusIcon() {
		// call the super ctor
		super();

		// StatusIcon's constructor calls setIcon, which this class overrides to do nothing. The
		// label therefore shows text only, starting in the disconnected look.
		setText(" DISCONNECTED ");
		setForeground(Color.RED);
		setBackground(Color.BLACK);
		setOpaque(true);
		setFont(getFont().deriveFont(12f).deriveFont(Font.BOLD));
	}

	// we ignore attempts to set the icon
	@Override
	public final void setIcon(Icon icon) {
	}

	// show disconnected status
	@Override
	public final void showDisconnected() {
		// Background, font and tooltip are left as they are. Only the text and colour go back to
		// the disconnected look.
		setText(" DISCONNECTED ");
		setForeground(Color.RED);
	}

	//
	// StatusListener
	//
	@Override
	public final void statusChanged(StatusInfo statusInfo) {
		// This replaces the icon updater with one that changes text and colour. It still runs on
		// the event thread.
		SwingUtilities.invokeLater(new DisconnectedStatusUpdater(this, statusInfo));
	}
}
