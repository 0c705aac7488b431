/*
 * Column label provider that also exposes a label and the order it holds.
 */
package com.obvevex.ostp.frontend;

import app.ui.ColumnLabelProvider;
import app.ui.OrderNode;

public interface OrderHolder extends ColumnLabelProvider {
	public String getLabel();
	public OrderNode getOrder();
}
