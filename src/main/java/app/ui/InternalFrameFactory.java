/*
 * Wraps a dashboard component in a new GatorWindow with the given title, size and location, then
 * has the app place it with those same bounds.
 */
package app.ui;

import java.awt.Component;

public final class InternalFrameFactory implements ComponentFactory {

    @Override
    public final Component createComponent(String title, int x, int y, int width, int height, Component dashboard) {
        GatorWindow jif = new GatorWindow(title);
        jif.getContentPane().add(dashboard);
        jif.setSize(width, height);
        jif.setLocation(x, y);
        TraderApp.getInstance().placeWindowAt(jif, x, y, width, height);
        return jif;
    }
}
