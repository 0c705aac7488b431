package app.ui;

import static app.ui.AppUtils.requireNonNull;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.application.Platform;
import javafx.beans.property.StringProperty;
import javafx.embed.swing.SwingFXUtils;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.Labeled;
import javafx.scene.control.Spinner;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.ScrollEvent;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.util.Duration;

import javax.swing.ImageIcon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.obvevex.ostp.configuration.Configuration2;

/**
 * This class contains various methods for working with JavaFx based UI
 */
public final class FxUtils {
  
  private static final Logger log = LoggerFactory.getLogger(FxUtils.class);

  /**
   * Values are weak references, so cached images can be reclaimed; keys are icon names only, so
   * the same name under different classes shares one entry.
   */
  private static final Map imageCache = new HashMap();

  private FxUtils() {
    super();
  }

  /**
   * Adds the supplied icon to the stage, if it is not null
   */
  public static void addStageIcon(Stage stage, Image icon) {
    if (icon != null)
      stage.getIcons().add(icon);
  }

  /**
   * Sets the text property to the string representation of the supplied number. If the number is
   * zero or null, sets it to null.
   */
  public static void setNumberText(StringProperty text, Number number) {
    String s = null;
    // Zero is shown as empty text; a fraction such as 0.5 is shown as is.
    if (number != null && number.doubleValue() != 0)
      s = number.toString();
    text.set(s);
  }

  /**
   * Enables stepping in a spinner using the scroll wheel. 
   */
  public static void enableScrollStep(Spinner spinner) {
    // Scroll only steps a focused spinner, and consuming the event stops the surrounding pane from
    // scrolling.
    spinner.addEventFilter(ScrollEvent.SCROLL, evt -> {
      if (spinner.isFocused()) {
        spinner.getValueFactory().increment(scrollDirection(evt));
        evt.consume();
      }
    });
  }

  /**
   * Returns the sign of the vertical scroll amount.
   */
  public static int scrollDirection(ScrollEvent event) {
    return (int)Math.signum(event.getDeltaY());
  }

  /**
   * Loads the configuration properties
   *
   * @return a {@code properties} object with loaded configuration properties, possibly empty
   */
  public static Properties loadConfig() {
    Properties properties = new Properties();
    // Read from the working directory; any IO failure, not only a missing file, yields empty
    // properties.
    try (InputStream stream = new FileInputStream(new File("config.properties"))) {
      properties.load(stream);
      log.info("Loaded config: " + properties);
    } catch (IOException e) {
      log.info("No configuration file found.");
    }
    return properties;
  }

  /**
   * A convenience method to run a runnable on the JavaFX Application Thread
   *
   * @see #callOnFxThread(java.util.concurrent.Callable)
   */
  public static void runOnFxThread(Runnable runnable) {
    requireNonNull(runnable);
    callOnFxThread(new RunnableCallable(runnable));
  }

  /**
   * Utility method for running a callable on the JavaFX application thread
   */
  public static Object callOnFxThread(Callable callable) {
    requireNonNull(callable);
    Object result = null;
    // On the FX thread the callable runs directly, since waiting on a runLater task there would
    // deadlock.
    if (Platform.isFxApplicationThread()) {
      try {
        result = callable.call();
      } catch (Exception e) {
        throw sneakyThrow(e);
      }
    } else {
      FutureTask<Object> task = new FutureTask<>(callable);
      Platform.runLater(task);
      try {
        // Blocks the calling thread until the FX thread has run the task; failures arrive wrapped
        // in ExecutionException.
        result = task.get();
      } catch (Exception e) {
        throw sneakyThrow(e);
      }
    }
    return result;
  }

  /**
   * Creates a Timeline to invoke on a specified interval
   *
   * @param handler the handler to invoke for every time increment
   * @param interval the interval to wait between firing new events
   * @return a reference to the timeline that was created
   */
  public static Timeline createTimer(EventHandler handler, int interval) {
    // The handler fires at time zero and the cycle lasts interval milliseconds, so the first call
    // is immediate, e.g. 1000 gives calls at 0, 1000, 2000 ms.
    final Timeline timeline = new Timeline(new KeyFrame(Duration.ZERO, handler), new KeyFrame(Duration.millis(interval)));
    timeline.setCycleCount(Timeline.INDEFINITE);
    timeline.play();
    return timeline;
  }

  /**
   * Convenience method to convert a BigDecimal to a Double, keeping null values as null
   *
   * @param d the value to convert, may be null
   * @return the converted value, or null if the supplied value was null
   */
  public static Double toDouble(BigDecimal d) {
    return d == null ? null : d.doubleValue();
  }

  public static Color toFxColor(java.awt.Color c) {
    // AWT alpha 0..255 maps to FX opacity 0..1, e.g. 128 becomes about 0.502.
    return c == null ? null : Color.rgb(c.getRed(), c.getGreen(), c.getBlue(), (c.getAlpha() / 255.0));
  }

  /**
   * Repeatedly fires the handler while the node is pressed, stopping on release or drag.
   *
   * @param node the node to animate
   * @param animationPeriod the time delay between each press event
   * @param handler the event handler to trigger for each delay
   */
  public static void addPressAnimation(Node node, Duration animationPeriod, EventHandler handler) {
    Timeline timeline = new Timeline(new KeyFrame(animationPeriod, handler));
    // Repeats at most 100 times per press, e.g. a 50 ms period stops after 5 seconds.
    timeline.setCycleCount(100);
    node.addEventHandler(MouseEvent.MOUSE_PRESSED, e -> timeline.play());
    node.addEventHandler(MouseEvent.MOUSE_RELEASED, e -> timeline.stop());
    node.addEventHandler(MouseEvent.DRAG_DETECTED, e -> timeline.stop());
  }

  /**
   * Loads a small icon and applies it to the labeled. It will also resize the icon to be the
   * correct size.
   */
  public static void setLabelIcon(Labeled labeled, Class<?> absoluteClass, String name) {
    requireNonNull(labeled);
    WeakReference<Image> icon = (WeakReference<Image>)imageCache.get(name);
    Image iconImage = null;
    if (icon != null) {
      iconImage = icon.get();
    }
    if (iconImage == null) {
      ImageIcon smallIcon = UiResources.loadSmallIcon(absoluteClass, name);
      if (smallIcon != null) {
        iconImage = toFxImage(smallIcon);
        if (iconImage != null)
          imageCache.put(name, new WeakReference<>(iconImage));
      }
    }
    if (iconImage != null) {
      ImageView view = new ImageView(iconImage);
      // Fit size uses the label's current size, which is 0 before layout; a zero fit size leaves
      // the image at its natural size.
      view.setFitWidth(labeled.getWidth());
      view.setFitHeight(labeled.getHeight());
      view.setPreserveRatio(true);
      labeled.setGraphic(view);
    }
  }

  public static Image toFxImage(ImageIcon smallIcon) {
    if (smallIcon == null)
      return null;
    java.awt.Image image = smallIcon.getImage();
    if (image == null) {
      return null;
    }
    BufferedImage bufImage;
    if (image instanceof BufferedImage) {
      bufImage = (BufferedImage)image;
    } else {
      // Non-buffered images are drawn into an ARGB buffer; dimensions are read with a null
      // observer, so an unloaded image reports -1 and construction throws.
      bufImage = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
      Graphics2D g = bufImage.createGraphics();
      g.drawImage(image, 0, 0, null);
      g.dispose();
    }
    return SwingFXUtils.toFXImage(bufImage, null);
  }

  /**
   * Retrieves the ladder URL from the supplied configuration object. This looks up the
   * "ladderURL" string from the supplied configuration.
   *
   * @param config the properties from which the ladder URL is loaded
   * @return an URL that can be opened by the the UI
   * @throws MalformedURLException if the URL is malformed and cannot be parsed
   */
  public static URL getLadderUrl(Configuration2 config) throws MalformedURLException {
    return config.getValue(URL.class, "ladderURL", new URL("https://ladder.example/"));
  }

  /**
   * Address of the start-up splash image: the "Image.Background" setting the launcher also reads,
   * either a full address or a path on the server the application was launched from.
   */
  public static URL loadImageUrl(Configuration2 config) throws MalformedURLException {
    final String image = config.getValue(String.class, "Image.Background", (Object) "images/company-splash.gif");
    if (image.contains("://")) {
      return new URL(image);
    }
    try {
      return new URL(AppletUrlConfigurator.buildUri("/" + image));
    } catch (URISyntaxException e) {
      throw new MalformedURLException(e.getMessage());
    }
  }
  
  public static String toHexString(Color c) {
    // Components are truncated, not rounded, e.g. red 0.5 gives 127 (7F).
    return c == null ? null : String.format("#%02X%02X%02X",
        (int)(c.getRed() * 255),
        (int)(c.getGreen() * 255),
        (int)(c.getBlue() * 255));
  }
  
  public static Color parseColor(String colorString) {
    Color result = null;
    if (colorString != null) {
      result = Color.web(colorString);
    }
    return result;
  }
  
  public static String toCssRgb(Color c) {
    // Channel values are printed as doubles, e.g. rgb(255.0, 127.5, 0.0).
    return c == null ? null : "rgb(" + 255 * c.getRed() + ", " + 255 * c.getGreen() + ", " + 255 * c.getBlue() + ")"; 
  }

  public static void styleTextField(TextField field, Color fontColor, Color backgroundColor) {
    field.setStyle("-fx-background-color: " + FxUtils.toCssRgb(backgroundColor)
        + ";-fx-text-fill: " + FxUtils.toCssRgb(fontColor));
  }

  /**
   * Rethrows the supplied throwable without wrapping or declaring it.
   */
  @SuppressWarnings("unchecked")
  static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
    // Erasure makes this cast unchecked, so any throwable escapes as is; the declared return type
    // only lets callers write throw.
    throw (T) thrown;
  }
}
