package com.syvaren.glprobe.launcher;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.protocols.xml.ParseLoadXml;
import com.syvaren.framework.tools.CenterFrame;
import com.syvaren.framework.tools.GBL;
import com.syvaren.framework.tools.JPanelFond;
import com.syvaren.glprobe.interfaces.ImageInterfaces;
import com.syvaren.glprobe.interfaces.Version;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * <p>Title: Splash class</p>
 * <p>Description: Create the Splash screen at the beginning of the application.
 * This one allowed user to know that the application started and give informations with a progress bar.
 * Display the logo of the product aswell with the name of the product in the progress bar</p>
 */

public class Splash extends Window implements Version, ImageInterfaces
{
    /**
     * App dimension and icon and locale
     * @uml.property  name="appSize"
     */
    private static Dimension appSize = new Dimension(330,280);


    /**
     * Components definition
     * members
     * @uml.property  name="progressBar"
     */
    public JProgressBar progressBar = null;

    /**
     * Graphical interface definition
     * @uml.property  name="fond"
     */
    private ImageIcon fond = BACKGROUND;

    /**
     * @uml.property  name="titre"
     */
    private ImageIcon titre = TITLE;

    /**
     * Panels
     * @uml.property  name="panelHaut"
     * @uml.associationEnd
     */
    private JPanelFond panelHaut = null;

    /**
     * @uml.property  name="panelBas"
     * @uml.associationEnd
     */
    private JPanel panelBas = null;

    /**
     * Parsing the database
     * @uml.property  name="xml"
     * @uml.associationEnd
     */
    private ParseLoadXml xml;

    /**
     * Used for the thread ShowProgress
     * @uml.property  name="parse"
     */
    private Thread parse;

    /**
     * Classes needed to transfert the object treat to the mother class and rebuild the set of program from the beginning
     * @uml.property  name="loadformat"
     * @uml.associationEnd
     */
    private LoadFormat loadformat;

    /**
     * Display a product logo in the bottom of the splash screen
     * @uml.property  name="labelProduct"
     * @uml.associationEnd
     */
    public JLabel labelProduct = null;

    /**
     * This parameters indicates that the program is in lite or bonus mode
     * @uml.property  name="isBonus"
     */
    private boolean isBonus = false;

    /**
     * Indicates if the progressbar is Determinated
     * @uml.property  name="indeterminated"
     */
    private boolean indeterminated = true;

    /**
     * Classes to retrieve the parsing threads
     * @uml.property  name="sp"
     * @uml.associationEnd  
     */
    public ShowProgress sp;

    /**
     * <p>Method: Constructor</p>
     * @param fileToParse String
     */
    public Splash(LoadFormat lt,String fileToParse,boolean isBonus)
    {
        // The invisible Frame is only an owner for this Window, since an AWT Window cannot be
        // built without one; it is never shown.
        super(new Frame());
        loadformat = lt;
        this.isBonus = isBonus;
        setLayout(new GridBagLayout());

        // verification de l'existence du repertoire image avant toutes choses            
        try
        {
            // The image folder is checked before any component loads an icon, so a missing folder
            // stops the program with a message instead of showing an empty splash.
            File f = new File(IMAGEPATH);
            if(!f.exists())
            {
                JOptionPane.showMessageDialog(this, 
                "Directory " + IMAGEPATH + " not found");  
                System.exit(-1);
            }
            f = null;
        }
        catch(Exception e)
        {
            // Any exception here is only logged, so startup carries on even when the check itself
            // cannot run.
            Log.setWarning("Can't find resources Directory");
        }

        // commence par initialiser les composants a utiliser
        xml = new ParseLoadXml();
        // The whole database is parsed right here in the constructor, before the splash is shown.
        xml.parseMainXml(fileToParse);
        if(xml.isErrorOccured())
        {
            JOptionPane.showMessageDialog(new Frame(), 
            "An error Occured while loading the database " +
            "\n Check your log file for more informations" 
            , 
            "Fatal Error", 
            JOptionPane.ERROR_MESSAGE);
            // Only a fatal parse error ends the program; on a non-fatal error the message is shown
            // and loading goes on with what was parsed.
            if(xml.isFatalErrorOccured())
                System.exit(0);

        }
        // The maximum is the number of import files minus one, so three files give a range of 0 to
        // 2. A single file gives 0 to 0, and with no files the maximum is -1, which JProgressBar
        // raises to the minimum of 0.
        progressBar = new JProgressBar(0,xml.getImportFiles().size() - 1);
        progressBar.setValue(0);
        progressBar.setStringPainted(true);
        progressBar.setPreferredSize(new Dimension(100,20));
        
        panelBas = new JPanel();
        panelBas.setLayout(new GridBagLayout());

        labelProduct = new JLabel(PRODUCTLOGO);
        labelProduct.setPreferredSize(new Dimension(50,50));
        JLabel labelGL = new JLabel(GLLOGO);
        labelGL.setPreferredSize(new Dimension(50,50));
        GBL.addComponent(labelGL,panelBas,0,0,1,1,GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER,1.0,1.0);
        GBL.addComponent(progressBar,panelBas,1,0,1,1,GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER,1.0,1.0);
        GBL.addComponent(labelProduct,panelBas,2,0,1,1,GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER,1.0,1.0);


        panelHaut = new JPanelFond(fond,this);
        panelHaut.setLayout(new BorderLayout());
        panelHaut.add(new JLabel(titre),BorderLayout.CENTER);

        // The weights 5.0 and 1.0 give the picture panel about five sixths of the spare height and
        // the bar row one sixth.
        GBL.addComponent(panelHaut,this,0,0,1,1,GridBagConstraints.BOTH,GridBagConstraints.CENTER,1.0,5.0);
        GBL.addComponent(panelBas,this,0,1,1,1,GridBagConstraints.BOTH,GridBagConstraints.CENTER,1.0,1.0);

        setSize(appSize);
        CenterFrame.center(this);
        setBackground(Color.LIGHT_GRAY);
        // The background panel is started only after it has been added and laid out; stop() must
        // be called to end it.
        panelHaut.start();
        
//      have to build this one to have the right size of the xml file
        setVisible(true);
        // ShowProgress is built only after setVisible, because the comment above says the window
        // must exist first to get the right size. It receives this Splash so it can call back into
        // it.
        sp = new ShowProgress(xml,progressBar,this);
    }

    /**
     * <p>Method: stop</p>
     * <p>Description: Stop the threads opened</p>
     */
    public void stop()
    {
        // After this call panelHaut is null, so calling stop() a second time throws a
        // NullPointerException.
        panelHaut.stop();
        panelHaut = null;
        indeterminated = false;
    }

    /**
     * <p>Method: doTheRest()</p>
     * <p>Description: To send the TreatMessage object created to the main thread and rebuild the whole panel </p>
     */
    public void doTheRest(Object db,int h)
    {
        // The parsing references are dropped before the GUI is rebuilt, so the splash keeps
        // nothing alive once loading is done.
        parse = null;
        sp = null;
        loadformat.loadGui(db,h);
    }

    /**
     * @uml.property  name="isBonus"
     */
    public boolean isBonus() {
        return isBonus;
    }

}
