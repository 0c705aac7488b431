/*
 * Pairs a small icon, loaded once in the constructor through UiResources, with an instrument name
 * and description.
 */
package app.ui;

import javax.swing.ImageIcon;

public class InstrumentIcon
{
    private final ImageIcon icon;
    private final String name;
    private final String description;
    
    public InstrumentIcon(final String path, final String name, final String description) {
        this.icon = UiResources.loadSmallIcon(InstrumentIcon.class, path);
        this.name = name;
        this.description = description;
        final StringBuilder sb = new StringBuilder(" ");
        sb.append(name).append(" ");
    }
    
    /**
     * Loads an icon the same way without building an instance; MonthSpinner uses it for its arrow
     * images.
     */
    public static ImageIcon loadIcon(final String path) {
        return UiResources.loadSmallIcon(InstrumentIcon.class, path);
    }
    
    public final ImageIcon getIcon() {
        return this.icon;
    }
    
    public final String getName() {
        return this.name;
    }
    
    public final String getDescription() {
        return this.description;
    }
    
    /**
     * Returns just the name, so text built from toString never includes the description.
     */
    @Override
    public String toString() {
        return this.name;
    }
}
