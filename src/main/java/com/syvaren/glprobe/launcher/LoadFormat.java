package com.syvaren.glprobe.launcher;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.security.MSecurity;
import com.syvaren.framework.settings.SettingsManager;
import com.syvaren.framework.tools.Info;
import com.syvaren.framework.tools.interfaces.SystemInformations;
import com.syvaren.framework.update.Update;
import com.syvaren.glprobe.GLProbe;
import com.syvaren.glprobe.interfaces.SettingsInterface;
import com.syvaren.glprobe.interfaces.Version;
import com.syvaren.glprobe.protocols.fix.gui.FixProbeGui;
import com.syvaren.glprobe.protocols.gl.gui.GLProbeGui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.JOptionPane;

/**
 * LoadFormat.
 * <p/>
 * Retrieve the wanted format to load. Call the right GUI. Start the update.
 */
public class LoadFormat implements ActionListener, Version, SystemInformations, SettingsInterface {

    /* launcher */
    public Launcher l = null;
    /* settingsmanager */
    private SettingsManager settingsManager = null;
    /* splash */
    private Splash splash = null;
    /* database */
    private TreeMap database = new TreeMap();
    /* security */
    private MSecurity security = null;
    /* server url */
    private String serverURL = "";
    /* PROXY */
    private boolean https = false;
    /* debug mode */
    private boolean debugMode = true;

    /**
     * Constructor.
     */
    public LoadFormat() {
        // create a new Log File
        new Log("GL PROBE V5", true);
        Log.setInfo("VERSION PROBE: [1.5.1-0]");
        // set UI
        GLProbe.setUI();
        // security
        security = new MSecurity(true, "glprobe.key", "help@vendor.example");
        // Exits before settings or the database are read.
        if (!security.check()) {
            System.exit(0);
        }
        security = null;
        // get Settings
        settingsManager = new SettingsManager();
        // look for Database folder
        File tempDb = new File(PROGROOTPATH + "database");
        // Fills database with upper-case file names mapped to canonical paths. It returns false
        // only when the folder itself is missing.
        if (!checkDatabase(tempDb)) {
            // error
            JOptionPane jop = new JOptionPane();
            jop.showMessageDialog(jop, "An error Occured while loading the database \n Check your log file for more informations", "Fatal Error",
                    JOptionPane.ERROR_MESSAGE);
            // showMessageDialog is static and blocks until the dialog is dismissed. jop only
            // serves as its parent, and its value is never null, so the program exits after the
            // message.
            if (jop.getValue() != null) {
                System.exit(0);
            }
        } else if (database.isEmpty()) {
            // The folder exists but holds no file whose name starts with "load".
            Log.setFatalError("Unable to find Load_format_version.xml");
            Log.setFatalError("You must have at least a file called 'Load_format.xml' which contains all the path of the structured xml files");
            Log.setInfo("Take a look to the documentation to check if you have the minimum requierements to load this product");
            JOptionPane jop = new JOptionPane();
            jop.showMessageDialog(jop, "An error Occured while loading the database \n Check your log file for more informations", "Fatal Error",
                    JOptionPane.ERROR_MESSAGE);
            if (jop.getValue() != null) {
                System.exit(0);
            }
        }
        // look for the ini file
        if (settingsManager.isDefaultIniFileExist()) {
            // read the params
            SettingsManager.read();
            // update the log file
            SettingsManager.showInLogFile();
            // update levelError
            String tempLevelError = SettingsManager.getProperty("COMMON", "levelError");
            if (tempLevelError != null) {
                // A non-numeric levelError throws NumberFormatException out of the constructor.
                Log.setLevelError(Integer.parseInt(tempLevelError));
            }
            // debugMode is never changed from true, so level 6 always replaces the ini value.
            if (debugMode) {
                // force DEBUG's MODE
                Log.setLevelError(6);
            }

            String tempDisplay = SettingsManager.getProperty("COMMON", "displayLauncher");
            // Mirrors the launcher checkbox: only an explicit value other than "true" skips the
            // dialog. A missing key shows it.
            if ((tempDisplay != null)
                    && !tempDisplay.toLowerCase().equals("true")) {
                tempDisplay = "0";
            } else {
                tempDisplay = "1";
            }
            // get the int value of format
            String tempFormat = SettingsManager.getProperty("COMMON", "DB_format");
            if (tempFormat == null) {
                tempFormat = getDefaultFormat();
            }
            // load the wanted gui
            showLauncher(Integer.parseInt(tempDisplay), tempFormat, null);
            // clean up memory
            tempLevelError = null;
            tempDisplay = null;
            tempFormat = null;
            tempDb = null;
        } else {
            Log.setConfigInfo("No Default.ini File has been found");
            // Without Default.ini the launcher is always shown.
            construct(database.keySet(), getDefaultFormat());
        }
    }

    /**
     * ShowLauncher.
     *
     * @param show   int
     * @param format String
     * @param obj    Object
     */
    public void showLauncher(int show, String format, Object obj) {
        Object building = obj;
        if (building != null) {
            building = null;
        }
        // Keys are upper-case file names, so DB_format must match one exactly.
        if (!database.containsKey(format)) {
            Log.setWarning("The DB_format value specified in the ini file is not present or don't match an entry in the database");
            Log.setWarning("using default format...");
            format = getDefaultFormat();
        }
        // Only 0 skips the dialog; any other value shows it.
        switch (show) {
            // don't show the dialog box
            case 0:
                loadFormat(format);
                break;
            // show the dialog box
            default:
                construct(database.keySet(), format);
                break;
        }
    }

    /**
     * Load the wanted format.
     *
     * @param format String
     */
    private void loadFormat(String format) {
        try {
            // save the wanted mode
            // not the modified mode
            SettingsManager.setProperty("COMMON", "DB_format", format);
            // strip the extension and the LOAD_ prefix to get the format name
            String formatName = format.substring(0, format.length() - 4).replaceAll("LOAD_", "");
            // is it a BU version ?
            https = new Boolean(SettingsManager.getProperty("COMMON", "BU")).booleanValue();
            if (https) {
                // System.setProperty throws on a null value, so BU without ProxyHost or
                // ProxyService ends loadFormat here.
                System.setProperty("proxySet", "true");
                // add proxy features and data
                System.setProperty("https.proxyHost", SettingsManager.getProperty("COMMON", "ProxyHost"));
                System.setProperty("https.proxyPort", SettingsManager.getProperty("COMMON", "ProxyService"));
            }
            //getInfo
            getInfo(formatName, https);
            // getUpdate
            getUpdate(https);
            Log.setInfo(new StringBuffer("FORMAT MODE : [").append(formatName).append("]").toString());
            // save properties
            SettingsManager.save();
            // load the database file of the selected format
            loadDataBase(database.get(format).toString());
        } catch (Exception e) {
            // Any failure is only logged, including a missing proxy setting or a format with no
            // map entry (for example "" from the launcher). The rest of the sequence is then
            // skipped, and no GUI is loaded.
            Log.setExceptionInfo(e);
        }
    }

    /**
     * Construct.
     * <p/>
     * Call the launcher class to display the dialog box.
     *
     * @param availableFormat Set
     * @param defaultFormat   String
     */
    private void construct(Set availableFormat, String defaultFormat) {
        if (l != null) {
            l = null;
        }
        // Both this position and the launcher's buttons follow database.keySet() order, so the
        // index selects the same entry.
        l = new Launcher(availableFormat, getFormatPosition(defaultFormat));
        l.launch.addActionListener(this);
    }

    /**
     * Load format's file data.
     *
     * @param filePath String
     */
    private void loadDataBase(String filePath) {
        Log.setDebugInfo(new StringBuffer("FilePath to Load :").append(filePath).toString(), this);
        // reset UI
        GLProbe.setUI();
        // construct the Splash
        splash = new Splash(this, filePath, "bouba".equalsIgnoreCase(SettingsManager.getProperty("COMMON", "BONUS")));
        //its all, the rest will be done by the Class SPLASH using the ProgressBar
        splash.sp.launch();
    }

    /**
     * loadGui.
     *
     * @param db      Object
     * @param whichGui int
     */
    protected void loadGui(Object db, int whichGui) {
        splash.progressBar.setString("Loading GUI...");
        // select the gui depending on the values of format
        switch (whichGui) {
            // GLP
            case 0:
                GLProbeGui gpg = new GLProbeGui(db, this);
                // If createGui returns false, the splash stays open and no window is set up.
                if (gpg.createGui()) {
                    // reset splash and delete it
                    splash.stop();
                    // The splash is stopped before it is disposed.
                    splash.progressBar = null;
                    splash.removeAll();
                    splash.dispose();
                    splash = null;
                    System.runFinalization();
                    gpg.setUpWindow();
                }
                break;
            // FIX
            case 1:
                FixProbeGui fpg = new FixProbeGui(this);
                if (fpg.createGui()) {
                    // reset splash and delete it
                    splash.stop();
                    splash.progressBar = null;
                    splash.removeAll();
                    splash.dispose();
                    splash = null;
                    System.runFinalization();
                    fpg.setUpWindow();
                }
                break;
            // ERROR
            default:
                Log.setError("Unknown GUI");
                System.exit(0);
                break;
        }
    }

    /**
     * ActionPerformed.
     * Saves the launcher choice and loads the selected format.
     *
     * @param event ActionEvent
     */
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == l.launch) {
            // remove the launcher
            l.dispose();
            // save the dontDisplay property
            String tempDisplay = null;
            // if the box is not checked, the panel will be displayed
            if (l.dontDisplay.isSelected()) {
                tempDisplay = "false";
            } else {
                tempDisplay = "true";
            }
            SettingsManager.setProperty("COMMON", "displayLauncher", tempDisplay);
            // load the format
            loadFormat(l.getMode());
            // reset properties
            l = null;
            tempDisplay = null;
        }
    }

    /**
     * checkDatabase.
     * Collects the load files found under the given folder.
     * Returns false only if the database directory is missing.
     *
     * @param folder File
     * @return boolean
     */
    private boolean checkDatabase(File folder) {
        // Only a missing top-level "database" folder is an error. Results of the recursive calls
        // are ignored.
        if (folder.getName().equals("database") && !folder.exists()) {
            Log.setFatalError("Unable to find the database directory");
            Log.setFatalError("You must have a directory called 'database' which must contains xml files");
            Log.setInfo("Take a look to the documentation to check if you have the minimum requierements to load this product");
            return false;
        }
        if (folder.isDirectory()) {
            File[] list = folder.listFiles();
            for (int i = 0; i < list.length; i++) {
                checkDatabase(list[i]);
            }
        } else if (folder.isFile() && folder.getName().toLowerCase().startsWith("load")) {
            try {
                // Keys are upper-case names only, so equal names in two subfolders overwrite each
                // other and the last one visited wins.
                database.put(folder.getName().toUpperCase(), folder.getCanonicalPath());
                Log.setDebugInfo(new StringBuffer(folder.getName().toUpperCase()).append(" has been found and ready to load (put inside the treemap)").toString());
            } catch (IOException io) {
                Log.setExceptionInfo(io);
            }
        }
        return true;
    }

    /**
     * getDefaultFormat.
     *
     * @return String
     */
    public String getDefaultFormat() {
        // firstKey is the smallest name in sort order. It throws NoSuchElementException when the
        // map is empty.
        return database.firstKey().toString();
    }

    /**
     * getAvailableFormat.
     *
     * @return TreeMap
     */
    public TreeMap getAvailableFormat() {
        // The live map is returned, not a copy.
        return database;
    }

    /**
     * getFormatPosition.
     *
     * @param format String
     * @return int
     */
    private int getFormatPosition(String format) {
        Object[] tempArr = database.keySet().toArray();
        for (int i = 0; i < tempArr.length; i++) {
            if (tempArr[i].equals(format)) {
                tempArr = null;
                return i;
            }
        }
        tempArr = null;
        // Unknown formats fall back to the first position.
        return 0;
    }

    /**
     * Sends usage information (user, format, date, version) to the server.
     *
     * @param format String
     * @param isBu   boolean
     */
    private void getInfo(String format, boolean isBu) {
        try {
            // No usage report is sent for this user name.
            if (USERNAME.equals("jdoe")) {
                return;
            }
            Hashtable params = new Hashtable();
            // user
            params.put("p1", USERNAME);
            // format
            params.put("p2", format);
            // date
            params.put("p3", Log.getTime("dd_MM_yyyy"));
            // current version
            params.put("p4", "1.5.1-0");
            // nb fois
            params.put("p5", "2");
            String url = "webdev.vendor.example/private/glprobe/log/index_html";
            Info info = new Info(params, true);
            info.setServeur(url);
            if (!isBu) {
                url = info.formatageRequete(true);
            } else {
                url = info.formatageRequete(false);
            }
            if (info.tryToConnect(url) == null) {
                Log.setInfo("Unable to connect to the update Server");
            }
            // Keeps the text before "log/". A URL without it throws, and the catch below logs it.
            // getUpdate overwrites serverURL before using it.
            serverURL = url.substring(0, url.indexOf("log/"));
            params = null;
            url = null;
            info = null;
        } catch (Exception e) {
            Log.setExceptionInfo(e);
        }
    }

    /**
     * getUpdate.
     *
     * @param isBu boolean
     */
    private void getUpdate(boolean isBu) {
        try {// recuperation des donnees de l'auto-update
            boolean isAutoUpdating = false;
            String propertyAutoUpdate = SettingsManager.getProperty("COMMON", "auto-update");
            // A missing auto-update key means enabled, and that default is written back. It is
            // persisted only if loadFormat reaches its save.
            if (propertyAutoUpdate == null) {
                isAutoUpdating = true;
                SettingsManager.setProperty("COMMON", "auto-update", "true");
            } else {
                isAutoUpdating = new Boolean(propertyAutoUpdate).booleanValue();
            }
            if (isAutoUpdating) {
                File updateJar = new File(PROGROOTPATH + "bin" + FILESEPARATOR + "update.jar");
                if (updateJar.exists()) {
                    //update
                    serverURL = "https://webdev.vendor.example/private/glprobe/update/";
                    Update update = new Update(serverURL, "update.xml", "lastUpdate.xml");
                    // detection de nouvelles version et telechargement du menu de recherche des mises a jours
                    if (update.newUpdatePlugin("update.xml", "lastUpdate.xml")) {
                        Log.setError("new update module is available");
                        update.download("update.jar", USERDIR, "");
                        Log.setInfo("new update module downloaded");
                    }
                    // lancement de la recherche
                    if (update != null && update.hasChanged()) {
                        // Display the proper standard message
                        JOptionPane.showMessageDialog(null, "A new update of the GLProbe V5 is available",
                                "Update", JOptionPane.INFORMATION_MESSAGE);
                        // Look for the executable name
                        File dir = new File(PROGROOTPATH + "bin" + FILESEPARATOR);
                        String[] files = dir.list();
                        String exe = null;
                        for (int i = 0; i < files.length; i++) {
                            // If several names end with "5.jar", the last one listed is used.
                            if (files[i].endsWith("5.jar")) {
                                exe = files[i];
                            }
                        }
                        if (exe != null) {
                            // execute update plugin
                            String param = serverURL + " " + "update.xml lastUpdate.xml " + exe + " true";
                            if (isBu) {
                                param += " true " + SettingsManager.getProperty("COMMON", "ProxyHost") + " " + SettingsManager.getProperty("COMMON", "ProxyService");
                            } else {
                                param += " false null null";
                            }
                            try {
                                // run by the java launcher of the running JRE: <java.home>/bin/java
                                String[] command = ("java -jar update.jar " + param).split(" ");
                                command[0] = System.getProperty("java.home") + FILESEPARATOR + "bin" + FILESEPARATOR + "java";
                                Runtime.getRuntime().exec(command);
                            } catch (Exception e) {
                                Log.setExceptionInfo(e);
                            }
                            // The probe exits even when starting the updater failed, before the
                            // settings save in loadFormat runs.
                            System.exit(0);
                            return;
                        } else {
                            Log.setError("No exe has been found");
                            // No exit here, so loading goes on without the update.
                            return;
                        }
                    }
                } else {
                    Log.setWarning("No update.jar has been found, update is impossible!!!");
                }
            }
        } catch (Exception e) {
            Log.setError("Update : not checked");
            Log.setExceptionInfo(e);
        }
    }
}
