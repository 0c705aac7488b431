/*
 * Moves a component back into view when too little of it lies on any single screen.
 * ensureVisibleOnScreen accepts the current position if one screen overlaps the component enough;
 * otherwise it hands the component to WindowUtils.centreOnScreen. Screen bounds are captured once
 * at class load, so monitors that are added or rearranged later are not seen.
 */
package app.ui;

import java.awt.Component;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

public final class ScreenBoundsHelper {
    private static final Rectangle[] screenBounds;

    static {
        final GraphicsEnvironment localGraphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
        final GraphicsDevice[] screenDevices = localGraphicsEnvironment.getScreenDevices();
        screenBounds = new Rectangle[screenDevices.length];
        for (int i = 0; i < screenDevices.length; i++) {
            final GraphicsDevice screenDevice = screenDevices[i];
            screenBounds[i] = screenDevice.getDefaultConfiguration().getBounds();
        }
    }

    private static int limitedNinetyPercent(final int value) {
        // Takes 90% of the size, capped at 100 pixels: a width of 500 gives 100, and a width of 80
        // gives 72.
        double edge = (double) value * 0.9;
        return (int) Math.min(100, edge);
    }

    public static void ensureVisibleOnScreen(final Component component) {
        final Rectangle bounds = component.getBounds();
        final Rectangle componentBounds = bounds;
        final Rectangle componentRectangle = bounds;
        final int requiredMinX = limitedNinetyPercent(bounds.width);
        final int requiredMinY = limitedNinetyPercent(componentRectangle.height);
        boolean isVisible = false;
        Rectangle[] screens = screenBounds;
        int screenCount = screens.length;

        for (int index = 0; index < screenCount; ++index) {
            Rectangle screen = screens[index];
            // Disjoint rectangles give an intersection with negative width or height, which fails
            // the test below.
            Rectangle isectBounds = screen.intersection(componentRectangle);
            // Example: a 400x300 window needs at least 100x100 pixels on one screen, and overlaps
            // split across two screens are not added together.
            if (isectBounds.width >= requiredMinX && isectBounds.height >= requiredMinY) {
                isVisible = true;
                break;
            }

            if (screen.contains(componentRectangle)) {
                isVisible = true;
                break;
            }
        }

        if (!isVisible) {
            WindowUtils.centreOnScreen(component);
        }

    }
}
