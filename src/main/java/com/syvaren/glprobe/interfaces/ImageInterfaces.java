/*
 * Loads each application icon once, when the interface is first initialized, from a directory
 * built by joining PROGROOTPATH and FILESEPARATOR from SystemInformations with resources and
 * images. Implementing classes then share the same ImageIcon instances, so a change made to one
 * icon object is seen by every component showing it. A missing or unreadable file does not throw:
 * as with any ImageIcon, the icon just reports an errored load status and no usable size.
 */
package com.syvaren.glprobe.interfaces;

import com.syvaren.framework.tools.interfaces.SystemInformations;

import javax.swing.ImageIcon;

/*
 * Class used to share the application images
 * 
 */

public interface ImageInterfaces extends SystemInformations {

	/**Path of the various images application*/
	public static final String IMAGEPATH            = PROGROOTPATH +"resources"+ FILESEPARATOR   +"images"+ FILESEPARATOR;

	 /**Prod logo */
    public static final ImageIcon PRODUCTLOGO       = new ImageIcon(IMAGEPATH+"glprobe.png");    
    /**
     * Each file name is appended straight to IMAGEPATH, which already ends with a separator.
     * Keeping IMAGEPATH declared above the icons ensures it holds its value when they are built.
     */
    public static final ImageIcon LAUNCHERBANER     = new ImageIcon(IMAGEPATH+"launcher.png");
    public static final ImageIcon GLLOGO            = new ImageIcon(IMAGEPATH+"glogo.png");
    public static final ImageIcon BACKGROUND        = new ImageIcon(IMAGEPATH+"background.jpg");
    public static final ImageIcon TITLE             = new ImageIcon(IMAGEPATH+"title.png");
    /**
     * The second argument sets the icon description, here Connect; every other icon is built
     * without a description.
     */
    public static final ImageIcon CONECTICON        = new ImageIcon(IMAGEPATH+"connect.png","Connect");
    public static final ImageIcon DISCONICON        = new ImageIcon(IMAGEPATH+"disconect.png");
    public static final ImageIcon CLEARICON         = new ImageIcon(IMAGEPATH+"clearempty.png");
    /**
     * CLEARICON and NOTCLEARICON load the empty and full variants of the same clear image.
     */
    public static final ImageIcon NOTCLEARICON      = new ImageIcon(IMAGEPATH+"clearfull.png");
    public static final ImageIcon CLIENTICON        = new ImageIcon(IMAGEPATH+"client.png");
    public static final ImageIcon SNIFFICON         = new ImageIcon(IMAGEPATH+"sniffer.png");
    public static final ImageIcon SERVERICON        = new ImageIcon(IMAGEPATH+"server.png");
    public static final ImageIcon SENDREQICON       = new ImageIcon(IMAGEPATH+"sendreq.png");
    public static final ImageIcon SWITCHICON        = new ImageIcon(IMAGEPATH+"switch.png");
    public static final ImageIcon SETUPICON         = new ImageIcon(IMAGEPATH+"setup.png");
    public static final ImageIcon SAVEICON          = new ImageIcon(IMAGEPATH+"save.png");
    public static final ImageIcon ABOUTICON         = new ImageIcon(IMAGEPATH+"about.png");
    public static final ImageIcon CONTACTICON       = new ImageIcon(IMAGEPATH+"contact.png");
    public static final ImageIcon BUGICON           = new ImageIcon(IMAGEPATH+"bug.png");
    public static final ImageIcon EVOLICON          = new ImageIcon(IMAGEPATH+"pemanto.png");
    /**
     * OFFICON, WAITICON and ONICON load the red, orange and green status images, in that order.
     */
    public static final ImageIcon OFFICON           = new ImageIcon(IMAGEPATH+"redsts.png");
    public static final ImageIcon WAITICON          = new ImageIcon(IMAGEPATH+"orangests.png");
    public static final ImageIcon ONICON            = new ImageIcon(IMAGEPATH+"greensts.png");
    public static final ImageIcon SEARCH            = new ImageIcon(IMAGEPATH+"search.png");
    /**
     * The add and remove icons each come in a single and an all variant, and each variant has its
     * own file.
     */
    public static final ImageIcon ADD_ICON          = new ImageIcon(IMAGEPATH+"add.png");
    public static final ImageIcon ADD_ALL_ICON      = new ImageIcon(IMAGEPATH+"addAll.png");
    public static final ImageIcon REM_ICON          = new ImageIcon(IMAGEPATH+"rem.png");
    public static final ImageIcon REM_ALL_ICON      = new ImageIcon(IMAGEPATH+"remAll.png");
    public static final ImageIcon FORMAT_ICON_GL    = new ImageIcon(IMAGEPATH+"gl.png");
    /**
     * The form button icons all use the bt_ prefixed files.
     */
    public static final ImageIcon FORM_ICON_UP      = new ImageIcon(IMAGEPATH+"bt_up.png");
    public static final ImageIcon FORM_ICON_DOWN    = new ImageIcon(IMAGEPATH+"bt_down.png");
    public static final ImageIcon FORM_ICON_SHOW_ALL= new ImageIcon(IMAGEPATH+"bt_show_all.png");
    public static final ImageIcon FORM_ICON_SHOW_NONE= new ImageIcon(IMAGEPATH+"bt_show_none.png");
    public static final ImageIcon NO_XML_REF        = new ImageIcon(IMAGEPATH+"noXml.png");
    public static final ImageIcon TREE_DOC_OPENED   = new ImageIcon(IMAGEPATH+"tree_dir.png");
    public static final ImageIcon FILS              = new ImageIcon(IMAGEPATH+"fils.png");
    public static final ImageIcon LAST_FILS         = new ImageIcon(IMAGEPATH+"lastFils.png");
    public static final ImageIcon FILS_UP           = new ImageIcon(IMAGEPATH+"filsUp.png");
    /**
     * FORMAT_ICON_FIX pairs with FORMAT_ICON_GL above as the two format icons, loaded from fix.png
     * and gl.png.
     */
    public static final ImageIcon FORMAT_ICON_FIX   = new ImageIcon(IMAGEPATH+"fix.png");

}
