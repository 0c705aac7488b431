/*
 * Loads the database for one format and shows progress on the splash. The constructor picks a
 * parser and a GUI index from the load file's format number. launch passes each import file
 * through that parser, moves the progress bar, then hands the parsed database and GUI index to the
 * splash. getPath finds files by walking the database folder and remembers the folder of the last
 * match, so later files there are found directly. After the handoff, forceGc clears every field.
 */
package com.syvaren.glprobe.launcher;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.protocols.fix.parser.LoadFIXML;
import com.syvaren.framework.protocols.gl.xml.LoadGLXML;
import com.syvaren.framework.protocols.xml.ParseLoadXml;
import com.syvaren.framework.protocols.xml.interfaces.LoadParser;
import com.syvaren.framework.tools.interfaces.SystemInformations;
import com.syvaren.glprobe.interfaces.SettingsInterface;
import com.syvaren.glprobe.interfaces.Version;

import java.awt.Frame;
import java.io.File;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

/**
 * ShowProgress.
 * <p/>
 * Load the database files listed in the load file and show the progress on the splash.
 */
class ShowProgress implements Version, SettingsInterface, SystemInformations {

    /* tempFile */
    private File tempFile;
    /* folder */
    private File folder;
    /* LoadParser */
    private LoadParser xmlparser;
    /* ParseLoadXml */
    private ParseLoadXml xml;
    /* progressBar */
    private JProgressBar progressBar;
    /* splash */
    private Splash splash;
    /* gui */
    private int whichGui = -1;
    /* prefered path */
    private String preferedPath = null;

    /**
     * Constructor.
     *
     * @param xml         ParseLoadXml
     * @param progressBar JProgressBar
     * @param splash      Splash
     */
    public ShowProgress(ParseLoadXml xml, JProgressBar progressBar, Splash splash) {
        this.xml = xml;
        this.progressBar = progressBar;
        this.splash = splash;
        try {
            // select the parser depending on the values of format
            switch (xml.getIntFormat()) {
                // Format 0 selects the GL parser and GUI 0; format 1 selects the FIX parser, named
                // from the format and version joined by a dot, and GUI 1.
                case 0:
                    xmlparser = new LoadGLXML();
                    whichGui = 0;
                    break;
                case 1:
                    xmlparser = new LoadFIXML(new StringBuffer(String.valueOf(xml.getFormat())).append(".").append(xml.getVersion()).toString());
                    whichGui = 1;
                    break;
                // Any other format number ends the process here.
                default:
                    Log.setFatalError("Unknown Format");
                    System.exit(0);
                    break;
            }
            // selection of the good folder to check
            folder = new File(new StringBuffer(String.valueOf(PROGROOTPATH)).append(FILESEPARATOR).append("database").append(FILESEPARATOR).toString());

        } catch (Exception e) {
            // If construction fails here, the error is only logged and xmlparser may still be null
            // when launch runs.
            Log.setExceptionInfo(e);
        }
    }

    /**
     * launch.
     * <p/>
     * load the xml file, and load the others scpecified inside of xml.
     */
    public void launch() {
        // Paints the splash right away so it is visible before loading starts.
        splash.paintAll(splash.getGraphics());
        boolean end = false;
        boolean errorOccured = false;
        File temp = null;
        progressBar.setString("Loading Database...");
        // The loop body runs exactly once, because end is set at the end of the first pass.
        while (!end) {
            Iterator it = xml.getImportFiles().keySet().iterator();
            // The iterator and i advance together, so the progress value is the index of the file
            // just loaded, from 0 to size minus 1.
            for (int i = 0; i < xml.getImportFiles().size(); i++) {
                String searchFile = (String) it.next();
                temp = getPath(folder, searchFile);
                if (temp != null) {
                    try {
                        // The Boolean stored for each import file is passed to loadXML; a true
                        // result from any file keeps errorOccured true.
                        errorOccured |= xmlparser.loadXML(temp, ((Boolean) xml.getImportFiles().get(searchFile)).booleanValue());
                        splash.validate();
                        progressBar.setString(null);
                        progressBar.setValue(i);
                        // Bonus mode waits 100 ms per file so each progress step can be seen.
                        if (splash.isBonus()) {
                            // to see the progressbar 
                            Thread.sleep(100);
                        }
                    } catch (Exception e) {
                        // An exception on any single file ends the whole process.
                        Log.setExceptionInfo(e);
                        System.exit(0);
                    }
                } else {
                    // A file that cannot be found is logged and skipped, and loading goes on.
                    Log.setError(new StringBuffer("Can't find ").append(searchFile).toString());
                }
                temp = null;
                searchFile = null;
            }
            // loading over
            it = null;
            end = true;
        }
        if (errorOccured) {
            // One warning is shown after all files, not one per failing file.
            JOptionPane.showMessageDialog(new Frame(),
                 "An error Occured while loading the database. \nSome requests may not be well decoded or \nnot decoded at all. Check the log file for \nmore information.",
                    "Warning",
                    JOptionPane.WARNING_MESSAGE
            );
        }
        // The database and GUI index go to the splash before forceGc clears the references.
        splash.doTheRest(xmlparser.getDatabase(), whichGui);
        // free ressources
        forceGc();
        // temp object free
        temp = null;
    }

    /**
     * forceGc.
     * <p/>
     * free container.
     */
    private void forceGc() {
        // Drops every reference held for loading, so launch cannot run a second time.
        tempFile = null;
        folder = null;
        xmlparser = null;
        xml = null;
        progressBar = null;
        splash = null;
    }

    /**
     * getPath.
     *
     * @param folder     File
     * @param fileName String
     * @return File
     */
    private File getPath(File folder, String fileName) {
        // Tries the remembered folder first; on the first call preferedPath is null, so the path
        // is the text "null" followed by the file name.
        File tmp = new File(new StringBuffer(String.valueOf(preferedPath)).append(fileName).toString());
        if (tmp.exists()) {
            return tmp;
        }
        // Clears a match left over from a different file name so it is not returned for this one.
        if ((tempFile != null) && !tempFile.getName().equals(fileName)) {
            tempFile = null;
        }
        // The recursive results are ignored; a match is kept in tempFile instead, so when names
        // repeat the last file visited wins.
        if (folder.isDirectory()) {
            File[] list = folder.listFiles();
            for (int i = 0; i < list.length; i++) {
                getPath(list[i], fileName);
            }
        } else if (folder.isFile() && folder.getName().equals(fileName)) {
            tempFile = null;
            tempFile = new File(folder.getAbsolutePath());
        }
        if (tempFile != null) {
            // Remembers the match's folder so the next lookup tries it first.
            preferedPath = new StringBuffer(tempFile.getParentFile().getAbsolutePath()).append(FILESEPARATOR).toString();
        }
        return tempFile;
    }
}
