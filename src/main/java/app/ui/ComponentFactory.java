package app.ui;

import java.awt.Component;

/**
 * Builds a titled component around a dashboard, at the given position and size.
 */
public interface ComponentFactory {

    /**
     * The factory wraps the dashboard in a titled component.
     */
    Component createComponent(String title, int x, int y, int width, int height, Component dashboard);
}
