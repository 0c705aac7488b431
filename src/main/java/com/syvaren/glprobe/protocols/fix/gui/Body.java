/*
 * Lays out the FIX viewer body as a BorderLayout panel, with the InfoBody split pane (message list
 * and detail) in the center and a Status bar at the bottom. The sizes of its three split dividers
 * are kept in the "DISPLAY" section of SettingsManager. The constructor restores them, and
 * saveDisplaySettings writes them back. Each TreatMessage handed to transfert goes through
 * InfoBody to the List.
 */
package com.syvaren.glprobe.protocols.fix.gui;

import com.syvaren.framework.protocols.fix.treatment.TreatMessage;
import com.syvaren.framework.settings.SettingsManager;
import com.syvaren.glprobe.interfaces.SettingsInterface;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

/**
 * <p>Title: Body</p>
 * <p>Description: To parse the body of the program in this one.
 * From this one comes every other interfaces</p>
 */

public class Body extends JPanel implements SettingsInterface
{
    public Status sts;
    public InfoBody infoBody;


    /**
     * <p>Method: Constructor</p>
     */
    public Body(JFrame mygui,JButton clear,JMenuItem clearMenu)
    {
        super(new BorderLayout());

        sts = new Status(mygui);
        infoBody = new InfoBody(clear,clearMenu);

        // Must run after infoBody exists, since it sets the dividers of infoBody, its list and its
        // detail.
        setDisplaySettings();

        add(infoBody,BorderLayout.CENTER);
        add(sts,BorderLayout.SOUTH);
    }


    /**
     *
     * <p>Method: transfert</p>
     * <p>Description: Send the object TreatMessage to the list</p>
     */
    public void transfert(TreatMessage tm)
    {
        // The List only stores the reference; clearList later calls resetBuffer on it.
        infoBody.giveTMtoList(tm);
    }


    /**
     * <p>Method: saveDisplaySettings</p>
     * <p>Description: To save the display setting of the panel</p>
     */
    public void saveDisplaySettings()
    {
        // Stored as decimal strings so setDisplaySettings can read them back with
        // Integer.parseInt.
        SettingsManager.setProperty("DISPLAY","dinfo",new Integer(infoBody.getDividerLocation()).toString());
        SettingsManager.setProperty("DISPLAY","dlist",new Integer(infoBody.list.getDividerLocation()).toString());
        SettingsManager.setProperty("DISPLAY","ddetail",new Integer(infoBody.detail.getDividerLocation()).toString());
    }

    public void setDisplaySettings()
    {
        // A missing key falls back to a fixed default; a stored value that is not an integer
        // throws NumberFormatException out of the constructor.
        if(SettingsManager.getProperty("DISPLAY","dinfo")!=null)
            infoBody.setDividerLocation(Integer.parseInt(SettingsManager.getProperty("DISPLAY","dinfo")));
        else
            infoBody.setDividerLocation(263);

        if(SettingsManager.getProperty("DISPLAY","dlist")!=null)
            infoBody.list.setDividerLocation(Integer.parseInt(SettingsManager.getProperty("DISPLAY","dlist")));
        else
            infoBody.list.setDividerLocation(1);

        if(SettingsManager.getProperty("DISPLAY","ddetail")!=null)
            infoBody.detail.setDividerLocation(Integer.parseInt(SettingsManager.getProperty("DISPLAY","ddetail")));
        else
            infoBody.detail.setDividerLocation(726);
    }

}
