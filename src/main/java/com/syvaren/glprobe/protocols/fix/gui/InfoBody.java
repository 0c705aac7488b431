package com.syvaren.glprobe.protocols.fix.gui;

import com.syvaren.framework.protocols.fix.treatment.TreatMessage;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JSplitPane;

/**
 * <p>Title: InfoBody</p>
 * <p>Description: To parse the body of the progam in this one,
 * From this one comes 2 other interfaces, the list and the detail,
 * and their in option to work one with the other</p>
 */

public class InfoBody extends JSplitPane
{
    public List list;
    public Detail detail;

    /**
     * <p>Method: Constructor</p>
     */
    public InfoBody(JButton clear, JMenuItem clearMenu)
    {
        super();
        setOneTouchExpandable(true);
        setDividerSize(10);

        detail = new Detail();
        // The list is given the detail pane so that a double-click on the list shows that message
        // in the detail pane.
        list = new List(detail,clear,clearMenu);

        setLeftComponent(list);
        setRightComponent(detail);
    }

    /**
     * The message store is only passed along here; the list needs it to clear its buffer.
     */
    public void giveTMtoList(TreatMessage tm)
    {
        list.setTreatMess(tm);
    }
}
