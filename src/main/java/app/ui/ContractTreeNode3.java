package app.ui;

import com.obvevex.ostp.utils.status.StatusInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Enumeration;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

// Node for the status tree - shows a status icon and the name of the status in a panel.
// Children can be hidden; only visible children are counted and returned by index.
public final class ContractTreeNode3 extends DefaultMutableTreeNode {
	private static final long serialVersionUID = 804433709662240383L;

	// members
	private StatusInfo info;
	/**
	 * Hidden nodes stay in children. Only getChildCount and getChildAt skip them.
	 */
	private boolean visible;
	/**
	 * This is package-visible so StatusNodeTooltipUpdater can set its tooltip on the event thread.
	 */
	final JPanel panel;
	private final JPanel textPanel;
	private final JLabel nameLabel;
	private final StatusIcon statusIcon;

	// ctor
	public ContractTreeNode3(StatusInfo info) {
		// call the super ctor
		super(info);

		// save the info
		this.info = info;
		this.visible = true;

		// create a panel to contain the icon and the text
		this.panel = new JPanel(new BorderLayout());
		panel.setBackground(Color.WHITE);

		// create a label for the name
		nameLabel = new JLabel(info.getName());

		// panel for the text
		this.textPanel = new JPanel(new BorderLayout());

		// save the tooltip in the panel so it can be shown
		panel.setToolTipText(info.getDetails());

		// clear the background
		panel.setBackground(Color.WHITE);

		// create the status icon
		statusIcon = new StatusIcon();

		// show the initial status
		statusIcon.statusChanged(info);
		// The icon update is queued to the event thread, so the icon reflects info shortly after
		// construction, not at once.
		panel.add(statusIcon, "West");

		// set the font
		nameLabel.setFont(Fonts.plain14);

		// draw in black when not hilighted
		nameLabel.setForeground(Color.BLACK);

		// make sure the text rect appears to be white when not selected
		textPanel.setBackground(Color.WHITE);

		// make the label fills the text panel
		textPanel.add(nameLabel);
		panel.add(BorderLayout.CENTER, textPanel);
	}

	//
	// our label
	//
	public final JPanel getPanel() {
		return panel;
	}

	// toggle the selected state - this colors the text differently
	public final void setSelected(boolean state) {
		// if newly selected
		if (state) {
			// set the text color to the inverse of the background color
			nameLabel.setForeground(Color.WHITE);
			// This fixed colour marks the selected row, and the name turns white on it.
			textPanel.setBackground(new Color(49, 106, 197)); // dark blue for when selected and hilighted
		} else {
			// set the text color to the inverse of the background color
			nameLabel.setForeground(Color.BLACK);
			textPanel.setBackground(Color.WHITE); // white
		}
	}

	//
	// children
	//
	public final ContractTreeNode3 getChild(int index) {
		// it's a vector, so treat it as such
		return (ContractTreeNode3) children.elementAt(index);
	}

	/**
	 * This counts visible children only, and JTree uses it to lay out rows. For example, children
	 * A shown, B hidden and C shown give 2.
	 */
	@Override
	public final int getChildCount() {
		// if we've got no children, then we're toast
		if (children == null)
			return 0;

		int count = 0;
		for (Enumeration e = children.elements(); e.hasMoreElements();) {
			ContractTreeNode3 sat = (ContractTreeNode3) e.nextElement();
			if (sat.visible)
				count++;
		}

		return count;
	}

	// number of children, visible or not
	public final int getAllChildCount() {
		// if we've got no children, then we're toast
		if (children == null)
			return 0;

		// return the size of the vector
		return children.size();
	}

	/**
	 * Hidden children still count as children here, because the check uses getAllChildCount and
	 * the parent link.
	 */
	@Override
	public final boolean isNodeChild(TreeNode aNode) {
		// no null children
		AppUtils.requireNonNull(aNode);

		// to be a child, we can't be null, we have to have kids and have the correct parent
		return aNode != null && (getAllChildCount() != 0) && aNode.getParent() == this;
	}

	// toggle visibility
	public final void setVisible(boolean visible) {
		// Changing visibility fires no model event, so the tree shows it only after the model
		// reloads or is notified.
		this.visible = visible;
	}

	//
	// interface
	//
	// get the status info
	public final StatusInfo getInfo() {
		return info;
	}

	// update the status info
	public final void updateInfo(StatusInfo info) {
		// check for null
		AppUtils.requireNonNull(info);

		// update our tracking reference
		this.info = info;

		// update the icon
		statusIcon.statusChanged(info);

		// set the tooltip
		SwingUtilities.invokeLater(new StatusNodeTooltipUpdater(this, info));

		// set the user object so it'll update
		setUserObject(info);
	}

	// return the visible child at index
	@Override
	public final TreeNode getChildAt(int index) {
		// rule out null children
		if (children == null) {
			// Any index on a node that never had children ends here.
			throw new ArrayIndexOutOfBoundsException("node has no children");
		}

		// This maps a visible index to a vector position. For example, with A shown, B hidden and
		// C shown, index 1 reaches count 1 at C, where index2 is 2, so C is returned.
		int count = -1;
		int index2 = -1;
		for (Enumeration e = children.elements(); e.hasMoreElements();) {
			ContractTreeNode3 sat = (ContractTreeNode3) e.nextElement();
			if (sat.visible) {
				count++;
			}
			index2++;
			if (count == index)
				return (ContractTreeNode3) children.elementAt(index2);
		}

		// This is reached only when fewer children are visible than index + 1. The raw index is
		// then used, which may return a hidden child or throw ArrayIndexOutOfBoundsException.
		return (ContractTreeNode3) children.elementAt(index);
	}
}
