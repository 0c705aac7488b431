/*
 * Maps a loaded entity to the item that applies it; Workspace skips any entity for which this
 * returns null.
 */
package app.ui;

public interface WorkspaceItemFactory
{
	WorkspaceItem create(TypedEntity entity);
}
