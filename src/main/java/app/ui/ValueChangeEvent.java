/*
 * Event carrying a source, an arbitrary value and an int index; the value and index are stored as
 * given and exposed only through getters.
 */
package app.ui;

import java.util.EventObject;

public final class ValueChangeEvent extends EventObject {

	private static final long serialVersionUID = 4270719696044226940L;
	private Object value;
	private int index;

	public ValueChangeEvent(Object source, Object value, int index) {
		super(source);
		this.value = value;
		this.index = index;
	}

	public final Object getValue() {
		return this.value;
	}
	
	public final int getIndex() {
		return this.index;
	}

}
