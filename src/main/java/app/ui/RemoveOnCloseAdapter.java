/*
 * Drops a closing window from its WindowInstances map, so the next getOrCreate for that key builds
 * a new window.
 */
package app.ui;

final class RemoveOnCloseAdapter
        extends NoOpGatorWindowListener
{
    private Object key;
    private WindowInstances owner;

    RemoveOnCloseAdapter(final WindowInstances owner,
            final Object key)
    {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public final void closing()
    {
        owner.instances.remove(key);
    }

}
