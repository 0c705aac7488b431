/*
 * Builds a scrollable Swing form for a MarketWatchPanel2's individual settings and exposes its
 * controls as package-private fields to the listener classes that edit those settings. The
 * constructor creates the controls and seeds them from settings before attaching listeners. It
 * then stacks four titled sections (Indicators, Layout, Market Depth, Color) and embeds a JavaFX
 * scene loaded from FXML. Check boxes and the depth combo share one DisplayOptionsListener, while
 * each numeric field has its own key listener that writes straight into settings. refresh later
 * copies settings back into the controls and pushes the layout flags to the viewer.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.CaseMode;
import app.ui.ColourButtonPanel;
import app.ui.ConfigNode;
import app.ui.DepthLevels;
import app.ui.FxUtils;
import app.ui.FxmlResult;
import app.ui.LimitedDocument;
import app.ui.SettingsRegistry;
import app.ui.UiResources;

import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerIndividualSettings;
import com.obvevex.ostp.frontend.ClientRegistry;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javafx.embed.swing.JFXPanel;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Settings panel for the market watch layout, depth, colour and indicator options.
 */
public class IndicatorsSettingsPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    private static final Logger LOG =
            LoggerFactory.getLogger(IndicatorsSettingsPanel.class);

    /**
     * Viewer whose tabs the key and colour listeners revalidate or restart, and which refresh
     * updates.
     */
    final MarketWatchPanel2 viewer;
    /**
     * Object returned by viewer.getIndividualSettings() at construction. The key, colour and
     * display listeners write into it through this package-private field, and refresh reads from
     * it.
     */
    final InstrumentViewerIndividualSettings settings;

    final JCheckBox flashCheckBox; // Enable Flash
    final JCheckBox showArrowsCheckBox; // Show Arrows
    final JCheckBox rowPaddingCheckBox; // Row Padding
    final JCheckBox compactDepthCheckBox; // Use compact depth style
    final JCheckBox hideExchangeCheckBox; // Hide Exchange/Instrument
    final JCheckBox fitToWindowCheckBox; // Fit to Window
    final JCheckBox hideMaturitiesCheckBox; // Hide Maturities
    final JCheckBox showDepthDividersCheckBox; // Show Depth Dividers
    final JCheckBox customSeparatorHeightCheckBox; // Custom Separator Height
    final JCheckBox maximiseScreenCheckBox; // Maximise Screen Space

    /**
     * The key listeners read these text fields on every key release, so each keystroke reaches
     * settings.
     */
    final JTextField flashTimeField; // Flash time
    final JTextField rowHeightField; // Row padding
    final JTextField automaticSeparatorHeightField; // Automatic Separator Height
    final JTextField manualSeparatorHeightField; // Manual Separator Height
    /**
     * Raw combo holding Integer depth levels; refresh unboxes its selected item to int.
     */
    final JComboBox depthLevelsCombo; // Depth Levels combo box

    /**
     * Colour section built from this panel's settings object, passed twice; refresh reloads it
     * through loadSettings.
     */
    private final ColourSettingsPanel guiSettings; // colour settings section
    final JCheckBox customSeparatorColorCheckBox; // Custom Separator Color
    private final ColourButtonPanel separatorColorButton;
    /**
     * Host for the JavaFX indicators scene, which loadIndicatorsFxml sets through
     * FxUtils.runOnFxThread.
     */
    private final JFXPanel fxPanel = new JFXPanel();
    /**
     * Session settings registry, used here only to resolve indicatorsPath.
     */
    private final SettingsRegistry settingsRegistry = ClientRegistry.getSessionInfo();
    /**
     * Preference node trader/MarketWatch/Indicators, bound to the FXML controller on each load.
     */
    private final ConfigNode indicatorsPath;

    /**
     * settings and indicatorsPath are assigned before any control or FXML load that reads them.
     */
    public IndicatorsSettingsPanel(MarketWatchPanel2 viewer) {
        this.setLayout(new BorderLayout());
        this.settings = viewer.getIndividualSettings();
        this.viewer = viewer;
        // Must be resolved before loadIndicatorsFxml runs, because the controller binds to this
        // node.
        indicatorsPath = settingsRegistry.getNode("trader").getChild("MarketWatch")
                .getChild("Indicators");

        // Section 1 : Indicators
        // Flash
        this.flashCheckBox = new JCheckBox("Flash (1/10ths of seconds)");
        // The final JTextField argument, 4, is the column count that sets the field's preferred
        // width.
        this.flashTimeField =
                new JTextField(new LimitedDocument("0123456789", 2, CaseMode.UPPER), "", 4);
        // Pinning the minimum size to the preferred size keeps the field from shrinking below its
        // preferred width when space is tight.
        flashTimeField.setMinimumSize(flashTimeField.getPreferredSize());

        // Show up/down arrows
        this.showArrowsCheckBox = new JCheckBox("Show Arrows");

        // Section 2 : Layout
        // Row Height Padding
        this.rowPaddingCheckBox = new JCheckBox("Row Padding (pixels)");
        this.rowHeightField =
                new JTextField(new LimitedDocument("0123456789", 2, CaseMode.UPPER), "", 4);
        // Both fields are built the same way, so flashTimeField's preferred size suits
        // rowHeightField too.
        rowHeightField.setMinimumSize(flashTimeField.getPreferredSize());

        // Hide Exchange/Instrument
        this.hideExchangeCheckBox = new JCheckBox("Hide Exchange/Instrument");

        // Hide Maturities
        this.hideMaturitiesCheckBox = new JCheckBox("Hide Maturities");

        // Fit to Window
        this.fitToWindowCheckBox = new JCheckBox("Fit to Window");

        // Compact Depth Style
        this.compactDepthCheckBox = new JCheckBox("Use Compact Depth Style");

        // Maximise Screen Space
        this.maximiseScreenCheckBox = new JCheckBox("Maximise Screen Space");

        // Section 3: Colors
        this.guiSettings =
                new ColourSettingsPanel(viewer, this.settings, this.settings, true, true, true);

        // Show Depth Dividers
        this.showDepthDividersCheckBox =
                new JCheckBox("Show Depth Dividers (height in pixels)");

        // separator height
        this.automaticSeparatorHeightField =
                new JTextField(new LimitedDocument("0123456789", 2, CaseMode.UPPER), "", 4);

        // Use Custom Separator Height (not Automatic ...)
        this.customSeparatorHeightCheckBox = new JCheckBox("Custom Separator Height");

        // The two separator height fields get no minimum size; only the flash time and row height
        // fields are pinned.
        this.manualSeparatorHeightField =
                new JTextField(new LimitedDocument("0123456789", 2, CaseMode.UPPER), "", 4);

        rowHeightField.setMinimumSize(flashTimeField.getPreferredSize());
        // Items are added in the order DepthLevels returns them, and the first item becomes the
        // initial selection.
        this.depthLevelsCombo = new JComboBox();
        // A fixed component name lets code find this combo by name.
        depthLevelsCombo.setName("DEPTH_LEVEL_SETTING_COMBOBOX");

        // Each element is unboxed and autoboxed again, so the combo holds Integer items that
        // refresh can cast back to int.
        for (Integer depthLevel : (List<Integer>) (DepthLevels.getInstance().getDepthList())) {
            int level = (int) depthLevel;
            depthLevelsCombo.addItem(level);
        }

        // Use Separator Color
        this.customSeparatorColorCheckBox = new JCheckBox("Custom Separator Color");
        // the color Button
        Dimension buttonDimension = new Dimension(0, 0);
        // Starts from the settings' separator foreground and background; SeparatorColorListener
        // writes later changes back into settings.
        this.separatorColorButton = new ColourButtonPanel("", "Text",
                settings.getSeparatorFgColor(), settings.getSeparatorBgColor(), buttonDimension);
        separatorColorButton.addColourListener(new SeparatorColorListener(this, viewer));

        // initial values from the settings
        this.flashCheckBox.setSelected(this.settings.isFlashEnabled());
        // Numbers are shown through string concatenation; for example, a flash time of 5 displays
        // as "5".
        this.flashTimeField.setText("" + this.settings.getFlashTime());
        this.showArrowsCheckBox.setSelected(this.settings.arrowsEnabled());
        this.rowPaddingCheckBox.setSelected(this.settings.isRowHeightEnabled());
        this.rowHeightField.setText("" + this.settings.getRowHeight());
        this.compactDepthCheckBox.setSelected(this.settings.isCompactDepthStyle());
        this.hideExchangeCheckBox.setSelected(this.settings.hideExchange());
        this.hideMaturitiesCheckBox.setSelected(this.settings.hideMaturity());
        this.fitToWindowCheckBox.setSelected(this.settings.autoResize());
        this.maximiseScreenCheckBox.setSelected(this.settings.isMinimalGUI());
        this.showDepthDividersCheckBox.setSelected(this.settings.displayContractSeperator());
        this.automaticSeparatorHeightField
                .setText("" + this.settings.getAutomaticSeparatorHeight());
        this.customSeparatorHeightCheckBox.setSelected(this.settings.isCustomSeparatorHeight());
        this.customSeparatorColorCheckBox.setSelected(this.settings.isCustomSeparatorColor());
        this.manualSeparatorHeightField.setText("" + this.settings.getManualSeparatorHeight());
        // This happens before the listeners are attached, because JComboBox.setSelectedItem fires
        // an ActionEvent. If the stored depth is not among the listed levels, the non-editable
        // combo keeps its first item selected.
        this.depthLevelsCombo.setSelectedItem(this.settings.getDepthLevels());

        // attach listeners
        DisplayOptionsListener displayOptionsListener = new DisplayOptionsListener(this);
        // Eleven check boxes and the depth combo share this single listener instance.
        flashCheckBox.addActionListener(displayOptionsListener);
        showArrowsCheckBox.addActionListener(displayOptionsListener);
        rowPaddingCheckBox.addActionListener(displayOptionsListener);
        compactDepthCheckBox.addActionListener(displayOptionsListener);
        hideExchangeCheckBox.addActionListener(displayOptionsListener);
        hideMaturitiesCheckBox.addActionListener(displayOptionsListener);
        fitToWindowCheckBox.addActionListener(displayOptionsListener);
        maximiseScreenCheckBox.addActionListener(displayOptionsListener);
        showDepthDividersCheckBox.addActionListener(displayOptionsListener);
        depthLevelsCombo.addActionListener(displayOptionsListener);
        customSeparatorHeightCheckBox.addActionListener(displayOptionsListener);
        customSeparatorColorCheckBox.addActionListener(displayOptionsListener);

        // custom listeners
        automaticSeparatorHeightField.addKeyListener(new AutoSeparatorKeyListener(this, viewer));
        // Key listeners react only to typing. Text set in code, as in refresh, raises no key event
        // and so does not re-run them.
        manualSeparatorHeightField.addKeyListener(new ManualSeparatorKeyListener(this, viewer));
        flashTimeField.addKeyListener(new FlashTimeKeyListener(this, viewer));
        rowHeightField.addKeyListener(new RowHeightKeyListener(this, viewer));

        // Groups the label and combo so they occupy one cell of the depth grid.
        JPanel depthLevelPanel = new JPanel(new FlowLayout());
        depthLevelPanel.add(new JLabel("Depth Levels"));
        depthLevelPanel.add(depthLevelsCombo);

        // /Layout section
        JPanel layoutPanel = new JPanel(new GridBagLayout());
        JPanel layoutGui = new JPanel(new BorderLayout());
        layoutGui.setName("Layout");
        layoutGui.setBorder(BorderFactory.createTitledBorder("Layout"));

        // Every cell in the layout grid uses 5-pixel insets, a NORTHWEST anchor and no fill. Rows
        // 0 and 1 hold two check boxes each, and rows 2 and 3 pair a check box with its text field
        // in column 1.
        layoutPanel.add(maximiseScreenCheckBox,
                new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

        layoutPanel.add(fitToWindowCheckBox,
                new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE,
                        new Insets(5, 5, 5, 5), 0, 0));

        layoutPanel.add(hideExchangeCheckBox,
                new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

        layoutPanel.add(hideMaturitiesCheckBox,
                new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        layoutPanel.add(rowPaddingCheckBox,
                new GridBagConstraints(0, 2, 2, 1, 0, 0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

        layoutPanel.add(rowHeightField,
                new GridBagConstraints(1, 2, 2, 1, 0, 0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

        layoutPanel.add(customSeparatorHeightCheckBox,
                new GridBagConstraints(0, 3, 2, 1, 0, 0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

        layoutPanel.add(manualSeparatorHeightField,
                new GridBagConstraints(1, 3, 2, 1, 0, 0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

        // In BorderLayout, WEST gives the grid its preferred width, left-aligned inside the titled
        // border.
        layoutGui.add(layoutPanel, BorderLayout.WEST);

        // /Market Depth section
        JPanel depthPanel = new JPanel(new GridBagLayout());
        JPanel depthGui = new JPanel(new BorderLayout());
        depthGui.setName("Market Depth");
        depthGui.setBorder(BorderFactory.createTitledBorder("Market Depth"));

        // Market depth grid: compact style in row 0, the depth level group in row 1, and the
        // dividers check box with the automatic separator height field at column 2 in row 2.
        depthPanel.add(compactDepthCheckBox,
                new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        depthPanel.add(depthLevelPanel,
                new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(5, 5, 5, 5),
                        0, 0));
        depthPanel.add(showDepthDividersCheckBox,
                new GridBagConstraints(0, 2, 2, 1, 0, 0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        depthPanel.add(automaticSeparatorHeightField,
                new GridBagConstraints(2, 2, 2, 1, 0, 0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

        depthGui.add(depthPanel, BorderLayout.WEST);

        // /Color section
        loadIndicatorsFxml();

        // The custom separator colour check box and its colour button share one row below the
        // ColourSettingsPanel.
        JPanel tempColors = new JPanel(new FlowLayout());
        tempColors.add(customSeparatorColorCheckBox);
        tempColors.add(separatorColorButton);

        JPanel colorGui = new JPanel(new BorderLayout());
        JPanel colorPanel = new JPanel(new GridBagLayout());

        colorGui.setName("Color");
        colorGui.setBorder(BorderFactory.createTitledBorder("Color"));

        colorPanel.add(guiSettings,
                new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

        colorPanel.add(tempColors,
                new GridBagConstraints(0, 2, 2, 1, 0, 0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

        colorGui.add(colorPanel, BorderLayout.WEST);

        // INDICATORS section
        JPanel flowPanel3 = new JPanel(new FlowLayout());
        // The flash check box and its time field sit side by side, followed by a rigid gap of
        // UiResources.gapHuge.
        flowPanel3.add(flashCheckBox);
        flowPanel3.add(flashTimeField);
        flowPanel3.add(Box.createRigidArea(UiResources.gapHuge));

        // I Block: Indicators
        JPanel indicatorsGui = new JPanel(new BorderLayout());
        JPanel indicatorsPanel = new JPanel(new FlowLayout());
        indicatorsGui.setName("Indicators");
        indicatorsGui.setBorder(BorderFactory.createTitledBorder("Indicators"));
        // Explicit indices place the flash group before the arrows check box.
        indicatorsPanel.add(flowPanel3, 0);
        indicatorsPanel.add(showArrowsCheckBox, 1);
        // The indicators section is added first to the panel below, above the other sections.
        indicatorsGui.add(indicatorsPanel, BorderLayout.WEST);
        // The order indicators of the FXML scene sit below the flash and arrow controls.
        indicatorsGui.add(fxPanel, BorderLayout.SOUTH);

        // A Y_AXIS BoxLayout stacks the sections top to bottom in the order they are added.
        JPanel guiPanel = new JPanel();
        guiPanel.setLayout(new BoxLayout(guiPanel, BoxLayout.Y_AXIS));
        guiPanel.add(indicatorsGui);
        guiPanel.add(layoutGui);
        guiPanel.add(depthGui);
        guiPanel.add(colorGui);

        // Loading again creates a new controller bound to indicatorsPath, and its scene replaces
        // the one fxPanel holds.
        loadIndicatorsFxml();
        // Added with no constraint, the scroll pane goes to BorderLayout.CENTER and fills the
        // panel, showing scroll bars only when the sections do not fit.
        this.add(new JScrollPane(guiPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED));
    }

    /**
     * Loads the FXML and binds the controller to indicatorsPath on the calling thread, then sets
     * the scene through FxUtils.runOnFxThread. If loading, casting or binding throws, only the
     * exception's cause is logged and the scene is not set.
     */
    private void loadIndicatorsFxml() {
        try {
            FxmlResult fxmlResult = FxmlResult.loadFxml("fxml/IndicatorsSettings.fxml");
            IndicatorsSettingsController settingsController =
                    (IndicatorsSettingsController) fxmlResult.getController();
            settingsController.bindPreferences(indicatorsPath);

            FxUtils.runOnFxThread(() -> fxPanel.setScene(fxmlResult.getScene()));
        } catch (Exception ex) {
            LOG.error("Orders Indicators FXMLLoaderResultHolder failed " + ex.getCause());
        }
    }

    /**
     * Unticks row padding and turns it off in settings whatever shouldDisable is. setSelected
     * fires no ActionEvent, so DisplayOptionsListener is not called and the viewer is not updated
     * here.
     */
    public final void disableRowHeight(boolean shouldDisable) {
        this.rowPaddingCheckBox.setSelected(false);
        this.settings.setRowHeightEnabled(false);
    }

    /**
     * Copies settings into the colour section and the controls, then pushes row height and four
     * layout flags to the viewer. Because the values are set in code, no key events fire and the
     * check boxes fire no action events, so the per-control listeners do not run.
     */
    public final void refresh() {

        this.guiSettings.loadSettings(this.settings);
        this.flashCheckBox.setSelected(this.settings.isFlashEnabled());
        this.flashTimeField.setText(this.settings.getFlashTime() + "");
        this.showArrowsCheckBox.setSelected(this.settings.arrowsEnabled());
        this.rowPaddingCheckBox.setSelected(this.settings.isRowHeightEnabled());
        this.rowHeightField.setText("" + this.settings.getRowHeight());
        this.compactDepthCheckBox.setSelected(this.settings.isCompactDepthStyle());
        this.fitToWindowCheckBox.setSelected(this.settings.autoResize());
        this.hideExchangeCheckBox.setSelected(this.settings.hideExchange());
        this.hideMaturitiesCheckBox.setSelected(this.settings.hideMaturity());

        this.maximiseScreenCheckBox.setSelected(this.settings.isMinimalGUI());
        this.showDepthDividersCheckBox.setSelected(this.settings.displayContractSeperator());
        this.automaticSeparatorHeightField
                .setText("" + this.settings.getAutomaticSeparatorHeight());
        this.manualSeparatorHeightField.setText("" + this.settings.getManualSeparatorHeight());
        // The selection is compared first because JComboBox.setSelectedItem fires an ActionEvent
        // even when the item is already selected. The guard keeps an unchanged depth from reaching
        // DisplayOptionsListener.
        int dept = (int) this.depthLevelsCombo.getSelectedItem();
        if (dept != this.settings.getDepthLevels()) {
            this.depthLevelsCombo.setSelectedItem(this.settings.getDepthLevels());
        }
        // The viewer flags are read from the check boxes just set, so they mirror settings; for
        // example, hideExchange true ticks the box and passes true to setShowHideExchange.
        this.viewer.applyRowHeight();
        this.viewer.setShowHideExchange(this.hideExchangeCheckBox.isSelected());
        this.viewer.setHideMaturity(this.hideMaturitiesCheckBox.isSelected());
        this.viewer.setAutoResize(this.fitToWindowCheckBox.isSelected());
        this.viewer.setMinimalGui(this.maximiseScreenCheckBox.isSelected());

    }

    /**
     * These four setters only tick or untick a box. They leave settings and the viewer unchanged,
     * and setSelected fires no ActionEvent.
     */
    public final void setHideExchange(boolean hideExchange) {

        this.hideExchangeCheckBox.setSelected(hideExchange);
    }

    public final void setHideMaturities(boolean hideMaturity) {

        this.hideMaturitiesCheckBox.setSelected(hideMaturity);
    }

    public final void setFitToWindow(boolean autoResize) {

        this.fitToWindowCheckBox.setSelected(autoResize);
    }

    public final void setMinimalGui(boolean minimalGUI) {

        this.maximiseScreenCheckBox.setSelected(minimalGUI);
    }
}
