/*
 * Builds the mouse-trading settings panel: two check boxes and a HitJoinPanel stacked at the top,
 * and a reset button at the bottom. When the MOUSE-TRADING-PREFS_ workspace is present, the check
 * boxes start from its values and it becomes their item listener, while this panel listens for its
 * pref changes, so stored values and controls stay in step in both directions. ResetButtonListener
 * reaches the package-visible controls directly.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.slf4j.LoggerFactory;

import com.obvevex.ostp.clientserver.settings.instrumentviewer.PlacementMode;
import com.obvevex.ostp.frontend.HitJoinPanel;
import com.obvevex.ostp.frontend.viewers.Settings.PrefChangeEvent;
import com.obvevex.ostp.frontend.viewers.Settings.PrefChangeListener;

/**
 * Settings panel for the mouse trading viewer.
 */
public class MouseTradingPanel
    extends JPanel
    implements PrefChangeListener
{
    /**Serial ID*/
    private static final long serialVersionUID = -3537847870480623806L;
    
    private final JPanel checkPanel = new JPanel(new GridLayout(2, 3)); //two rows, three columns
    /**
     * Package visibility lets ResetButtonListener clear this box, and volumeCheckBox below,
     * directly.
     */
    final JCheckBox snapMouseCheckBox = new JCheckBox("Snap mouse to Buy / Sell button");
    final JCheckBox volumeCheckBox = new JCheckBox("Never use market volume");
    private final JButton resetButton = new JButton("Reset to default");
    final HitJoinPanel settingsPanel;
    private final MouseTradingSettings prefs;
    
    static
    {
        LoggerFactory.getLogger(MouseTradingPanel.class);
    }
    
    public MouseTradingPanel()
    {
        snapMouseCheckBox.setSelected(false);
        volumeCheckBox.setSelected(false);
        // The workspace is cast to MouseTradingSettings; when it is null, the check boxes stay
        // unselected and are not tied to any settings.
        prefs = (MouseTradingSettings)TraderApp.getViewerSettings().getWorkSpace(
            "MOUSE-TRADING-PREFS_");
        if (prefs != null)
        {
            prefs.addListener(this);
        }
        
        checkPanel.setBorder(BorderFactory
            .createTitledBorder("Mouse Trading Viewer"));
        JPanel northAnchor = new JPanel();
        northAnchor.setLayout(new BoxLayout(northAnchor, BoxLayout.Y_AXIS));
        northAnchor.add(checkPanel);

        checkPanel.add(snapMouseCheckBox);
        checkPanel.add(volumeCheckBox);
        JPanel southAnchor = new JPanel(new FlowLayout());

        resetButton.setName("RESET_SETTINGS");
        southAnchor.add(resetButton);
        
        setLayout(new BorderLayout());

        resetButton.addActionListener(new ResetButtonListener(this));
        if (prefs != null)
        {
            // Each box gets its selection before its item listener is added, so the initial value
            // is not sent back to prefs as a change.
            snapMouseCheckBox.setSelected(prefs.isSnapMouseEnabled());
            snapMouseCheckBox.addItemListener(prefs);

            volumeCheckBox.setSelected(prefs.isCustomized());
            volumeCheckBox.addItemListener(prefs);
        }
        
        // The HitJoinPanel is created only after the prefs wiring and is stacked under the check
        // boxes.
        settingsPanel = new HitJoinPanel();

        northAnchor.add(settingsPanel);
        add(northAnchor, BorderLayout.NORTH);
        add(southAnchor, BorderLayout.SOUTH);
    }
    
    @Override
    public final void onPrefChanged(PrefChangeEvent event)
    {
         // Boolean events set snap mouse at index 0 and volume at index 3; other indexes are
         // ignored. setSelected fires an ItemEvent only when the state really changes, so a value
         // echoed back to prefs stops after one round.
         if(event.getValue() instanceof Boolean)
         {
             boolean pref = ((Boolean)event.getValue()).booleanValue();
             switch(event.getIndex())
             {
                 case 0:
                     snapMouseCheckBox.setSelected(pref);
                     break;
                     
                 case 3:
                     volumeCheckBox.setSelected(pref);
                     break;
             }
         }
         else
         {
             // PlacementMode values are passed to the HitJoinPanel to apply.
             if(event.getValue() instanceof PlacementMode)
             {
                 settingsPanel.applySettings(event);
             }
         }        
    }
}
