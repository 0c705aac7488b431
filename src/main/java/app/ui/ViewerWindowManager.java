/*
 * Keeps one VFixFrame per viewer type, created with the default bounds on first show and reused
 * after that. Each show retitles the frame from the page, displays it and opens the page.
 */
package app.ui;

import com.quarenia.vfix.VFixFrame;

import java.awt.Rectangle;
import java.util.EnumMap;
import java.util.Map;

public final class ViewerWindowManager implements ViewerManager {

    private final Map<ViewerType, VFixFrame> windows = new EnumMap<>(ViewerType.class);

    @Override
    public final void show(ModuleRegistry registry, ViewerPage viewer) {
        // A later page of the same type gets the frame built from the first page's configuration
        // and web client.
        VFixFrame frame = windows.computeIfAbsent(viewer.getType(), key -> {

            final VFixFrame newFrame = new VFixFrame(
                    viewer.getConfiguration(), viewer.getWebClient());

            final Rectangle bounds = ViewerPage.getDefaultBounds();
            newFrame.setBounds(bounds);
            newFrame.setPreferredSize(bounds.getSize());

            return newFrame;
        });

        frame.setTitle(viewer.getLibDir());
        frame.display();
        viewer.open();
    }

}
