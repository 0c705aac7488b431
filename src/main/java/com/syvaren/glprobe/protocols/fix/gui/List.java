package com.syvaren.glprobe.protocols.fix.gui;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.fix.interfaces.FIXReceiver;
import com.syvaren.framework.protocols.fix.treatment.Database;
import com.syvaren.framework.protocols.fix.treatment.FixMess;
import com.syvaren.framework.protocols.fix.treatment.TreatMessage;
import com.syvaren.glprobe.interfaces.ImageInterfaces;
import com.syvaren.glprobe.protocols.fix.gui.filter.FilterPanel;
import com.syvaren.glprobe.protocols.fix.gui.filter.interfaces.FilterListener;
import com.syvaren.glprobe.protocols.fix.gui.list.ColorCellRender;
import com.syvaren.glprobe.protocols.fix.gui.list.ListItem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;

/**
 * <p>Title: List</p>
 * <p>Description: Display the list of Fix Request and interact with the specified object ListItem</p>
 */

public class List extends JSplitPane implements FIXReceiver,ImageInterfaces, FilterListener
{
    /**
     * Instanciate objects
     */
    public DefaultListModel dataList = new DefaultListModel();
    public JList list = new JList(dataList);
    private static JScrollPane jsp = new JScrollPane();
    private JPanel jp = new JPanel();
    private static Color goodC = Color.BLUE;
    private static Color badC = Color.RED;


    public Detail detail;
    public int index;
    public TreatMessage tm;
    private JButton clearlist;
    private JMenuItem clearListMenu;
    private FilterPanel fp;
    /**
     * The display model shows only the items that pass the filter, but allItems keeps all of them,
     * so changing the filter can show hidden items again.
     */
    private Vector allItems = new Vector(); // every item received, including those hidden by the filter


    /**
     * <p>Method: Constructor</p>
     */
    public List(Detail d,JButton clear,JMenuItem clearMenu)
    {
        super(JSplitPane.VERTICAL_SPLIT);
        setOneTouchExpandable(true);
        setDividerLocation(45);
        setDividerSize(10);

        detail=d;
        clearlist = clear;
        clearListMenu = clearMenu;
        dataList();
        searchFilter();
//      il faut maintenant creer l'object à par dont le renderer est charge
        try
        {
            list.setCellRenderer(new ColorCellRender());
        }
        catch (Exception e)
        {
            Log.setError("Can't colored the list");
        }
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.addMouseListener(mouseListener);
        setTopComponent(jp);
        setBottomComponent(jsp);
    }

    /**
     * write a method listener to change the display of the details in the table
     */
    MouseListener mouseListener = new MouseAdapter()
    {
        public void mouseClicked(MouseEvent e){
            try
            {
                // Only a double-click opens a message. With nothing selected the index is -1, the
                // lookup throws, and the error is logged.
                if(e.getClickCount() == 2)
                {
                    detail.resetError();
                    detail.removeDetail();
                    // The buffer reference is the position the item had in allItems, used to read
                    // the message back from the file.
                    index = ((ListItem) dataList.getElementAt(list.getSelectedIndex())).getBufferRef();
                    FixMess fm = null;
                    fm = new FixMess(TreatMessage.getMessNumberFromFile(index),index);
                    detail.setDetail(fm);
                }
            }
            catch(Exception ex)
            {
                Log.setExceptionInfo(ex);
            }
        }
    };


    /**
     * <p>Method: dataList</p>
     * <p>Description: Initialize the JList panel put it in a JScroller and display it in the main panel</p>
     */
    private void dataList()
    {
        jsp.getViewport().setView(list);
        list.setToolTipText("List of the requests");
    }


    /**
     * <p>Method: searchFilter</p>
     * <p>Description: contain a special panel to filter the request in the list with some special parameters</p>
     */
    private void searchFilter()
    {
        try
        {
            jp.setLayout(new BorderLayout());
            jp.add(fp=new FilterPanel(this),BorderLayout.CENTER);
        }
        catch (Exception e)
        {
            Log.setExceptionInfo(e);
        }
    }


    /**
     * <P>Method: addFIXMsgType</P>
     * <P>Description: creates a ListItem object and insert it into the display list</P>
     * @param type String
     * @param side String
     * @param good boolean
     */
    public synchronized void addFIXMsgType(String type,String side,boolean good)throws BadParametersException
    {
        // A type with no special request entry is always shown, whatever the filter says.
        if (Database.getSpReq(type)==null)
        {
            // The item is added to the model at index 0, so the newest item is on top.
            ListItem li = new ListItem(side,type,goodC,allItems.size(),true);
            allItems.add(li);
            dataList.add(0,li);
            list.repaint();

        }
        else
        {
            if (good==true)
            {
                ListItem li = new ListItem(side,type,goodC,allItems.size());
                allItems.add(li);
                if (fp.isAllowed(type+" - "+side))
                {
                    dataList.add(0,li);
                }
                list.repaint();

            }
            else
            {
                ListItem li = new ListItem(side,type,badC,allItems.size());
                allItems.add(li);
                if (fp.isAllowed(type+" - "+side))
                {
                    dataList.add(0,li);
                }
                list.repaint();
            }
        }
        //if there are some request in the list we must activate the button
        if(dataList.size() == 1){
            clearlist.setIcon(NOTCLEARICON);
            clearListMenu.setIcon(NOTCLEARICON);
        }
    }


    /**
     * <p>Method: setTreatMess</p>
     * <p>Description: receive the object treatMessage </p>
     * @param tm TreatMessage
     */
    public void setTreatMess(TreatMessage tm)
    {
        this.tm = tm;
    }


    /**
     * <p>Method:clearList</p>
     * <p>Description: Remove all the data in the buffer</p>
     */
    public synchronized void clearList()
    {
        dataList.removeAllElements();
        // This needs setTreatMess to have run first; until then tm is null and clearing throws.
        tm.resetBuffer();
        allItems.removeAllElements();
        detail.removeDetail();
        clearlist.setIcon(CLEARICON);
        clearListMenu.setIcon(CLEARICON);
    }

    /**
     * <p>Method:filterChanged</p>
     * <p>Description: Synchronize the list with the filter applied by the user</p>
     */
    public synchronized void filterChanged()
    {
        // The list is rebuilt from allItems, oldest first, each item added at the top, so the
        // newest items stay on top, as they were when received.
        int lg = allItems.size();
        dataList.clear();
        for (int i = 0; i < lg; i++)
        {
            ListItem li = (ListItem)allItems.get(i);
            if (fp.isAllowed(li.getListLabel()))
            {
                dataList.add(0, li);
            }
            li = null;
        }
    }
}
