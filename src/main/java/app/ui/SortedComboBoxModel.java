/*
 * Combo box model that keeps its Comparable elements sorted; direct index insertion is refused.
 */
package app.ui;

public final class SortedComboBoxModel extends javax.swing.DefaultComboBoxModel {
	
	private static final long serialVersionUID = 1L;

	public final void addElement(Object element) {
	
		final int size = getSize();
		int index;

		// Stops at the first element greater than the new one, so [a, c] plus b goes to index 1,
		// and equal elements keep the order they were added in.
		for (index = 0; index < getSize(); index++) {
			final Comparable current = (Comparable) getElementAt(index);
			if (current.compareTo(element) > 0) {
				break;
			}
		}
		super.insertElementAt(element, index);
		// The first element added to an empty model becomes the selection.
		if (size == 0) {
			setSelectedItem(element);
		}
	
	}

	public final void insertElementAt(Object element, int index) {
	
		throw new UnsupportedOperationException();
	
	}

} // SortedComboBoxModel
