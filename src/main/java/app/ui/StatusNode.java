package app.ui;

import com.obvevex.ostp.utils.status.StatusInfo;
import com.obvevex.ostp.utils.status.StatusListener;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

// Status Node
//
// The status button is the main UI for the status trees - it consists of a button and a frame containing the status
// tree for the button. The button shows the status of its own id as an icon, and the name as the button text.
public class StatusNode extends JButton implements StatusListener, MouseListener, WindowListener {
	private static final long serialVersionUID = 8132769284609031110L;

	/**
	 * This value sets both the tree panel's first status and the button's first icon in
	 * WindowStatusButtonInit.
	 */
	public static final StatusInfo.Status initialStatus = StatusInfo.Status.RED;

	// members
	private final String id;
	/**
	 * This starts with the node's own id and grows as children of known ids report in. Only
	 * statusChanged reads or changes it.
	 */
	private final Set ids = new HashSet(); // Id's we know about
	private final StatusTreePanel window;
	/**
	 * These icons are null until WindowStatusButtonInit runs. That task is queued in the
	 * constructor, so icon updates queued later run after it.
	 */
	ImageIcon greenIcon;
	ImageIcon yellowIcon;
	ImageIcon redIcon;
	/**
	 * This is package-visible so WindowStatusButtonInit, WindowToggleListener and DisposeFrameTask
	 * can reach the frame.
	 */
	final JFrame frame;

	// the active state of the frame is tracked with a flag kept up-to-date by the window events,
	// and the hover state of the button with the mouse events
	boolean active = false;
	private boolean hovered = false;

	// ctor
	StatusNode(String id, String name, Point location, Dimension size) {
		// call the super ctor
		super();

		// make sure the id and name is usable
		AppUtils.requireVisibleText(id);
		AppUtils.requireVisibleText(name);

		// remember the id
		this.id = id;
		this.ids.add(id);

		// create the frame
		this.window = new StatusTreePanel(id, name, StatusNode.initialStatus, size);
		this.frame = this.window.openFrame(name, location);
		// Window events keep the active flag in step with the frame, and WindowToggleListener
		// reads that flag.
		this.frame.addWindowListener(this);
		
		// start out inactive and not hovered
		this.active = false;
		this.hovered = false;

		// do the rest of the work in the event queue
		SwingUtilities.invokeLater(new WindowStatusButtonInit(this, name));
	}

	// return the frame for this
	public final JFrame getFrame() {
		return this.frame;
	}

	// return the frame contents
	public final StatusTreePanel getWindow() {
		return this.window;
	}

	//
	// pass along the update to the window - filtered by id
	//
	// If the id is one we know about, then pass along the update. If not, then
	// we use the parent id. If the parent id is one we know about, then we'll
	// add the id to the list. If we don't know about the parent id, then we
	// reject the update
	//
	@Override
	public final void statusChanged(StatusInfo statusInfo) {
		// reject nulls
		AppUtils.requireNonNull(statusInfo);

		// a remove status means tear down the id and it's children
		if (statusInfo.getStatus() == StatusInfo.Status.REMOVE) {
			// check if it's for us
			if (this.id.equals(statusInfo.getId())) {
				// show removed status in the status tree
				this.window.updateStatus(statusInfo);
				// A REMOVE for this node's own id goes only to the tree. The id stays in ids, so
				// later updates for this node are still accepted.
				return;
			} else {
				// send the REMOVE to the tree to remove tree nodes
				if (this.ids.contains(statusInfo.getId())) {
					// Once its id is forgotten, a later update for that id is dropped unless its
					// parent is still known. Ids of its children stay in the set.
					this.ids.remove(statusInfo.getId());
					AppUtils.requireNonNull(statusInfo);
					// The tree nodes are removed later, on the event thread.
					SwingUtilities.invokeLater(new RemoveNodeTask(this.window, statusInfo));
					SwingUtilities.updateComponentTreeUI(this.window);
				}
				return;
			}
		}

		// check if it's for us
		if (this.id.equals(statusInfo.getId())) {
			// update the button
			SwingUtilities.invokeLater(new WindowStatusButtonIconUpdater(this, statusInfo));
		}

		// check if we care
		boolean yesWeDo = false;
		// A known id matches first; otherwise a known parent adopts the id. For example, with ids
		// {A}, B with parent A adds B, and then C with parent B adds C. An update whose id and
		// parent are both unknown is dropped.
		if (this.ids.contains(statusInfo.getId())) {
			// if id matches, then send it along
			yesWeDo = true;
		}else if (this.ids.contains(statusInfo.getParentId())) {
			// if the parent id matches then we remember the id and send it along
			this.ids.add(statusInfo.getId());
			yesWeDo = true;
		}

		// check if the update is for us
		if (yesWeDo) {
			// pass along to the window status tree
			this.window.updateStatus(statusInfo);
		}
	}

	// the window events keep the active flag up-to-date
	@Override
	public void windowActivated(WindowEvent e) {
		// set our state to active
		this.active = true;
	}

	@Override
	public void windowClosed(WindowEvent e) {
		// nothing to do
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// nothing to do
	}

	/**
	 * Clicking the button deactivates the frame before the action fires. Because the mouse is over
	 * the button, active stays true and the toggle hides the frame instead of raising it.
	 */
	@Override
	public void windowDeactivated(WindowEvent e) {
		// stay active while the mouse is over our button
		if (!this.hovered) {
			// set our state to inactive
			this.active = false;
		}
	}

	@Override
	public void windowDeiconified(WindowEvent e) {
		// set our state to active
		this.active = true;
	}

	/**
	 * An iconified frame counts as inactive, so the next press restores it instead of hiding it.
	 */
	@Override
	public void windowIconified(WindowEvent e) {
		// set our state to inactive
		this.active = false;
	}

	@Override
	public void windowOpened(WindowEvent e) {
		// nothing to do
	}

	// we use the MouseListener interface to track whether the mouse is over our button
	@Override
	public void mouseClicked(MouseEvent e) {
		// nothing to do
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		// hovered is read only by windowDeactivated.
		this.hovered = true;
	}

	@Override
	public void mouseExited(MouseEvent e) {
		this.hovered = false;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// nothing to do
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// nothing to do
	}

	// dispose the frame inside the event thread
	public final void disposeFrame() {
		// Disposal is queued to the event thread, so it happens after work already queued there.
		SwingUtilities.invokeLater(new DisposeFrameTask(this));
	}

}
