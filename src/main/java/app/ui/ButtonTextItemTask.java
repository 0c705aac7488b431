package app.ui;

import javax.swing.JButton;

/**
 * Sets the item title in compute(), then updates the button and page in onComplete() from the
 * computed result.
 */
final class ButtonTextItemTask extends BackgroundTask {

	private PagePanel owner;
	private RichText item;
	private String text;
	private JButton button;


	/**
	 * Creates a task that assigns the given text to the item and updates the button.
	 * 
	 * @param owner the owner
	 * @param item the item
	 * @param text the button text
	 * @param button the button
	 */
	ButtonTextItemTask(final PagePanel owner, final RichText item, final String text,
			final JButton button) {
		this.owner = owner;
		this.item = item;
		this.text = text;
		this.button = button;
	}

	public final void onComplete() {
		// awaitResult returns what compute() produced, the same RichText.
		button.setText(((RichText) this.awaitResult()).toHtml());
		owner.refreshPage();
		owner.showSettings();
	}

	public final Object compute() {
		item.setTitle(text);
		// Copies the panel's pending name-only flag onto the item.
		item.compact = owner.pendingFlag;
		return item;
	}
}
