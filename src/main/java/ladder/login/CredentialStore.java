/*
 * Stores the login username and password in the session settings node trader/ladder/Credentials,
 * encrypted with Windows DPAPI and Base64-encoded, and restores them into the login form's fields.
 * The constructor binds the remember box to a stored flag. hasCredentials reads stored values back
 * into the fields, and saveIfRemembered writes the fields out, or blanks, depending on that box.
 */
package ladder.login;

import app.ui.AppUtils;
import app.ui.Base64Codec;
import java.nio.charset.StandardCharsets;
import app.ui.ConfigNode;
import app.ui.SettingsRegistry;
import app.ui.Values;

import com.obvevex.ostp.frontend.ClientRegistry;
import com.sun.jna.platform.win32.Crypt32Util;

import java.util.Optional;

import javafx.scene.control.CheckBox;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DPAPI encrypted credential store.
 */
public class CredentialStore {
    private static final Logger log = LoggerFactory.getLogger(CredentialStore.class);

    /**
     * The form controls are shared with the caller: loading writes into them and saving reads from
     * them, so this class keeps no separate copy of the credentials.
     */
    private final TextField usernameField;
    private final PasswordField passwordField;
    private final CheckBox rememberBox;

    public CredentialStore(TextField usernameField, PasswordField passwordField, CheckBox rememberBox) {
        AppUtils.requireNonNull(usernameField);
        AppUtils.requireNonNull(passwordField);
        AppUtils.requireNonNull(rememberBox);

        this.usernameField = usernameField;
        this.passwordField = passwordField;
        this.rememberBox = rememberBox;

        ConfigNode credentialsNode = credentialsNode();
        // Keeps the box's ticked state in the Remember setting, starting unticked when none is
        // stored, so the choice outlives the session.
        AppUtils.bindStoredPropertyWithDefault(rememberBox.selectedProperty(), Boolean.class, credentialsNode, "Remember", Boolean.FALSE);
    }

    private static ConfigNode credentialsNode() {
        SettingsRegistry sessionInfo = ClientRegistry.getSessionInfo();
        return sessionInfo.getNode("trader").getChild("ladder").getChild("Credentials");
    }
    
    /**
     * Returns true only if both fields are non-blank after loading; a key with nothing stored, or
     * a value that fails to decrypt, leaves its field as it was.
     */
    public final boolean hasCredentials() {
        loadField("Username", usernameField);
        loadField("Password", passwordField);
        
        if (Values.isNotBlank(usernameField.getText()) && Values.isNotBlank(passwordField.getText())) {
            return true;
        } else {
            return false;
        }
    }

    private void loadField(String key, TextField field) {        
        ConfigNode credentialsNode = credentialsNode();
        Optional<String> encryptedOpt = credentialsNode.getOptional(key);        
        if (encryptedOpt.isPresent() && Values.isNotBlank(encryptedOpt.get())) {
            try {                
                // Reverses saveField: the stored ASCII Base64 text is decoded to DPAPI bytes,
                // decrypted, and read as UTF-8.
                byte[] encrypted = Base64Codec.decode(encryptedOpt.get().getBytes(StandardCharsets.UTF_8));
                byte[] clear = Crypt32Util.cryptUnprotectData(encrypted);
                String decrypted = new String(clear, StandardCharsets.UTF_8);
                field.setText(decrypted);
            } catch (Exception | LinkageError ex) {
                log.error("failed to decrypt " + key + " - err: " + ex.getMessage(), ex);
            }
        }
    }
    
    /**
     * A blank field, an unticked box or a value that fails to encrypt (DPAPI is Windows only) writes
     * an empty string, which erases any previously stored value; the failure is logged.
     */
    private void saveField(String key, TextField field) {
        String clear = field.getText();
        String encodedText = "";
        if (Values.isNotBlank(clear) && rememberBox.isSelected()) {
            try {
                byte[] messageData = clear.getBytes(StandardCharsets.UTF_8);
                byte[] encryptedData = Crypt32Util.cryptProtectData(messageData);
                encodedText = new String(Base64Codec.encode(encryptedData), StandardCharsets.US_ASCII);
            } catch (Exception | LinkageError ex) {
                log.error("failed to encrypt " + key + " - err: " + ex.getMessage(), ex);
            }
        }

        ConfigNode credentialsNode = credentialsNode();
        credentialsNode.setString(key, encodedText);
    }
    
    public final void saveIfRemembered() {
        saveField("Username", usernameField);
        saveField("Password", passwordField);
    }
}
