package app.ui;

import com.quarenia.vfix.VFixBrowserController;

import java.awt.BorderLayout;

import javafx.embed.swing.JFXPanel;

/**
 * Shows messages in a JavaFX browser hosted inside Swing through a JFXPanel.
 */
public final class VFixBrowserPanel extends MessagePanel {

  /**
   * Serial Version UID is a universal version identifier for a Serializable
   * class. Deserialization uses this number to ensure that a loaded class
   * corresponds exactly to a serialized object. If no match is found, then an
   * InvalidClassException is thrown.
   */
  private static final long serialVersionUID = 5105322503013138564L;
  private final VFixBrowserController browser;

  public VFixBrowserPanel() {
    this.setLayout(new BorderLayout());

    // The JFXPanel is created before the FXML is loaded, since creating it starts the JavaFX
    // runtime.
    JFXPanel fxPanel = new JFXPanel();
    this.add(fxPanel, BorderLayout.CENTER);

    FxmlResult fxml = FxmlResult.loadFxml("fxml/vfix-browser.fxml");
    browser = (VFixBrowserController) fxml.getController();
    fxPanel.setScene(fxml.getScene());
  }

  @Override
  public final void showMessage(String message) {
    // Passes the message string to the browser controller to load as a URL.
    browser.loadUrl(message);
  }

}
