/*
 * Serializable entity exposing a string id and type.
 */
package app.ui;

import java.io.Serializable;

public interface TypedEntity extends Serializable {
	String getId();

	String getType();
}
