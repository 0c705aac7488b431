/*
 * Kind of change an order update event reports: new, updated or deleted.
 */
package app.ui;

public enum ChangeType {
	NEW,
	UPDATE,
	DELETE,
}
