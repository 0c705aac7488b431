/*
 * Label with a mutable checked flag, shown by CheckListRenderer and toggled by the dialog's
 * listeners; items order by label.
 */
package app.ui;

final class CheckItem implements Comparable {

	private final String label;
    private boolean selected = false;

    public CheckItem(String label, boolean selected) {
	
		this.label = label;
		this.selected = selected;
	
	}

	public final boolean isSelected() {
	
		return selected;
	
	}
	
	public final void setSelected(boolean newValue) {
	
		selected = newValue;
	
	}
	
	public final String toString() {
	
		return label;
	
	}

	public final int compareTo(Object object) {
	
		// Throws ClassCastException when compared with anything but a CheckItem.
		final CheckItem that = (CheckItem) object;
		return this.label.compareTo(that.label);
	
	}

} // CheckItem
