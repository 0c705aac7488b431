package app.ui;

/**
 * Listener for changes on a colour panel.
 */
public interface ColourChangeNotifier
{

    /**
     * Action when a colour on the panel change.
     */
    public abstract void onChanged();

}
