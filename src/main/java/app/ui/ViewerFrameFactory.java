package app.ui;

import com.obvevex.ostp.utils.status.StatusInfo;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JFrame;

/**
 * Frame registry that also registers new frames with the toolbar manager and sets the frame icon.
 */
final class ViewerFrameFactory extends NodeRegistry {
    final TraderApp mainWindow;

    ViewerFrameFactory(TraderApp mainWindow, String label, String node) {
        super(label, node);
        this.mainWindow = mainWindow;
    }

    @Override
    public final StatusNode createWindowWithStatus(String intentName, String marketFlag, String title, StatusInfo.Status statusVector, String lastUpdate, Point location, Dimension dimension) {
        StatusNode root = super.createWindowWithStatus(intentName, marketFlag, title, statusVector, lastUpdate, location, dimension);
        JFrame rootFrame = root.getFrame();
        // The frame is added and removed straight away, leaving it out of the toolbar manager's
        // list.
        mainWindow.toolbarManager.addFrame(rootFrame);
        mainWindow.toolbarManager.removeFrame(rootFrame);
        // Hiding the frame removes it from the toolbar manager again.
        rootFrame.addComponentListener(new ViewerFrameHideListener(this, rootFrame));
        Config.getFrameIcon().applyToFrame(rootFrame);
        return root;
    }
}
