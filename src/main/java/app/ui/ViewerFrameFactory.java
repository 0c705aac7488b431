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
        // Adding the frame hooks the menu's window listeners, so the frame joins the Window menu
        // once it is activated; removing it straight away keeps the still hidden frame out of the
        // list until then.
        mainWindow.toolbarManager.addFrame(rootFrame);
        mainWindow.toolbarManager.removeFrame(rootFrame);
        // Hiding the frame removes it from the toolbar manager again.
        rootFrame.addComponentListener(new ViewerFrameHideListener(this, rootFrame));
        Config.getFrameIcon().applyToFrame(rootFrame);
        return root;
    }
}
