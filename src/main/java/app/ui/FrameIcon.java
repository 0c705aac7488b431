/*
 * Holds one window icon, loaded from a configuration property, in both a Swing ImageIcon and a
 * JavaFX Image. The icon can then be applied to a JFrame, a JDialog or a JavaFX Stage. When the
 * needed form is null, the apply methods log an error with a stack trace and leave the window
 * unchanged.
 */
package app.ui;

import com.obvevex.ostp.configuration.Configuration2;

import javafx.scene.image.Image;
import javafx.stage.Stage;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class FrameIcon {
  private static final Logger LOG = LoggerFactory.getLogger(FrameIcon.class);

  private final ImageIcon icon;
  private final javafx.scene.image.Image image;

  private FrameIcon(ImageIcon icon) {
    this.icon = icon;
    // The JavaFX form is converted once here, so that applyToStage does not convert it on every
    // call.
    this.image = FxUtils.toFxImage(icon);
  }

  public static FrameIcon loadIcon(String propName, Configuration2 config) {
    // When the property is unset, the null file name is handed to the loader together with the
    // bundled company icon path.
    final String fileName = config.getValue(String.class, propName, null);
    final ImageIcon icon =
        UiResources.loadIconOrFallback(FrameIcon.class, fileName, "images/company_icon.png",
            propName, true);
    return new FrameIcon(icon);
  }

  public ImageIcon getIcon() {
    return icon;
  }

  public void applyToFrame(JFrame frame) {
    if (icon != null) {
      frame.setIconImage(icon.getImage());
    } else {
      logMissingIcon();
    }
  }

  public void applyToStage(Stage stage) {
    if (image != null) {
      FxUtils.addStageIcon(stage, image);
    } else {
      logMissingIcon();
    }
  }

  public void applyToDialog(JDialog dialog) {
    if (icon != null) {
      dialog.setIconImage(icon.getImage());
    } else {
      logMissingIcon();
    }
  }

  private static void logMissingIcon() {
    // The exception is never thrown; it only captures the caller's stack trace, so the log shows
    // which window had no icon.
    final Exception ex = new Exception();
    LOG.error("frame icon null", ex);
  }
}
