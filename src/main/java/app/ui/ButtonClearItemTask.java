package app.ui;

import javax.swing.JButton;

/**
 * Same as the text task, but it sets an empty title.
 */
final class ButtonClearItemTask extends BackgroundTask {

	private PagePanel owner;
	private RichText item;
	private JButton button;


	/**
	 * Creates a task that clears the item's text and updates the button.
	 * 
	 * @param owner the owner
	 * @param item the item
	 * @param button the button
	 */
	ButtonClearItemTask(final PagePanel owner, final RichText item, final JButton button) {
		this.owner = owner;
		this.item = item;
		this.button = button;
	}

	public final void onComplete() {
		button.setText(((RichText) this.awaitResult()).toHtml());
		owner.refreshPage();
		owner.showSettings();
	}

	public final Object compute() {
		item.setTitle("");
		// Carries over the current name-only flag so that clearing keeps the display mode.
		item.compact = owner.pendingFlag;
		return item;
	}
}
