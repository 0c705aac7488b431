/*
 * Supplies one saved entry; Workspace requires a visible id and provider name and orders providers
 * by priority.
 */
package app.ui;

public interface WorkspaceProvider
{
	int getPriority();

	String getId();

	String getProviderName();

	TypedEntity toEntry();
}
