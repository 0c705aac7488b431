package app.ui;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Lets a table owner fill and approve its popup menu for each popup trigger.
 */
public interface PopupMenuProvider {

	/**
	 * Implementing class should decide whether the popup should be shown or not.
	 * 
	 * @param popup JPopupMenu (never null)
	 * @param event MouseEvent (never null)
	 * @param row Row we clicked on or -1
	 * @param firstTime Whether this is the very first invocation
	 * @return True if the popup should be shown.
	 */
	public boolean shouldShowPopup(JPopupMenu popup, MouseEvent event, int row, boolean firstTime);
}
