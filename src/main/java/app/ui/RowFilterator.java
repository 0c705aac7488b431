/*
 * Supplies each row's name and value as search text for the filter, leaving out whichever is null.
 */
package app.ui;

import ca.odell.glazedlists.TextFilterator;

import java.util.List;

final class RowFilterator implements TextFilterator {

	RowFilterator(OrderDetailsPanel2 panel) {
	}

	@Override
	public final void getFilterStrings(List baseList, Object element) {
		NameValueRow row = (NameValueRow)element;
		if(row.getName() != null) {
			baseList.add(row.getName());
		}

		if(row.getValue() != null) {
			baseList.add(row.getValue());
		}

	}
}
