package app.ui;

/**
 * Something that can be refreshed.
 */
public interface Refreshable4 {

    /**
     * Reloads the state this object shows.
     */
    public abstract void refresh();

}
