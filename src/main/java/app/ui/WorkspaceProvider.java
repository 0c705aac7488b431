package app.ui;

public interface WorkspaceProvider
{
	int getPriority();

	String getId();

	String getName3();

	/**
	 * Called under the workspace lock during save.
	 */
	TypedEntity toEntry();
}
