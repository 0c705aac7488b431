package app.ui;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerColourSettings2;

/**
 * Abstract superclass for panels that allow users to customize colours, whether
 * those colours are mapped onto tables, prices, etc.
 */
public abstract class ColourCustomizePanel extends JPanel implements ColourChangeListener, ItemListener
{
    private static final long                     serialVersionUID = 1L;
    private final static Logger                   logger           = LoggerFactory.getLogger(ColourCustomizePanel.class);

    /**
     * A reference to the settings which are being customized by this panel.
     * This must be modified and applied in the implementation of
     * {@link #applyToSettings()}.
     */
    protected InstrumentViewerColourSettings2 settings;
    /**
     * Subclasses set the checkbox text after this constructor finishes.
     */
    protected JCheckBox           customCheckBox;
    protected ColourButtonPanel   bidPanel;
    protected ColourButtonPanel   offerPanel;
    /**
     * While false, subclass handlers leave settings untouched and notify no one.
     */
    protected boolean             updatesEnabled = true;

    /**
     * Holds ColourChangeNotifier entries only; notifyListeners casts each one.
     */
    private final List            listeners        = new ArrayList();

    /**
     * Creates a new default colour customization panel. The label for the 
     * "customize colours" checkbox should be set in one of the subclass
     * constructors using the most appropriate text for the respective 
     * table type.
     * 
     * @param aTitle      The text to appear in the panel's titled border.
     * @param aSettings   The existing table colour settings object to
     *                    associate with this panel.
     * @param aSellColName The sample text shown in the bid colour panel.
     * @param aBuyColName The sample text shown in the offer colour panel.
     * @param aFgName     The label of the foreground colour buttons.
     * @param aBgName     The label of the background colour buttons.
     */
    public ColourCustomizePanel(String aTitle, InstrumentViewerColourSettings2 aSettings, String aSellColName,
            String aBuyColName, String aFgName, String aBgName)
    {
        settings = aSettings;
        
        setLayout(new GridBagLayout());
        setBorder(new TitledBorder(aTitle));
        customCheckBox = new JCheckBox();
        bidPanel = new ColourButtonPanel("Bid", aSellColName, aFgName, aBgName);
        offerPanel = new ColourButtonPanel("Offer", aBuyColName, aFgName, aBgName);

        add(customCheckBox, new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        add(bidPanel, new GridBagConstraints(0, 1, 2, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
        add(offerPanel, new GridBagConstraints(0, 2, 2, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));

        customCheckBox.addItemListener(this);
        // Always true at this point, because subclass constructors have not run yet, so both
        // panels are always listened to.
        if (updatesEnabled)
        {
            bidPanel.addColourListener(this);
            offerPanel.addColourListener(this);
        }
    }

    /**
     * @return Returns the customCheckBox.
     */
    public final JCheckBox getCustomCheckBox()
    {
        return customCheckBox;
    }
    
    /**
     * aNotify is not used. Whether listeners hear of the change depends on the checkbox's own
     * ItemEvent.
     */
    public final void uncheckCustom(boolean aNotify)
    {
        customCheckBox.setSelected(false);
    }

    /**
     * @return Returns the bidPanel.
     */
    public final ColourButtonPanel getBidPanel()
    {
        return bidPanel;
    }

    /**
     * @return Returns the offerPanel.
     */
    public final ColourButtonPanel getOfferPanel()
    {
        return offerPanel;
    }

    /**
     * Listener to handle changes in state for the "Use custom colours" 
     * checkbox.
     * <p>
     * This method must be implemented by concrete subclasses to introduce 
     * the type-specific logic used to update the colour settings when the 
     * checkbox is toggled.
     */
    @Override
    public abstract void itemStateChanged(ItemEvent aEvent);

    /**
     * Apply the current colour settings from the panel to the specified set of
     * colour scheme settings.
     * <p>
     * This method must be implemented by concrete subclasses to introduce 
     * the type-specific logic used to extract the colour settings from the 
     * panel.
     */
    public abstract void applyToSettings();

    /**
     * Initialise the values displayed in the panel based on the supplied 
     * colour scheme settings.
     * <p>
     * This method must be implemented by concrete subclasses to introduce 
     * the type-specific logic used to interrogate the source colour settings.
     */
    public abstract void loadSettings(InstrumentViewerColourSettings2 aSettings);

    /**
     * Set the bid and offer panels' colours and the state of the use custom
     * colour checkbox. Null colours leave the corresponding colour unchanged.
     * 
     * @param aUseCustom Value for the checkbox's selected state.
     * @param aBg        Background colour for the bid panel.
     * @param aFg        Foreground colour for the bid panel.
     * @param aBgTwo     Background colour for the offer panel.
     * @param aFgTwo     Foreground colour for the offer panel.
     */
    public final void loadColours(boolean aUseCustom, Color aBg, Color aFg, Color aBgTwo, Color aFgTwo)
    {
        // Each change fires this panel's colour handlers, which honour updatesEnabled.
        bidPanel.changeForeground(aFg);
        bidPanel.changeBackground(aBg);
        offerPanel.changeForeground(aFgTwo);
        offerPanel.changeBackground(aBgTwo);
        customCheckBox.setSelected(aUseCustom);
        bidPanel.setEnabled(aUseCustom);
        offerPanel.setEnabled(aUseCustom);
        // Called directly with null because setSelected fires no event when the state is
        // unchanged; overrides must accept a null event.
        itemStateChanged(null);
    }

    public final void addChangeListener(ColourChangeNotifier aListener)
    {
        listeners.add(aListener);
    }

    protected final void notifyListeners()
    {
        // Notified in the order they were added; nothing is removed here.
        for (Iterator itr = listeners.iterator(); itr.hasNext();)
        {
            ColourChangeNotifier notifier = (ColourChangeNotifier) itr.next();
            notifier.onChanged();
        }
    }
    
    /**
     * Checks whether either colour panel has the same value for its
     * background and foreground colours. If this is the case, this method
     * unchecks the custom colour option for this panel.
     */
    public final void validateColours()
    {
        // Custom colours are turned off if either panel has the same foreground and background; it
        // returns early only when both differ.
        if (!(this.bidPanel.currentBackground().equals(this.bidPanel.currentForeground()) || this.offerPanel.currentBackground().equals(this.offerPanel.currentForeground())))
        {
            return;
        }
        // Fires itemStateChanged, which may push the change into settings when updates are on.
        this.customCheckBox.setSelected(false);
        logger.warn("ColourCustomizePanel: Same value for the fore/background colour. Return to default value");
    }
}
