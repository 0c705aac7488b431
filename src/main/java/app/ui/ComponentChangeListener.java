package app.ui;

import java.awt.Component;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Tab change listener. It stores the selected tab index, then redraws the page.
 */
final class ComponentChangeListener implements ChangeListener {
	private PagePanel owner;
	private Component component;

	/**
	 * Creates a listener that saves the selected key index and refreshes the page.
	 * 
	 * @param owner the owner
	 * @param component the component
	 */
	ComponentChangeListener(final PagePanel owner, final Component component) {
		this.owner = owner;
		this.component = component;
	}

	/**
	 * Assumes the component is a HotKeyTabs. Any other type throws ClassCastException.
	 */
	public final void stateChanged(final ChangeEvent ev) {
		((HotKeyTabs) component).getHotKeyPanel().saveKeyIndex();
		owner.refreshPage();
	}
}
