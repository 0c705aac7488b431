/*
 * Base for a viewer shown in a web message panel. A page holds a relative path, which subclass
 * arguments can expand. open joins that path to the base URL set through setVfixBaseUrl and hands
 * the normalized URI to a session that the factory creates on first use.
 */
package app.ui;

import java.awt.Rectangle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.obvevex.ostp.configuration.Configuration2;

public abstract class ViewerPage {
  private static final Logger log = LoggerFactory.getLogger(ViewerPage.class);
  private static Rectangle defaultBounds = new Rectangle(50, 50, 1000, 600);
  private final OrderSessionFactory factory;
  private final ViewerType type;
  private MessagePanel webClient;
  private String path;
  private String vfixBaseUrl;
  private Configuration2 configuration;

  protected ViewerPage(OrderSessionFactory factory, ViewerType type, String path) {
    AppUtils.requireNonNull(factory);
    AppUtils.requireNonNull(type);
    AppUtils.requireVisibleText(path);
    this.factory = factory;
    this.type = type;
    this.path = path;
  }

  public final ViewerType getType() {
    return this.type;
  }

  public final void setVfixBaseUrl(String vfixBaseUrl) {
    AppUtils.requireVisibleTextWithMessage(vfixBaseUrl, "vfix base url cannot be empty");
    this.vfixBaseUrl = vfixBaseUrl;
  }

  public final void setConfiguration(Configuration2 configuration) {
    AppUtils.requireNonNull(configuration);
    this.configuration = configuration;
  }

  public final void setPath(String path) {
    // A blank path is ignored and the previous path is kept.
    if (!Values.isNotBlank(path)) {
      return;
    }
    this.path = path;
  }

  public final void open() {
    String relativeUri;
    Object[] messageArgs = getMessageArgs();
    if (Values.isNotEmpty(messageArgs)) {
      // A subclass that returns arguments from getMessageArgs gets the path expanded as a
      // template; the default null leaves the path unchanged.
      relativeUri = UrlTemplate.expand(this.path, messageArgs);
    } else {
      relativeUri = this.path;
    }
    // setVfixBaseUrl must be called first, or the text starts with "null". For example, base "B"
    // and path "/p" give "B//p" before normalizeUri.
    String uri = this.vfixBaseUrl + "/" + relativeUri;
    uri = HttpUtils.normalizeUri(uri);
    MessagePanel web = getWebClient();
    web.showMessage(uri);
  }

  public final Configuration2 getConfiguration() {
    return this.configuration;
  }

  protected Object[] getMessageArgs() {
    return null;
  }

  protected static Rectangle getDefaultBounds() {
    return defaultBounds;
  }

  protected String getLibDir() {
    return this.type.getTitle();
  }

  /**
   * Synchronized so that concurrent callers share one session per page instead of creating two.
   */
  public final synchronized MessagePanel getWebClient() {
    if (this.webClient == null) {
      this.webClient = this.factory.createSession();
    }
    return this.webClient;
  }
}
