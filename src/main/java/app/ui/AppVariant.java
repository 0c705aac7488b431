/*
 * Describes each deployable client application: its display name, properties file, remote
 * directory, executable base name and remote jar list. It also derives the paths built from them.
 * createLauncher maps each constant to the StartupHandler class that starts it and creates that
 * class by reflection.
 */
package app.ui;

public enum AppVariant {
  TRADER("ValdiTraderLite", "trader.properties", "app/trader/", "trader", new String[] { "app/trader/lib/client-trader.jar", "app/trader/lib/client-trader-tp.jar" }),
  ADMIN("AdminTool", "admin.properties", "app/admin/", "admin", new String[] { "app/admin/lib/client-admin.jar", "app/admin/lib/client-admin-tp.jar" }),
  VALDILATOR_TEST("ValdilatorTestClient", "valdilator.properties", "app/valdilator/", "valdilator", new String[] { "app/valdilator/lib/client-valdilator.jar", "app/valdilator/lib/client-valdilator-tp.jar" });

  private final String appName;
  private final String propertiesFile;
  private final String remoteAppDir;
  private final String exeBaseName;
  private final String[] remoteFiles;
  private final String libDir;

  AppVariant(String appName, String propertiesFile, String remoteAppDir, String exeBaseName, String[] remoteFiles) {
    // Every text argument must be visible text and the file list must be non-null, so a malformed
    // constant fails when the enum class is first loaded.
    AppUtils.requireVisibleText(appName);
    AppUtils.requireVisibleText(propertiesFile);
    AppUtils.requireVisibleText(remoteAppDir);
    AppUtils.requireVisibleText(exeBaseName);
    AppUtils.requireNonNull(remoteFiles);
    this.appName = appName;
    this.propertiesFile = propertiesFile;
    this.remoteAppDir = remoteAppDir;
    this.exeBaseName = exeBaseName;
    this.remoteFiles = remoteFiles;
    // Derived once per constant. For TRADER this is "app/trader/lib/", which getRemoteExePath
    // extends to "app/trader/lib/trader.exe".
    this.libDir = remoteAppDir + "lib/";
  }

  public final String getLibDir() {
    return this.libDir;
  }

  public final String getAppName() {
    return this.appName;
  }

  public final String getPropertiesPath() {
    // For TRADER, "app/trader/" + "trader.properties" gives "app/trader/trader.properties".
    return this.remoteAppDir + this.propertiesFile;
  }

  public static String getLoginProgressPath() {
      return "/sso/loginProgress";
  }

  public final StartupHandler createLauncher() throws ClassNotFoundException, IllegalAccessException, InstantiationException {
    Class cls;
    switch (this) {
    case TRADER:
      cls = TraderStartupHandler.class;
      break;
    case VALDILATOR_TEST:
      cls = EmptyStartupHandler.class;
      break;
    case ADMIN:
      // The admin launcher is loaded by name at run time, so if that class is absent the failure
      // appears here as ClassNotFoundException.
      cls = Class.forName("com.quarenia.trader.sso.client.applet.AdminToolClientLauncher");
      break;
    // Reached only by a constant that has no case of its own.
    default:
      throw new IllegalArgumentException();
    }
    // Class.newInstance needs an accessible no-argument constructor, and each call returns a new
    // handler.
    return (StartupHandler) cls.newInstance();
  }

  public final String getExeBaseName() {
    return this.exeBaseName;
  }

  public final String getExeFileName() {
    return this.exeBaseName + ".exe";
  }

  public final String getRemoteExePath() {
    return this.libDir + getExeFileName();
  }
}
