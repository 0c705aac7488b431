package app.ui;

import javax.swing.JMenuItem;

/**
 * Class that holds a Name for a JMenuItem
 */
final class NamedMenuItem
{
    private final JMenuItem menuItem;
    /**
     * Kept separately from the item's text; setName changes only this field, so the menu item
     * keeps the label given at construction.
     */
    private String name;

    /**
     * Creates an instance
     * 
     * @param name The name to set on the MenuItem
     */
    public NamedMenuItem(final String name)
    {
        this.name = name;
        this.menuItem = new JMenuItem(name);
    }

    /**
     * @return The JMenuItem
     */
    public final JMenuItem getMenuItem()
    {
        return this.menuItem;
    }

    /**
     * @return The name
     */
    public final String getName()
    {
        return this.name;
    }
    
    /**
     * @param name The name to set
     */
    public final void setName(String name)
    {
        this.name = name;
    }
}
