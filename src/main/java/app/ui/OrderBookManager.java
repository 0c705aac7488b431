/*
 * Keeps the settings of an order book window and the tab panels it builds. activate looks up the
 * preferences view and falls back to default settings if none were given, and setSettings accepts
 * settings only while none are loaded. createTabPanel takes the next stored per-tab settings or
 * makes fresh ones, then wraps them in a recorded OrderBookPanel3. getSettings writes each
 * recorded panel back into the same settings object.
 */
package app.ui;

import com.obvevex.ostp.clientserver.settings.Settings;
import com.obvevex.ostp.clientserver.settings.WindowSettings;
import com.obvevex.ostp.clientserver.settings.orderbook.OrderBookIndividualSettings;
import com.obvevex.ostp.clientserver.settings.orderbook.OrderBookSettings;
import com.obvevex.ostp.clientserver.settings.orderbook.OrderBookTabSettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manages the order book window
 */
public class OrderBookManager extends AbstractNamedItem implements OrderBookWindow2 {
	private final static Logger logger = LoggerFactory.getLogger(OrderBookManager.class); 
	private static PreferencesView settingsViewer;
	private OrderBookSettings settings;
	/**
	 * True while setSettings must not replace the held settings; createTabPanel clears it once the
	 * last stored per-tab set is taken.
	 */
	private boolean settingsLoaded = false;
	private List tabs = new ArrayList();
	


    /** Creates a tab panel for the given filter context */
    public JPanel createTabPanel(PersistentStore store, boolean trackChanges, String tabName,
	                            FilterContext context, boolean isInbox)
    {
        AppUtils.requireNonNull(context);

        OrderBookIndividualSettings individualSettings = null;
        // Stored per-tab settings are consumed only by tracked order book tabs, and each such tab
        // takes the next stored set.
        if (settings.hasIndividualSettings() && trackChanges && context.getTabType().isOrderBook()) {
            individualSettings = settings.removeIndividualSettings();
            // Stays true while stored sets remain, which blocks setSettings; it turns false after
            // the last one.
            settingsLoaded = settings.hasIndividualSettings();
        } else {
            individualSettings = new OrderBookIndividualSettings();
            individualSettings.setInbox(isInbox);
            // Archive and audit trail tabs reuse the window geometry saved for their tab type;
            // without it they keep the defaults of a new OrderBookIndividualSettings.
            if (context.getTabType().isArchiveOrAuditTrail()) {
                WindowSettings archiveSettings = settings.getWindowSettings(context.getTabType());
                if (null != archiveSettings) {
                    individualSettings.setHeight(archiveSettings.getHeight());
                    individualSettings.setWidth(archiveSettings.getWidth());
                    individualSettings.setX(archiveSettings.getX());
                    individualSettings.setY(archiveSettings.getY());
                }
            }
            else {
                individualSettings.setHeight(400);
                individualSettings.setWidth(700);
                individualSettings.setX(10);
                individualSettings.setY(10);
            }
            // Only fresh settings take the given name; stored settings keep their own title.
            individualSettings.setTitle(tabName);
        }

        OrderBookPanel3 tabPanel = new OrderBookPanel3(store, this, individualSettings, context);
        tabs.add(tabPanel);
        return tabPanel;
    }

	public void activate()
	{
		StaticDataProviderHolder.getInstance();
		// The view is held statically, so the last activated manager decides what
		// getSettingsViewer returns.
		settingsViewer = (PreferencesView)parent.getModule("Settings Viewer");
        if (settings == null) {
        	settings = OrderBookSettings.getDefaultSettings();
		}
	}

	public Settings getSettings()
	{
        List individualSettings = new ArrayList();
        for(Iterator iterator = tabs.iterator(); iterator.hasNext();) { 
        	OrderBookPanel3 tab = (OrderBookPanel3)iterator.next();
            // Archive and audit trail tabs save only window geometry keyed by tab type; other tabs
            // save their state and contribute their individual settings.
            if (tab.getTabType().isArchiveOrAuditTrail()) {
                settings.setWindowSettings(tab.getTabType(), tab.getWindowSettings());
            } else {
                tab.saveWindowSettings();
                tab.saveTabSettings();
                individualSettings.add(tab.getIndividualSettings());
            }
        };
        settings.setIndividualSettings(individualSettings);
        // Archive and audit trail tab settings are static in OrderBookPanel3 and are copied in
        // only when present.
        OrderBookTabSettings sharedSettings = OrderBookPanel3.getArchiveTabSettings();
        if( sharedSettings != null)
            settings.setSharedSettings(sharedSettings);
        sharedSettings = OrderBookPanel3.getAuditTrailTabSettings();
        if(sharedSettings != null)
            settings.setSharedSettings(sharedSettings);
		return settings;
	}
	
	public OrderBookSettings getOrderBookSettings() {
		return settings;
	}
	
	public void setSettings(OrderBookSettings settings)
	{
		// Each book of a workspace carries the settings of all of them: the first are kept until
		// each of their books has reopened.
		if (!settingsLoaded){
			this.settings = settings;
			settingsLoaded = true;
		}
	}
	
	public boolean hasIndividualSettings()
	{
		if (settings != null && settings.hasIndividualSettings())
			return true;
		return false;
	}

    /**
     * @return the list of tab panels
     */
    public List getTabs() {
        return tabs;
    }

    public static PreferencesView getSettingsViewer() {
        return settingsViewer;
    }

}
