/*
 * Builds a Swing settings tab for a ladder from one ConfigNode. It holds general options, default
 * per-side quantities, order-parameter check boxes and an embedded JavaFX column-settings editor.
 * Each Swing control is handed to FxSwingBinder with the config node, a key and a default, so its
 * value is tied to that node. The constructor stacks the Swing sections in a vertical container at
 * NORTH and puts the FX panel at CENTER. Only when applyToAll is true does it add an Apply to All
 * button at SOUTH, whose ApplyToAllListener refreshes the tabs. The reset-quantity check box
 * drives each volume spinner's enabled state through a SpinnerToggleListener.
 */
package ladder;

import app.ui.AppUtils;
import app.ui.ConfigNode;
import app.ui.FxSwingBinder;
import app.ui.FxUtils;
import app.ui.FxmlResult;
import app.ui.OrderType;
import app.ui.UiResources;
import app.ui.Values;

import com.obvevex.ostp.clientserver.datamodel.types.Modality;
import com.obvevex.ostp.clientserver.datamodel.types.OrderValidity;
import com.obvevex.ostp.frontend.NodePath;
import com.obvevex.ostp.frontend.multiInstance.PagePanel;
import com.obvevex.ostp.frontend.multiInstance.TabPanelBase;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javafx.embed.swing.JFXPanel;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import ladder.column.ColumnSettingsController;
import ladder.column.ColumnSettingsSource;
import ladder.column.DefaultColumnSettingsSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LadderSettingsPanel2 extends TabPanelBase
{
    private static final long serialVersionUID = -6092841772315925335L;
    
    private final JCheckBox autoCenterCheckBox;
    private final JCheckBox resetQuantityCheckBox;
    
    /**
     * Collects every order-parameter check box made by createCheckBoxGroup, in creation order
     * across all three groups.
     */
    private final List checkBoxes = new ArrayList();
    
    /**
     * Page returned by getPage; only the PagePanel constructor assigns it, so it stays null when
     * the NodePath constructor is called directly.
     */
    private PagePanel owner;
    
    /**
     * Swing host for the JavaFX column-settings scene; the scene is attached later on the FX
     * thread, and the panel is added to CENTER as the constructor's last step.
     */
    private final JFXPanel fxPanel = new JFXPanel();
    
    /**
     * Package-visible so ApplyToAllListener can log through it.
     */
    final static Logger log = LoggerFactory.getLogger(LadderSettingsPanel2.class);

    /**
     * Builds the tab from the page's custom settings, cast to NodePath, never shows the Apply to
     * All button, and records the page as owner.
     */
    public LadderSettingsPanel2(PagePanel page)
    {
        this((NodePath)page.getCustomSettings(), false);
        AppUtils.requireNonNull(page);
        this.owner = page;
    }

    public LadderSettingsPanel2(NodePath nodePath, boolean applyToAll)
    {
        super(new BorderLayout(0, 0));
        
        // Every control below reads and writes under this single node or its children, such as
        // MouseActions and OrderParams.
        ConfigNode config = nodePath.getNode();
        
        JSpinner spinner;
        
        // General panel
        JPanel panelGeneral = new JPanel(new FlowLayout(FlowLayout.LEFT));
        
        JPanel panelAutocenter = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panelGeneral.setBorder(BorderFactory.createTitledBorder("General"));
        panelAutocenter.add(new JLabel("Auto center enabled "));
        autoCenterCheckBox = new JCheckBox();
        // The check box is passed with key isAutoCenter and default false, so an absent entry
        // shows unticked.
        FxSwingBinder.bindCheckBox(autoCenterCheckBox, config, "isAutoCenter", false);
        panelAutocenter.add(autoCenterCheckBox);
        panelAutocenter.add(Box.createRigidArea(UiResources.gapXLarge));

        JPanel panelPriceGap = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panelPriceGap.add(new JLabel("Gap trigger/limit prices "));
        // Spinner accepts 0 to 999 in steps of 1 and starts at 0; it is bound as an Integer under
        // priceGap with default 0.
        FxSwingBinder.bindSpinner(spinner = new JSpinner(new SpinnerNumberModel(0, 0, 999, 1)), config, "priceGap", Integer.class, 0);
        panelPriceGap.add(spinner);
        
        panelGeneral.add(panelAutocenter);
        panelGeneral.add(panelPriceGap);
        
        panelGeneral.add(new JSeparator());
        
        // Default quantity panel
        JPanel panelQty = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // Replacing the FlowLayout with a vertical BoxLayout stacks the reset row above the row of
        // volume spinners.
        panelQty.setLayout(new BoxLayout(panelQty, BoxLayout.Y_AXIS));
        panelQty.setBorder(BorderFactory.createTitledBorder("Default quantity"));
        
        JPanel panelResetQty = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panelResetQty.add(new JLabel("Reset quantity after sending order "));
        resetQuantityCheckBox = new JCheckBox();
        FxSwingBinder.bindCheckBox(resetQuantityCheckBox, config, "isResetQuantity", false);
        panelResetQty.add(resetQuantityCheckBox);
        
        JPanel panelVolumes = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // resetQuantityCheckBox must already be assigned at this point, because createVolumePanel
        // attaches a listener to it; building the volume panels before the check box is created
        // would dereference a null field.
        JPanel panelLeftVolume = createVolumePanel(config, "left");
        JPanel panelCenterVolume = createVolumePanel(config, "center");        
        JPanel panelRightVolume = createVolumePanel(config, "right");
        
        panelVolumes.add(panelLeftVolume);
        panelVolumes.add(panelCenterVolume);
        panelVolumes.add(panelRightVolume);
        
        panelQty.add(panelResetQty);
        panelQty.add(panelVolumes);

        // Order type panels
        JPanel panelModality = createCheckBoxGroup("Modality", 
                config,
                Modality.MARKET.getCode(), 
                Modality.MARKET_TO_LIMIT.getCode(),
                Modality.MARKET_PROTECTED.getCode()); 
        
        // Order type boxes are named by OrderType keys, modality boxes by Modality codes and
        // validity boxes by OrderValidity database names; each name becomes a child key under
        // OrderParams.
        JPanel panelOrderType = createCheckBoxGroup("Order Type", config, OrderType.STOP.getKey(), OrderType.GHOST.getKey());
          
        JPanel panelValidity = createCheckBoxGroup("Validty", config, 
                OrderValidity.GOOD_TILL_CANCEL.getDbName(), 
                OrderValidity.FILL_OR_KILL.getDbName()
        ); 
        
        // Container panel
        JPanel panelCommon = new JPanel();
        // Sections are stacked as general, quantity, order type, modality, validity, so order type
        // appears above modality even though modality is built first.
        panelCommon.setLayout(new BoxLayout(panelCommon, BoxLayout.Y_AXIS));
        panelCommon.add(panelGeneral);
        panelCommon.add(panelQty);
        panelCommon.add(panelOrderType);
        panelCommon.add(panelModality);
        panelCommon.add(panelValidity);

        // Placed at NORTH so the FX column editor at CENTER takes the remaining height.
        add(panelCommon, BorderLayout.NORTH);
        
       
        // Columns panel (JavaFx)
        try {
            // Columns panel
            ColumnSettingsSource columnsSource = new DefaultColumnSettingsSource();
            // The controller gets the Columns child of config and a fresh
            // DefaultColumnSettingsSource before the scene is shown; if loading throws, the
            // exception is caught and the FX panel stays without a scene.
            FxmlResult result = FxmlResult.loadFxml("fxml/ColumnSettings.fxml");
            ColumnSettingsController controller = (ColumnSettingsController) result.getController();
            controller.load(config.getChild("Columns"), columnsSource);
            
            // The scene is attached from the JavaFX thread through runOnFxThread, so this
            // assignment may happen after the constructor returns.
            FxUtils.runOnFxThread(() -> {
                fxPanel.setScene(result.getScene());
            });
        }
        catch (Exception ex)        
        {   
        }

        // Refresh others tabs
        if (applyToAll) 
        {
            JButton btn;
            // Reached only through the NodePath constructor with applyToAll true; the PagePanel
            // constructor always passes false.
            btn = new JButton("Apply to All");
            btn.addActionListener(new ApplyToAllListener(this));
            JPanel panelButton = new JPanel();
            panelButton.add(btn);

            add(panelButton, BorderLayout.SOUTH);
        }
                
        add(fxPanel, BorderLayout.CENTER);
    }
    
    /**
     * Builds one labelled spinner for side, ranging 0 to 1000, bound to MouseActions/<side>/volume
     * with default 0. It starts enabled according to the stored isResetQuantity value, or false if
     * absent. Afterwards it follows the reset check box through a SpinnerToggleListener, so
     * ticking reset enables the left, center and right spinners together.
     */
    private JPanel createVolumePanel(ConfigNode config, final String side)
    {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel.add(new JLabel(side));

        JSpinner spinner;
        FxSwingBinder.bindSpinner(spinner = new JSpinner(new SpinnerNumberModel(0, 0, 1000, 1)), config.getChild("MouseActions").getChild(side), "volume", Integer.class, 0);
        resetQuantityCheckBox.addItemListener(new SpinnerToggleListener(this, spinner));
        spinner.setEnabled((Boolean) ConfigNode.resolveValue(config, "isResetQuantity", Boolean.class, Boolean.FALSE));
        panel.add(spinner);

        panel.add(Box.createRigidArea(UiResources.gapLarge));
        
        return panel;
    }
    
    /**
     * Creates one check box per text inside a titled panel, names it by that text and binds it to
     * OrderParams/<text>/isSelected. The default is true except for the market-protected and
     * market-to-limit modality codes, so MARKET starts ticked while MARKET_PROTECTED starts
     * unticked when nothing is stored. Each box is also appended to checkBoxes.
     */
    private synchronized JPanel createCheckBoxGroup(final String title, ConfigNode config, final String... texts) 
    {
        JCheckBox chk;
        JPanel checkBoxPanel;
        
        checkBoxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        checkBoxPanel.setBorder(BorderFactory.createTitledBorder(title));

        for (String text: texts) 
        {
            chk = new JCheckBox(text);  
            // The name serves both as the config child key and as the value compared with the
            // modality codes below.
            chk.setName(text);

            // Selected by default, except for market protected and market to limit
            FxSwingBinder.bindCheckBox(chk, 
                    config.getChild("OrderParams").getChild(chk.getName()), 
                    "isSelected", 
                    !(Values.equalsNullSafe(chk.getName(), Modality.MARKET_PROTECTED.getCode()) || Values.equalsNullSafe(chk.getName(), Modality.MARKET_TO_LIMIT.getCode()))
            );
            
            checkBoxPanel.add(chk);
            checkBoxes.add(chk);
        }
        
        return checkBoxPanel;
    }
    
    /**
     * Returns null when the tab was built through the NodePath constructor.
     */
    @Override
    public final PagePanel getPage() {
        return owner;
    }
}
