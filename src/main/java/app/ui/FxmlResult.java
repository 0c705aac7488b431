package app.ui;

import java.io.IOException;
import java.net.URL;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;

/**
 * Pairs an FXML controller with a new Scene wrapping the loaded root node.
 */
public final class FxmlResult {

  private final Object controller;
  private final Scene scene;

  private FxmlResult(final Object controller, final Scene scene) {
    this.controller = controller;
    this.scene = scene;
  }

  public Object getController() {
    return controller;
  }

  public Scene getScene() {
    return scene;
  }

  /**
   * Load the FXML file from the class-path
   *
   * @param file the FXML file to load
   * @return the controller and a scene holding the loaded root node
   */
  public static FxmlResult loadFxml(final String file) {
    try {
      FXMLLoader loader = createLoader(file);
      // load runs before getController, because the controller the FXML declares exists only after
      // loading.
      Parent parent = loader.load();
      Object controller = loader.getController();
      return wrap(controller, parent);
    } catch (IOException e) {
      // Checked IOException is rethrown unchanged, though not declared.
      throw FxUtils.sneakyThrow(e);
    }
  }

  /**
   * Load the FXML file from the class-path
   *
   * @param file the FXML file to load
   * @param controller the controller
   * @return the controller and a scene holding the loaded root node
   */
  public static FxmlResult loadWithController(final String file, final Object controller) {
    FXMLLoader loader = createLoader(file);
    // The controller must be set before load; an FXML file that also declares its own
    // fx:controller makes load fail.
    loader.setController(controller);
    try {
      return wrap(controller, loader.load());
    } catch (IOException e) {
      throw FxUtils.sneakyThrow(e);
    }
  }

  private static FXMLLoader createLoader(final String file) {
    final URL url = ResourceUtil.findResource(file);
    return new FXMLLoader(url);
  }

  private static FxmlResult wrap(final Object ctrl, final Parent parent) {
    Scene scene = new Scene(parent);
    return new FxmlResult(ctrl, scene);
  }

}
