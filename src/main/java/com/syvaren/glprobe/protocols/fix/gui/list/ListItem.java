/*
 * Display model for one message row in a list: it holds the side, message type, reference number
 * and the look (font colour, background, font, icon, tooltip, text alignment) that ColorCellRender
 * reads. The two main constructors stamp the time from Log.getTime and build the row text from it.
 * The second one can also mark the row as lacking an XML description, setting an icon and a
 * tooltip together. Callers set found-item state and text position afterwards.
 */
package com.syvaren.glprobe.protocols.fix.gui.list;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.glprobe.interfaces.ImageInterfaces;

import java.awt.Color;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

public class ListItem implements ImageInterfaces {


    protected Color fontColor = null;


    protected Color backColor = null;


    /**
     * Shared default for every item; it has no setter, so only subclasses can change it.
     */
    protected Font font = new Font("Times New Roman", Font.BOLD, 12);


    protected ImageIcon icon = null;


    protected String toolTipText = null;


    protected String time = null;


    protected String side = null;


    protected String type = null;


    protected String data = null;


    /**
     * Stays -1 until a constructor or setRef stores a reference; getBufferRef returns it.
     */
    protected int theRef = -1;

    private boolean isFoundItem = false;

    private int posText = SwingConstants.LEFT;


    /**
     * Leaves every field at its default, so data, side and type are null and theRef is -1.
     */
    public ListItem() {
        super();
    }

    public ListItem(final String side, final String type, final Color fontColor, final int ref)
            throws BadParametersException {

        // Only fontColor is checked; a null side or type is appended as the text "null".
        if (fontColor == null) {
            throw new BadParametersException("parameter fontColor is null");
        }

        this.fontColor = fontColor;

        time = Log.getTime("HH:mm:ss");

        this.side = side;

        this.type = type;

        // Row text has the form time " | " side " - (MsgType) " type; with time "14:03:07", side
        // "IN" and type "D" it reads "14:03:07 | IN - (MsgType) D".
        data = new StringBuffer(String.valueOf(time)).append(" | ").append(side).append(" - (MsgType) ").append(type).toString();

        theRef = ref;
    }

    public ListItem(final String side, final String type, final Color fontColor, final int ref, final boolean seticon)
            throws BadParametersException {

        if (fontColor == null) {
            throw new BadParametersException("parameter fontColor is null");
        }

        time = Log.getTime("HH:mm:ss");

        this.side = side;

        this.type = type;

        this.fontColor = fontColor;

        data = new StringBuffer(String.valueOf(time)).append(" | ").append(side).append(" - (MsgType) ").append(type).toString();

        this.theRef = ref;
        if (seticon) {
            this.setIcon();
        }
    }

    public Color getFontColor() {
        return fontColor;
    }

    public Font getFont() {
        return font;
    }

    public Color getBackColor() {
        return backColor;
    }

    /**
     * Always returns null here.
     */
    public String getValue() {
        return null;
    }

    public void setToolTipText() {
        toolTipText = "No XML Description into the DataBase";
    }

    public void setRef(final int ref) {
        theRef = ref;
    }

    public String getToolTipText() {
        return toolTipText;
    }

    public ImageIcon getIcon() {
        return icon;
    }

    public int getBufferRef() {
        return theRef;
    }

    /**
     * Sets the icon and its tooltip together, so a row never shows the icon without the
     * explanation.
     */
    public void setIcon() {

        this.icon = ImageInterfaces.NO_XML_REF;
        this.setToolTipText();
    }

    public String getSide() {
        return side;
    }

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public void setFontColor(final Color color) {
        this.fontColor = color;

    }

    public void setFoundItem(final boolean state) {
        isFoundItem = state;
    }

    public boolean isFoundItem() {
        return isFoundItem;
    }

    public int getPosText() {
        return posText;
    }

    /**
     * Type comes first, then side: type "D" and side "IN" give "D - IN".
     */
    public String getListLabel() {
        return new StringBuffer(String.valueOf(type)).append(" - ").append(side).toString();
    }

    public void setPosText(final int pos) {
        this.posText = pos;
    }
}
