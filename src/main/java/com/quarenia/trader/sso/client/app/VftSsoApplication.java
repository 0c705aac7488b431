package com.quarenia.trader.sso.client.app;

import app.ui.AppContext;
import app.ui.AppUtils;
import app.ui.AppVariant;
import app.ui.AppletUrlConfigurator;
import app.ui.EdtUtil;
import app.ui.ErrorDialog;
import app.ui.HttpConnectionOpener;
import app.ui.HttpUtils;
import app.ui.LauncherRunner;
import app.ui.LogConfigurator;
import app.ui.UiResources;
import app.ui.MainFrame;
import app.ui.SamlServer;
import app.ui.SsoLoginFrame;
import app.ui.SslTrustConfig;
import app.ui.StartupReport;
import app.ui.StartupSplashPanel;
import app.ui.Values;

import com.obvevex.ostp.clientserver.ProcessExit;
import com.obvevex.ostp.configuration.ConfigManager;
import com.obvevex.ostp.configuration.Configuration2;
import com.obvevex.ostp.configuration.PropertyFileConfiguration;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SSO enabled launcher for VFT<br>
 */
public class VftSsoApplication {
  static {
    // Must stay above the logger field. Static initializers run in textual order, and log4j reads
    // this property when its context is first created.
    System.setProperty("Log4jContextSelector", "org.apache.logging.log4j.core.async.AsyncLoggerContextSelector");
  }
  protected static final Logger logger = LoggerFactory.getLogger(VftSsoApplication.class);
  static {logger.isDebugEnabled();}

  final AppVariant applicationType;

  /**
   * Written by tasks on the event thread; volatile so other threads see the new panel.
   */
  volatile StartupSplashPanel loginPanel;

  /**
   * Set only when the system browser is used; otherwise it stays null.
   */
  SamlServer ssoSession;

  public VftSsoApplication() {
    this(ConfigManager.getConfiguration().getValue(AppVariant.class, "ApplicationType"));
  }

  VftSsoApplication(AppVariant applicationType) {
    // A null application type is rejected at construction.
    AppUtils.requireNonNull(applicationType);
    this.applicationType = applicationType;
  }

  /** check if URL matches */
  static boolean matchesUrl(URL pageUrl, String loadedUrl) {
    // pageUrl must not be null; loadedUrl may be null or blank.
    AppUtils.requireNonNull(pageUrl);

    //first try and do a quick exact string match
    if (Values.equalsIgnoreCaseNullSafe(pageUrl.toString(), loadedUrl)) {
      return true;
    }

    //if loaded url is blank, just return false
    if (Values.isNotBlank(loadedUrl) == false) {
      // A blank value can never match, and this avoids a MalformedURLException.
      return false;
    }

    try {
      URL loadedUrlObj = new URL(loadedUrl);
      //compare as URL objects
      return Values.equalsNullSafe(pageUrl, loadedUrlObj);
    } catch (MalformedURLException e1) {
      //swallow and return false
      return false;
    }
  }

  /**
   * initial setup
   *
   * @throws IOException
   */
  private void initialize() throws IOException {
    // Queued before showSignOn so windows created later pick up the look and feel.
    EdtUtil.invokeLaterOnEdt(new LookAndFeelTask(this));

    //configure logging
    LogConfigurator.configure(applicationType.getAppName());

    //log config info
    StartupReport.scheduleStartupHeader(logger, applicationType.getAppName(), getClass(), false);

    //install http (ssl) trust
    SslTrustConfig.installHttpSslTrust();
  }

  /** logic */
  private void launch() {
    try {
      initialize();
      showSignOn();
    } catch (Exception e) {
      logger.error(e.getMessage(), e);
      // Any failure in setup or sign-on shows the dialog, then exits with status 1.
      ErrorDialog.showErrorWithMode(null, null, "Error starting application", e, 0);
      ProcessExit.exit(1);
    }
  }

  /** opens the sign-on window: the system browser's with its SAML receiver, or the embedded browser's */
  void showSignOn() throws Exception {
    final Configuration2 config = ConfigManager.getConfiguration();

    //this is how we control both the show address bar and auto-reload options
    final boolean showAddressBar = config.getValue(boolean.class, "ShowAddressBar", false);
    final boolean isAutoReload = config.getValue(boolean.class, "ShouldAutoReload", true);

    //whether to log in through the system browser
    final boolean isUseSystemBrowser = config.getValue(boolean.class, "UseSystemBrowser", false);

    //create page url to host and frame to hold it
    final String defaultUri = AppletUrlConfigurator.getDefaultUri(applicationType);
    // A malformed default URI throws here, and launch exits with status 1.
    final URL pageUrl = new URL(defaultUri);

    if (isUseSystemBrowser) {
      //activate the login window
      final String idpUrl = config.getValue(String.class, "IdpSsoUrl", pageUrl.toString());
      final SsoLoginFrame loginWindow = new SsoLoginFrame(applicationType, config);
      // Created but not started; ShowLoginWindowTask starts it on the event thread.
      ssoSession = new SsoLoginSession(this, loginWindow, config, pageUrl, loginWindow);
      SwingUtilities.invokeLater(new ShowLoginWindowTask(this, loginWindow, idpUrl));
    } else {

      final PageLoadListener pageLoadListener = new PageLoadListener(this, pageUrl);

      //create main window and activate
      final MainFrame mainWindow = new MainFrame(showAddressBar, isAutoReload, pageLoadListener, config);
      SwingUtilities.invokeLater(new ShowPageTask(this, mainWindow, pageUrl));
    }
  }

  /** resolve a server base url - try to connect to first available */
  private static String resolveServerUrl(Configuration2 config, HttpConnectionOpener oc) throws Exception {
    final String[] baseUrls = config.getValue(String[].class, "BaseUrls");

    String result = null;

    for (final String baseUrl : baseUrls) {
      if (HttpUtils.testConnection(URI.create(baseUrl), null, oc)) {
        result = URI.create(baseUrl).resolve("/").toString();
        break;
      }
    }

    if (result == null) {
      // Also thrown when the array is empty, which lists [].
      throw new Exception("Failed to connect to configured server(s): " + Arrays.toString(baseUrls));
    }

    return result;
  }

  /**
   * entry point<br>
   * - we expect a single argument indicating the app to start<br>
   * - we need to do some additional startup validation (SSL validation config)<br>
   */
  public static void main(final String[] args) {
    //first try and install look and feel
    EdtUtil.invokeLaterOnEdt(() -> {
      try {
        // A look and feel failure at this point is ignored.
        UiResources.useSystemLookAndFeel();
      } catch (final Exception e) {}
    });

    try {
      LaunchMode.setLaunchMode(LaunchMode.EXE);

      logger.info("args: " + Arrays.toString(args));

      // Requires at least one argument. args[0] must exactly match an AppVariant constant name, or
      // valueOf throws and startup exits with status 1.
      AppUtils.requireNonEmptyArray(args);

      final AppVariant applicationType = AppVariant.valueOf(args[0]);

      final File currentDir = new File(".").getCanonicalFile();

      // Resolved against the working directory.
      final PropertyFileConfiguration propConfig = new PropertyFileConfiguration("./config/application.properties");
      AppContext.init(currentDir, propConfig);

      final Configuration2 config = AppContext.getInstance().getConfig();

      final boolean isTrustAllServers = config.getValue(Boolean.class, "SSLSocket.TrustAllEnabled", false);
      // The same key is read with two defaults. When it is absent, validation is skipped, yet the
      // launcher below still gets true.
      final boolean isJavaRuntimeRequired = config.getValue(Boolean.class, "isJavaRuntimeRequired", true);

      final boolean isJavaRuntimeRequired1 = config.getValue(Boolean.class, "isJavaRuntimeRequired", false);

      //if required, check the java runtime is a supported one
      if (isJavaRuntimeRequired1) {
        // A digest mismatch only logs; I/O errors abort startup.
        JavaValidator.validate();
      }

      if (isTrustAllServers) {
        // Only the exact answer "Yes (Continue)" goes on; any other answer exits with status 0.
        if (Values.equalsIgnoreCaseNullSafe("Yes (Continue)",
                OptionDialog.showInTask("warning-dialog/warning-ssl.html", "No (Shutdown)", "Yes (Continue)",
                        "No (Shutdown)")) == false) {
          throw new UntrustedServerException(
                  "Don't allow connections to untrusted server(s), please check config.");
        }

        //setup custom HTTP ssl trust
        SslTrustConfig.setupHttpTrustAll("SSL", false);
      }

      //use config to create connection opener
      final HttpConnectionOpener oc = HttpConnectionOpener.create(config);

      //if we're using a custom proxy selection algorithm, then install it
      CustomProxySelector.install(config, oc);

      //work out which server URL to use by order
      final String serverUrl = resolveServerUrl(config, oc);
      // Applet properties are set before the code base URI is derived below.
      AppletUrlConfigurator.configureAppletProperties(serverUrl);

      //set config file property
      final String log4j2ConfigFileUri = AppletUrlConfigurator.getCodeBaseUri(applicationType);
      logger.info("setting config file: " + log4j2ConfigFileUri);
      System.setProperty("config.file", log4j2ConfigFileUri);

      //start up the loader
      final LauncherRunner launcherRunner = new LauncherRunner(applicationType, true);
      // The launcher runs before the sign-on application starts.
      launcherRunner.launch(isJavaRuntimeRequired);

      //launch VFT SSO application
      final VftSsoApplication vftSsoAppFm = new VftSsoApplication(applicationType);
      vftSsoAppFm.launch();
    } catch (final UntrustedServerException e1) {
      logger.error("Error starting app: " + e1.getMessage(), e1);
      // Refusing untrusted servers counts as a normal exit, so status 0 and no dialog.
      ProcessExit.exit(0);
    } catch (final Exception e2) {
      logger.error("Error starting app: " + e2.getMessage(), e2);
      // Any other startup failure shows a dialog, then exits with status 1.
      ErrorDialog.showErrorWithMode(null, null, "Error starting application", e2, 0);
      //now we can exit
      ProcessExit.exit(1);
    }
  }
}
