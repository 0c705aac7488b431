/*
 * Sets a JFrame's icon from a configuration property and caches each loaded icon by property name.
 * The cache holds only weak references, so an icon no one else uses can be reclaimed and is then
 * loaded again on the next call.
 */
package app.ui;

import com.obvevex.ostp.configuration.Configuration2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public final class WindowSupport {
  /**
   * This raw HashMap is only touched inside the synchronized method below.
   */
  private static final Map cache = new HashMap();

  public static void applyCachedIcon(Class resourceClass, JFrame frame, String propName,
      String fallbackResource, Configuration2 config) {
    final String fileName = config.getValue(String.class, propName, null);
    loadCachedIcon(resourceClass, frame, propName, fileName);
  }

  private static synchronized void loadCachedIcon(Class resourceClass, JFrame frame, String propName,
      String fileName) {
    // The key is the property name only, so calls that share a property share one cache entry,
    // whatever resourceClass they pass.
    WeakReference icon = (WeakReference) cache.get(propName);
    ImageIcon image = null;
    if (icon != null) {
      // The referent may already have been cleared, which leaves image null and forces a reload.
      image = (ImageIcon) icon.get();
    }
    if (image == null) {
      image =
          UiResources.loadIconOrFallback(resourceClass, fileName, "images/company_icon.png",
              propName, true);
      // A failed load is not cached, so the next call tries again.
      if (image != null) {
        cache.put(propName, new WeakReference(image));
      }
    }
    // When no icon can be loaded, the frame keeps its current icon.
    if (image != null) {
      frame.setIconImage(image.getImage());
    }
  }
}
