/*
 * Abstract base that pairs a Swing component with a way to refresh it.
 */
package app.ui;

import javax.swing.JComponent;

public abstract class ComponentHolder {
    public abstract JComponent getComponent();
    public abstract void refresh();
}
