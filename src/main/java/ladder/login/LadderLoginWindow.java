/*
 * Opens the ladder login dialog on demand and exposes the ladder mode property that the dialog
 * fills in. Without a login service the mode starts as trading and no dialog is shown; otherwise
 * it stays not ready until the controller sets it.
 */
package ladder.login;

import app.ui.FxmlResult;
import app.ui.Config;
import app.ui.TraderApp;

import javafx.application.Platform;
import javafx.beans.property.SimpleObjectProperty;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LadderLoginWindow {
    private static final Logger log = LoggerFactory.getLogger(LadderLoginWindow.class);

    private final SimpleObjectProperty mode;
    private final IdpLoginService loginService;
    private LadderLoginController controller;

    public LadderLoginWindow(IdpLoginService loginService) {
        this.loginService = loginService;        
        if (loginService == null) {
            this.mode = new SimpleObjectProperty(LadderMode.TRADING);
        } else {
            this.mode = new SimpleObjectProperty(LadderMode.NOT_READY);
        }
    }
    
    /**
     * Returns at once with the property while the dialog opens later, so callers must watch the
     * property for the granted mode.
     */
    public final SimpleObjectProperty getMode() {
        showWindow();
        return mode;
    }

    private synchronized void showWindow() {
        // Hops through the Swing event thread onto the JavaFX thread, where the mode check and the
        // controller field are handled.
        SwingUtilities.invokeLater(() -> Platform.runLater(() -> {
            try {
                // nothing to do if the mode is already set
                if (mode.get() != LadderMode.NOT_READY) {
                    return;
                }

                // A non-null controller means a dialog was opened and not closed by the user, so
                // repeated calls don't open a second one.
                if (controller == null) {
                    controller = new LadderLoginController(loginService, mode);

                    FxmlResult fxml = FxmlResult.loadWithController("fxml/LadderLogin.fxml", controller); 
                    Stage stage = new Stage();
                    stage.setScene(fxml.getScene());
                    stage.sizeToScene();
                    stage.setResizable(false);
                    stage.setTitle("Ladder");
                    Config.getFrameIcon().applyToStage(stage);
                    // Fires only when the user closes the window, not on the controller's own
                    // close after success; it resets the mode so the next getMode opens a fresh
                    // dialog.
                    stage.setOnCloseRequest((WindowEvent event) -> {
                        TraderApp.getInstance().closeLadderWindows();
                        mode.set(LadderMode.NOT_READY);
                        controller = null;
                    });
                    stage.setAlwaysOnTop(true);
                    stage.show();
                }
            } catch (Exception ex) {
                log.error(ex.getMessage(), ex);
            }
        }));
    }
}
