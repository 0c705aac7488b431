/*
 * Drives the login dialog. It disables inputs while a login runs and restores remembered
 * credentials on a background thread, logging in automatically when both are present. On success
 * it publishes the ladder mode, saves or clears stored credentials and closes the window. The
 * status label's text doubles as the busy flag, since the bindings compare it with Loading..., and
 * the mode property is shared with the window that created this controller.
 */
package ladder.login;

import app.ui.AppUtils;
import app.ui.BrowserLauncher;
import app.ui.EdtUtil;
import app.ui.FxUtils;
import app.ui.RxSchedulers;

import com.obvevex.ostp.configuration.ConfigManager;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.rxjavafx.schedulers.JavaFxScheduler;

import javafx.application.Platform;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.SimpleObjectProperty;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.paint.Color;
import javafx.stage.Stage;

public class LadderLoginController {    
    @FXML private TextField usernameTextField;
    @FXML private PasswordField passwordTextField;
    @FXML private CheckBox rememberCheckBox;
    @FXML private Button sendButton;
    @FXML private Label statusLabel;
    @FXML private Hyperlink patentHyperlink;

    private final IdpLoginService loginService;
    /**
     * Holds a LadderMode; login only proceeds while it is NOT_READY, and a successful login sets
     * it to the granted mode.
     */
    private final SimpleObjectProperty mode;

    /**
     * The active login subscription, or null; disposing it drops a pending result, so an older
     * attempt cannot act after a newer one starts.
     */
    private Disposable loginSubscription;
    private CredentialStore credentialStore;

    public LadderLoginController(IdpLoginService loginService, SimpleObjectProperty mode) {
        AppUtils.requireNonNull(loginService);
        AppUtils.requireNonNull(mode);
        this.loginService = loginService;
        this.mode = mode;
    } 

    @FXML
    void initialize() {
        assert usernameTextField != null : "fx:id=\"usernameTextField\" was not injected: check your FXML file 'LadderLogin.fxml'.";
        assert passwordTextField != null : "fx:id=\"passwordTextField\" was not injected: check your FXML file 'LadderLogin.fxml'.";
        assert rememberCheckBox != null : "fx:id=\"rememberCheckBox\" was not injected: check your FXML file 'LadderLogin.fxml'.";
        assert sendButton != null : "fx:id=\"sendButton\" was not injected: check your FXML file 'LadderLogin.fxml'.";
        assert statusLabel != null : "fx:id=\"statusLabel\" was not injected: check your FXML file 'LadderLogin.fxml'.";
        assert patentHyperlink != null : "fx:id=\"patentHyperlink\" was not injected: check your FXML file 'LadderLogin.fxml'.";

        statusLabel.setTextFill(Color.GRAY);
        statusLabel.setText("Please enter credentials");

        try {
            // Shows the ladder URL as link text; the click handler later opens whatever text the
            // link holds. If the URL can't be built, the link keeps its FXML text.
            patentHyperlink.setText(FxUtils.getLadderUrl(ConfigManager.getInstance()).toString());
        } catch (Exception ignored) {
        }
        
        // binds
        BooleanBinding loadingBinding = statusLabel.textProperty().isEqualTo("Loading...");        
        BooleanBinding hasNoUsername = usernameTextField.textProperty().isEmpty();
        BooleanBinding hasNoPassword = passwordTextField.textProperty().isEmpty();
        
        // disable send button if required creds not present
        BooleanBinding sendDisabled = hasNoUsername.or(hasNoPassword).or(loadingBinding);
        sendButton.disableProperty().bind(sendDisabled);
        
        // disable login fields during loading
        usernameTextField.disableProperty().bind(loadingBinding);
        passwordTextField.disableProperty().bind(loadingBinding);
        rememberCheckBox.disableProperty().bind(loadingBinding);

        rememberCheckBox.setVisible(true);
        rememberCheckBox.setTooltip(new Tooltip("Saves credentials on success, if selected."));
        sendButton.setDefaultButton(true);
        patentHyperlink.setOnAction(event -> EdtUtil.invokeLaterOnEdt(() -> BrowserLauncher.browseUrl(patentHyperlink.getText())));

        // Constructing the store also binds the remember box to its stored flag.
        credentialStore = new CredentialStore(usernameTextField, passwordTextField, rememberCheckBox);
        Runnable task = () -> {
            if (credentialStore.hasCredentials()) {
                // Loading runs off the JavaFX thread, but login touches controls and subscribes,
                // so it is posted back to that thread.
                Platform.runLater(() -> {
                    login();
                });
            }
        };

        // load stored credentials on a separate thread and log in automatically if present
        final Thread thread = new Thread(task, "Ladder Login Thread");
        thread.start();
    }

    @FXML
    void onSend(ActionEvent event) {
        login();
    }
    
    private void login() {
        statusLabel.setTextFill(Color.GRAY);
        statusLabel.setText("Loading...");

        // perform login in background
        Single<LoginResult> loginSingle = loginService.login(usernameTextField.getText(), passwordTextField.getText());
        cancelLogin();

        // If the mode is already set, no request is made, and the label stays at Loading... with
        // the inputs disabled.
        if (mode.get() == LadderMode.NOT_READY) {

            // Results are observed on the JavaFX thread because the handlers update controls and
            // close the stage.
            loginSubscription = loginSingle
                .observeOn(JavaFxScheduler.platform())
                .subscribe(loginResult -> {
                    if (loginResult.isSuccess()) {
                        mode.set(loginResult.getMode());
                        // Credentials are written only after a successful login; with the box
                        // unticked any stored ones are erased.
                        credentialStore.saveIfRemembered();
                        cancelLogin();
                        ((Stage)sendButton.getScene().getWindow()).close();
                    } else {
                        LadderLoginController.this.showStatus(loginResult.getMessage());
                    }
                }, error -> LadderLoginController.this.showStatus("Error: " + error.getMessage()));
        }
    }

    private void cancelLogin() {
        RxSchedulers.dispose(loginSubscription);
        loginSubscription = null;
    }

    private void showStatus(String message) {
        statusLabel.setTextFill(Color.TOMATO);
        statusLabel.setText(message);
        statusLabel.setTooltip(new Tooltip(message));
    }
}
