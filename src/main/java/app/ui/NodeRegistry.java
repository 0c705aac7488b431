package app.ui;

import com.obvevex.ostp.utils.status.StatusInfo;
import com.obvevex.ostp.utils.status.StatusManager;

import java.awt.Dimension;
import java.awt.Point;

// interface for status tree button
//
// This extends the status manager and registers status tree buttons as its listeners
public class NodeRegistry extends StatusManager {

    // statusDefault - the initial status of the top node. By default will be red
    private static final StatusInfo.Status defaultStatus = StatusInfo.Status.RED;

    //
    // ctor
    //
    public NodeRegistry(String id, String name) {
	super(id, name);
    }

    //
    // interface - add a node
    //

    public final StatusNode createWindow(String id, String name, String parentId, Point location, Dimension size) {
	// A new node defaults to RED with the details "Shutdown" unless the manager already holds info
	// for the id.
	return createWindowWithStatus(id, name, parentId, NodeRegistry.defaultStatus, "Shutdown", location, size);
    }

    public StatusNode createWindowWithStatus(String id, String name, String parentId, StatusInfo.Status status, String details, Point location,
	    Dimension size) {
	StatusNode button = new StatusNode(id, name, location, size);

	// The button is added as a listener before updateStatus below, so it is already registered
	// when that update is made.
	this.addListener(button);

	// use the info we've already got, if any
	StatusInfo info = getInfo(id);
	// If info already exists, it is used as is, and the given parentId, status and details are not
	// used.
	if (info == null) {
	    info = new StatusInfo(id, name, parentId, null, status, details);
	}
	// update our manager with the status info
	this.updateStatus(info);

	return button;
    }
}
