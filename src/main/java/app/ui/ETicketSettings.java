/*
 * Holds the e-ticket display preferences (boolean flags, external window index, trader filter, two
 * column values and three per-event notification maps) and keeps them in step between a
 * colon-separated workspace string, Swing toggle controls and registered listeners. applySetting
 * reads the stored string in a fixed field order and notifies listeners for each value it reads,
 * and getWorkSpaces writes the same fields back in that order, so the two must change together.
 * itemStateChanged updates fields from check boxes, matched by label text, and from radio buttons,
 * matched by name and action command. Listeners get ValueChangeEvents carrying the value and an
 * index; applySetting also raises PrefChangeEvents, whose index numbering for the same fields
 * diverges from the external window index onward.
 */
package app.ui;

import com.obvevex.ostp.clientserver.staticdata.WorkSpace;
import com.obvevex.ostp.frontend.viewers.Settings.FontSettings;
import com.obvevex.ostp.frontend.viewers.Settings.PrefChangeEvent;

import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

public final class ETicketSettings
    extends FontSettings
    implements FontListener, ItemListener
{
    /**Should order number be shown*/
    private boolean showOrderNumber = true;
    /**Should we show average/fill stats*/
    private boolean showFillPrices = false;
    /**Should we show order status*/
    private boolean showOrderStatus = true;
    /**Should we show contract details*/
    private boolean showContractDetails = false;
    /**Current external window index*/
    private int externalWindowIndex = -1;
    /**Hide windows when empty*/
    private boolean hideWhenCleared = false;
    /**Whether the traders filter should be displayed*/
    private boolean showTradersFilter = false;
    /**Whether to display the combo/algo child*/
    private boolean showComboChild = false;
    /**Column setting for orders*/
    private int ordersColumn = 11;
    /**Column setting for client orders*/
    private int clientOrdersColumn = 12;
    
    /**
     * Notification mode per Integer event key for orders; the name given here is the group prefix
     * that itemStateChanged expects before the first underscore of a radio button's name.
     */
    private KeyedEventMap ordersSettings = new KeyedEventMap("Orders");
    /**
     * Same per-event mode map for client orders; its group prefix in radio button names is "Client
     * Orders".
     */
    private KeyedEventMap clientOrdersSettings = new KeyedEventMap("Client Orders");
    /**
     * Same per-event mode map for block trade events; its group prefix in radio button names is
     * "Block Trade Events".
     */
    private KeyedEventMap blockTradeSettings = new KeyedEventMap("Block Trade Events");
    
    /**
     * Listeners added through addListener; the only code here that touches the list is the
     * synchronized addListener and notifyListeners, so access is guarded by this object's monitor.
     */
    private final List listeners4 = new ArrayList();
    
    /**Currently selected traders for the filter*/
    private Set traderFilter;
    
    public ETicketSettings(String name)
    {
        super(name);
    }
    
    /**
     * Whether order numbers should be shown
     * 
     * @return true if they should
     */
    public final boolean isShowOrderNumber()
    {
        return showOrderNumber;
    }
    
    /**
     * Listeners are held strongly; nothing in this class removes them.
     */
    public final synchronized void addListener(SettingsChangeListener l)
    {
        listeners4.add(l);
    }
    
    /**
     * Whether order state should be shown
     * 
     * @return true if they should
     */
    public final boolean isShowOrderStatus()
    {
        return showOrderStatus;
    }
    
    /**
     * Whether contract details should be shown
     * 
     * @return true if they should
     */
    public final boolean isShowContractDetails()
    {
        return showContractDetails;
    }
    
    @Override
    protected final void applySetting(final String value,
                                      final String key)
    {
        // The branch is taken when the key is a prefix of the font tag, the whole tag included;
        // such values go unchanged to FontSettings.
        if ("ETICKET-FONTS_".startsWith(key))
        {
            super.applySetting(value, key);
        }
        else if ("ETICKET-PREFS_".startsWith(key))
        {
            String valueStr = value;
            
            // toks is used only to count fields and detect the 13-field layout; String.split keeps
            // empty fields between consecutive colons, while the StringTokenizer that does the
            // reading skips them.
            String[] toks = valueStr.split(":");
            // Parse the tokens
            StringTokenizer tok = new StringTokenizer(valueStr, ":");
            // Each flag is true only for the token "1"; any other token, such as "0", means false.
            // A missing token leaves the field at its current value, so a short string like "1:0"
            // updates only the first two flags.
            if (tok.hasMoreTokens())
            {
                this.showOrderNumber = (tok.nextToken().equals("1"));
                this.notifyListeners(new PrefChangeEvent(this, Boolean.valueOf(this.showOrderNumber), 0));
                this.notifyListeners(new ValueChangeEvent(this, Boolean.valueOf(this.showOrderNumber), 0));
            }
            if (tok.hasMoreTokens())
            {
                this.showFillPrices = (tok.nextToken().equals("1"));
                this.notifyListeners(new PrefChangeEvent(this, Boolean.valueOf(this.showFillPrices), 1));
                this.notifyListeners(new ValueChangeEvent(this, Boolean.valueOf(this.showFillPrices), 1));
            }
            if (tok.hasMoreTokens())
            {
                this.showOrderStatus = (tok.nextToken().equals("1"));
                this.notifyListeners(new PrefChangeEvent(this, Boolean.valueOf(this.showOrderStatus), 2));
                this.notifyListeners(new ValueChangeEvent(this, Boolean.valueOf(this.showOrderStatus), 2));
            }
            if (tok.hasMoreTokens())
            {
                this.showContractDetails = (tok.nextToken().equals("1"));
                this.notifyListeners(new PrefChangeEvent(this, Boolean.valueOf(this.showContractDetails), 3));
                this.notifyListeners(new ValueChangeEvent(this, Boolean.valueOf(this.showContractDetails), 3));
            }
            //skip two tokens in the 13-token format
            if (toks.length == 13)
            {
                tok.nextToken();
                tok.nextToken();
            }
            
            if (tok.hasMoreTokens())
            {
                // A non-numeric index is swallowed: the token is consumed, the field keeps its
                // previous value and no events fire, because the notify calls follow the
                // assignment inside the try.
                try
                {
                    this.externalWindowIndex = Integer.valueOf(tok.nextToken());
                    // From here the PrefChangeEvent index (5) and the ValueChangeEvent index (7)
                    // differ for the same field; listeners of each kind switch on their own
                    // numbering.
                    this.notifyListeners(new PrefChangeEvent(this, new Integer(this.externalWindowIndex), 5));
                    this.notifyListeners(new ValueChangeEvent(this, new Integer(this.externalWindowIndex), 7));
                }
                catch (NumberFormatException e)
                {
                }
            }
            if (tok.hasMoreTokens())
            {
                this.hideWhenCleared = (tok.nextToken().equals("1"));
                this.notifyListeners(new PrefChangeEvent(this, Boolean.valueOf(this.hideWhenCleared), 6));
                this.notifyListeners(new ValueChangeEvent(this, Boolean.valueOf(this.hideWhenCleared), 8));
            }
            // The flag is followed by a comma-separated trader list. The filter set is replaced
            // only when the flag is "1" and the list is non-blank; otherwise the previous set
            // stays. The trailing comma written by buildTraderFilterString is dropped by split, so
            // "A,B," gives {A, B}.
            if (tok.hasMoreTokens())
            {
                this.showTradersFilter = (tok.nextToken().equals("1"));
                if (tok.hasMoreTokens())
                {
                    String traders = tok.nextToken();
                    if (Values.isNotBlank(traders))
                    {                                              
                        String[] traderTokens = traders.split(",");
                        if (traderTokens.length > 0 && this.showTradersFilter)
                        {
                            this.traderFilter = new HashSet(Arrays.asList(traderTokens));
                        }
                    }
                }
                // Listeners are notified whenever the flag token is present, even when the filter
                // set was left as it was.
                this.notifyListeners(new PrefChangeEvent(this, Boolean.valueOf(this.showTradersFilter), 7));
                this.notifyListeners(new ValueChangeEvent(this, Boolean.valueOf(this.showTradersFilter), 9));
            }
            if (tok.hasMoreTokens())
            {
                try
                {
                    // Column values follow the same rule as the window index: a bad number is
                    // consumed and ignored, keeping the defaults 11 and 12 or the last loaded
                    // values.
                    this.ordersColumn = Integer.valueOf(tok.nextToken());
                    this.notifyListeners(new PrefChangeEvent(this, new Integer(this.ordersColumn), 8));
                    this.notifyListeners(new ValueChangeEvent(this, new Integer(this.ordersColumn), 10));
                }
                catch (NumberFormatException e)
                {
                }
            }
            if (tok.hasMoreTokens())
            {
                try
                {
                    this.clientOrdersColumn = Integer.valueOf(tok.nextToken());
                    this.notifyListeners(new PrefChangeEvent(this, new Integer(this.clientOrdersColumn), 9));
                    this.notifyListeners(new ValueChangeEvent(this, new Integer(this.clientOrdersColumn), 11));
                }
                catch (NumberFormatException e)
                {
                }
            }
            if (tok.hasMoreTokens())
            {
                this.showComboChild = (tok.nextToken().equals("1"));
                this.notifyListeners(new PrefChangeEvent(this, Boolean.valueOf(this.showComboChild), 10));
                this.notifyListeners(new ValueChangeEvent(this, Boolean.valueOf(this.showComboChild), 12));
            }            
            
            // The remaining tokens are NotificationMode names, read one per entry in the sorted
            // key order of ordersSettings, then clientOrdersSettings, then blockTradeSettings. The
            // parse relies on the stored form holding exactly one name per entry in that order;
            // running out of tokens leaves later entries unchanged.
            Set keys = this.ordersSettings.getEntries().keySet();
            for (Iterator keyIter = keys.iterator(); keyIter.hasNext();)
            {
                Integer eventKey = (Integer)keyIter.next();
                if (tok.hasMoreTokens())
                {
                    NotificationMode mode = NotificationMode.valueOf((String)tok.nextElement());
                    this.ordersSettings.putEntry(eventKey.intValue(), mode);
                    // The event carries the whole map, with the changed event key as the index.
                    this.notifyListeners(new PrefChangeEvent(this, this.ordersSettings, eventKey.intValue()));
                    this.notifyListeners(new ValueChangeEvent(this, this.ordersSettings, eventKey.intValue()));
                    
                }
            }
            keys = this.clientOrdersSettings.getEntries().keySet();
            for (Iterator keyIter = keys.iterator(); keyIter.hasNext();)
            {
                Integer eventKey = (Integer)keyIter.next();
                if (tok.hasMoreTokens())
                {
                    NotificationMode mode = NotificationMode.valueOf((String)tok.nextElement());
                    this.clientOrdersSettings.putEntry(eventKey.intValue(), mode);
                    this.notifyListeners(new PrefChangeEvent(this, this.clientOrdersSettings, eventKey.intValue()));
                    this.notifyListeners(new ValueChangeEvent(this, this.clientOrdersSettings, eventKey.intValue()));
                }
            }
            keys = this.blockTradeSettings.getEntries().keySet();
            for (Iterator keyIter = keys.iterator(); keyIter.hasNext();)
            {
                Integer eventKey = (Integer)keyIter.next();
                if (tok.hasMoreTokens())
                {
                    NotificationMode mode = NotificationMode.valueOf((String)tok.nextElement());
                    this.blockTradeSettings.putEntry(eventKey.intValue(), mode);
                    this.notifyListeners(new PrefChangeEvent(this, this.blockTradeSettings, eventKey.intValue()));
                    this.notifyListeners(new ValueChangeEvent(this, this.blockTradeSettings, eventKey.intValue()));
                }
            }
        }
    }
    
    /**
     * Get all of the display settings as work-spaces
     * 
     * @return the ws
     */
    @Override
    public final WorkSpace[] getWorkSpaces()
    {
        // Starts from the font workspaces of FontSettings and adds one prefs workspace after them;
        // 5 is only the initial capacity.
        Vector w = new Vector(5);
    
        WorkSpace[] ws = super.getWorkSpaces();
    
        for (int i = 0; i < ws.length; i++)
        {
            w.addElement(ws[i]);
        }
        
        // The four flags are always written first. With the defaults this gives "1:0:1:0:".
        StringBuffer prefs = new StringBuffer()
            .append(this.showOrderNumber ? "1" : "0")
            .append(":")
            .append(this.showFillPrices ? "1" : "0")
            .append(":")
            .append(this.showOrderStatus ? "1" : "0")
            .append(":")
            .append(this.showContractDetails ? "1" : "0")
            .append(":");
        
        //external window settings
        if (Config.getUserSettings().ETICKET_EXTERNAL_WINDOW_ENABLED)
        {
            // Append order must match the read order in applySetting: window index, hide flag,
            // traders flag, trader list, orders column, client orders column, combo child flag,
            // then the three mode maps. Each field ends with a colon, so with defaults and an
            // empty filter the fixed part reads "-1:0:0: :11:12:0:".
            prefs.append(this.externalWindowIndex)
            .append(":")
            .append(this.hideWhenCleared ? "1" : "0")
            .append(":")
            .append(this.showTradersFilter ? "1" : "0")
            .append(":")
            .append(this.buildTraderFilterString())
            .append(":")
            .append(String.valueOf(this.ordersColumn))
            .append(":")
            .append(String.valueOf(this.clientOrdersColumn))
            .append(":")
            .append(String.valueOf(this.showComboChild ? "1" : "0"))
            .append(":")
            .append(KeyedEventMap.serialize(this.ordersSettings.getEntries()))
            .append(":")
            .append(KeyedEventMap.serialize(this.clientOrdersSettings.getEntries()))
            .append(":")
            .append(KeyedEventMap.serialize(this.blockTradeSettings.getEntries()))
            .append(":");
        }
        
        String prefsStr = prefs.toString();
        
        if (prefsStr != null)
        {
            // Stored under the same tag that applySetting recognises on reload.
            w.addElement(createWorkSpace("ETICKET-PREFS_", prefsStr));
            
        }
        else
        {
            String path = findName("ETICKET-PREFS_");
            
            if (path != null)
            {
                Hashtable ht = (Hashtable)workSpacesByComponent.get(path);
                
                if (ht != null)
                {
                    Enumeration en = ht.elements();
                    
                    while (en.hasMoreElements())
                    {
                        w.addElement((WorkSpace)en.nextElement());
                    }
                }
            }
        }
        
        WorkSpace[] wsa = new WorkSpace[w.size()];
        
        w.copyInto(wsa);
        
        return wsa;
    }
    
    /**
     * ItemListener implementation to capture state of the toggle-buttons of the panel
     */
    @Override
    public final void itemStateChanged(ItemEvent e)
    {
        // A check box is matched by its exact label text, so renaming a label in the panel
        // silently stops that setting from updating. Only ValueChangeEvents are raised here, not
        // PrefChangeEvents, and the new value is read with isSelected, so both checking and
        // unchecking fire.
        Object source = e.getSource();
        
        if (source instanceof JCheckBox)
        {
            JCheckBox cb = (JCheckBox)source;
            String label = cb.getText();
            
            if (label.equals("Show Order Number"))
            {
                showOrderNumber = cb.isSelected();
                notifyListeners(new ValueChangeEvent(this, Boolean.valueOf(showOrderNumber), 0));
                
            }
            else if (label.equals("Show Fill Prices"))
            {
                showFillPrices = cb.isSelected();
                notifyListeners(new ValueChangeEvent(this, Boolean.valueOf(showFillPrices), 1));
                
            }
            else if (label.equals("Show Order Status"))
            {
                showOrderStatus = cb.isSelected();
                notifyListeners(new ValueChangeEvent(this, Boolean.valueOf(showOrderStatus), 2));
                
            }
            else if (label.equals("Show Contract Details"))
            {
                showContractDetails = cb.isSelected();
                notifyListeners(new ValueChangeEvent(this, Boolean.valueOf(showContractDetails), 3));
            }
            else if (label.equals("Hide When E-Tickets Cleared"))
            {
                hideWhenCleared = cb.isSelected();
                notifyListeners(new ValueChangeEvent(this, Boolean.valueOf(hideWhenCleared), 8));
            }
            else if (label.equals("Show Traders Filter"))
            {
                showTradersFilter = cb.isSelected();
                notifyListeners(new ValueChangeEvent(this, Boolean.valueOf(showTradersFilter), 9));
            }
            else if (label.equals("Show combo/algo child"))
            {
                showComboChild = cb.isSelected();
                notifyListeners(new ValueChangeEvent(this, Boolean.valueOf(showComboChild), 12));
            }
            
        }
        // A radio button's name holds its group before the first underscore, and its action
        // command holds a NotificationMode constant name and an event key joined by "_". For an
        // action command such as MODE_5, event key 5 of the named group is set. An action command
        // with no underscore throws ArrayIndexOutOfBoundsException.
        if (source instanceof JRadioButton)
        {
            JRadioButton cb = (JRadioButton)source;
            String label = cb.getActionCommand();
            String nameOfTheGroup = cb.getName().split("_")[0];
            NotificationMode mode = NotificationMode.valueOf(label.split("_")[0]);
            int event = Integer.valueOf(label.split("_")[1]);
            // A group name that matches none of the three cases changes nothing and fires no
            // event.
            switch (nameOfTheGroup)
            {
                case "Orders":
                {
                    ordersSettings.putEntry(event, mode);
                    notifyListeners(new ValueChangeEvent(this, ordersSettings, event));
                    break;
                }
                case "Client Orders":
                {
                    clientOrdersSettings.putEntry(event, mode);
                    notifyListeners(new ValueChangeEvent(this, clientOrdersSettings, event));
                    break;
                }
                case "Block Trade Events":
                {
                    blockTradeSettings.putEntry(event, mode);
                    notifyListeners(new ValueChangeEvent(this, blockTradeSettings, event));
                    break;
                }
            }
            
        }
    }
    
    /**
     * FontListener method implementation
     * 
     * @param font the font to be changed
     */
    @Override
    public final void onFontChanged(Font font)
    {
        // Font changes are only forwarded to listeners as index 4; nothing is stored here.
        notifyListeners(new ValueChangeEvent(this, font, 4));
    }
    
    /**
     * Listeners run while this object's lock is held. A listener must not call addListener from
     * changed(), because adding to the ArrayList during iteration makes its iterator throw
     * ConcurrentModificationException.
     */
    private synchronized void notifyListeners(ValueChangeEvent event)
    {
        for (Iterator iter = listeners4.iterator(); iter.hasNext();)
        {
            ((SettingsChangeListener)iter.next()).changed(event);
        }
    }
    
    public final int getExternalWindowIndex()
    {
        return externalWindowIndex;
    }
    
    /**
     * No event is fired; the new index takes effect for others only on the next getWorkSpaces.
     */
    public final void setExternalWindowIndex(int index)
    {
        externalWindowIndex = index;
    }

    public final boolean isHideWhenCleared()
    {
        return hideWhenCleared;
    }

    public final boolean isShowTradersFilter()
    {
        return showTradersFilter;
    }

    public final boolean isShowComboChild()
    {
        return showComboChild;
    }

    /**
     * Returns a collection of the trader IDs currently being used to filter E-Tickets.
     * @return currently selected trader ids, or null if none were set
     */
    public final Set getTraderFilter()
    {
        return traderFilter;
    }

    /**
     * Stores trader IDs currently being used to filter E-Ticket
     * @param traderFilter IDs to filter by or null 
     */
    public final void setTraderFilter(Set traderFilter)
    {
        // Stores the reference as given and fires no event; null means no filter and is written
        // back as the placeholder.
        this.traderFilter = traderFilter;
    }
    
    /**
     * Joins the trader IDs, each followed by a comma, in HashSet iteration order, so {A, B} may
     * give "A,B," or "B,A,". A null or empty filter gives a single space, because StringTokenizer
     * skips empty fields and an empty field between colons would shift every later field by one on
     * reload.
     */
    private String buildTraderFilterString()
    {
        StringBuilder filterString = new StringBuilder();
        if (this.traderFilter != null)
        {
            for (Iterator iter = this.traderFilter.iterator(); iter.hasNext();)
            {
                String tag = (String)iter.next();
                filterString.append(tag).append(",");
            }
        }
        if (filterString.length() == 0)
        {
            filterString.append(" "); //placeholder so the token is not empty
        }
        
        return filterString.toString();
    }

    public final int getOrdersColumn()
    {
        return ordersColumn;
    }

    public final int getClientOrdersColumn()
    {
        return clientOrdersColumn;
    }

    /**
     * No event is fired; the value is persisted on the next getWorkSpaces. The same holds for
     * setClientOrdersColumn.
     */
    public final void setOrdersColumn(int ordersColumn)
    {
        this.ordersColumn = ordersColumn;
    }

    public final void setClientOrdersColumn(int clientOrdersColumn)
    {
        this.clientOrdersColumn = clientOrdersColumn;
    }

    /**
     * Maps Integer event keys to NotificationMode values, filled by applySetting and
     * itemStateChanged; the two getters below do the same for client orders and block trades.
     */
    public final SortedMap getOrderSettings()
    {
        return ordersSettings.getEntries();
    }

    public final SortedMap getClientOrderSettings()
    {
        return clientOrdersSettings.getEntries();
    }

    public final SortedMap getBlockTradeSettings()
    {
        return blockTradeSettings.getEntries();
    }
    
    
}
