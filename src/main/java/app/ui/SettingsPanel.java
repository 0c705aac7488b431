/*
 * Builds the Trade Viewer settings panel: a menu-bar checkbox, a metal colour chooser, a font
 * chooser, export settings and an Apply button, with two caller-supplied table settings panels
 * along the bottom. The checkboxes, the metal combo and the swatch are wired to small listeners
 * that read this panel's package-visible fields and write straight into the viewer's live
 * settings, so their effect is immediate. Browse and Clear only change the directory field. The
 * Apply button pushes the typed file name and directory into the live settings and then copies
 * values into this panel's own settings object.
 */
package app.ui;

import com.syvaren.glwebtrader.tradeviewer.TradeViewerPanel;
import com.obvevex.ostp.clientserver.settings.tradeviewer.TradeViewerSettings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel to manage TradeViewer settings
 */
public final class SettingsPanel extends JPanel {

	private static final long serialVersionUID = 1667707498266594176L;

	private FontChooser fontSelector;
	/** Trade Viewer Component */
	final TradeViewerPanel viewer;
	/** Copy of the Trade Viewer settings set*/
	final TradeViewerSettings settings;
	/** Automatic Export */
	final JCheckBox autoExportBox;
	/** Menu bar display */
	final JCheckBox menuBarBox;
	/** Apply button */
	private final JButton applyButton;
	/** Export file name */
	final JTextField fileNameField;
	/** Export directory */
	final JTextField directoryField;
	/** List of Metal Colours to manage */
	final JComboBox metalCombo;
	/** Listener for metal colour change events */
	final MetalColourListener metalListener;

	public SettingsPanel(final TradeViewerPanel aPanel, final TableSettingsPanel left, final TableSettingsPanel right) {

		viewer = aPanel;
		// live settings of the viewer; the listeners below change these directly
		final TradeViewerSettings viewerSettings = viewer.getTradeViewerSettings();
		final Font font = viewerSettings.getFont();
		// The chooser starts on the viewer's current font when one is set, otherwise on its own
		// default.
		fontSelector = font != null ? new FontChooser(font) : new FontChooser();
		// This is a separate object constructed from the live settings; among the shown listeners
		// only ApplyListener3 writes to it.
		settings = new TradeViewerSettings(viewer.getTradeViewerSettings());
		// Shared sizes, all 20 pixels high: d is used for the text fields, small for the labels
		// and the Clear button, and medium for the Browse button.
		final Dimension d = new Dimension(100,20);
		final Dimension small = new Dimension(50, 20);
		final Dimension medium = new Dimension(75, 20);

		final JPanel exportPanel = new JPanel(new GridBagLayout());
		exportPanel.setBorder(BorderFactory.createTitledBorder("Export Settings"));

		autoExportBox = new JCheckBox("Automatic Export");
		autoExportBox.setSelected(viewerSettings.isAutoExport());
		// The listener is added after setSelected, so loading the stored value does not trigger
		// it.
		autoExportBox.addItemListener(new AutoExportListener(this,viewerSettings));

		final JLabel fileNameLabel = new JLabel("File name:");
		fileNameLabel.setPreferredSize(small);
		fileNameLabel.setMinimumSize(small);
		fileNameField = new JTextField(viewerSettings.getExportFile());

		fileNameField.setMinimumSize(d);
		fileNameField.setPreferredSize(d);

		final JLabel directoryLabel = new JLabel("Directory:");
		directoryLabel.setPreferredSize(small);
		directoryLabel.setMinimumSize(small);
		directoryField = new JTextField(viewerSettings.getExportDir());

		directoryField.setMinimumSize(d);
		directoryField.setPreferredSize(d);
		final JButton browseButton = new JButton("Browse...");
		browseButton.addActionListener(new BrowseListener(this));

		browseButton.setPreferredSize(medium);
		browseButton.setMinimumSize(medium);
		browseButton.setMargin(new Insets(0,0,0,0));
		final JButton clearButton = new JButton("Clear");
		clearButton.addActionListener(new ClearListener(this));

		clearButton.setPreferredSize(small);
		clearButton.setMinimumSize(small);
		clearButton.setMargin(new Insets(0,0,0,0));
		// Export grid: row 0 holds the auto-export box across two columns. Row 1 holds the file
		// label and a field spanning columns 1 to 3. Row 2 holds the directory label, field,
		// Browse and Clear. Only the two fields have horizontal weight, so they stretch, and
		// Clear's vertical weight of 1 takes the spare height.
		exportPanel.add( autoExportBox,	new GridBagConstraints(0, 0, 2, 1, 0,0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5,5,0,0), 0, 0));
		exportPanel.add( fileNameLabel,	new GridBagConstraints(0, 1, 1, 1, 0,0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,5,0,0), 0, 0));
		exportPanel.add( fileNameField,	new GridBagConstraints(1, 1, 3, 1,1,0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5,5,0,0), 0, 0));
		exportPanel.add( directoryLabel,new GridBagConstraints(0, 2, 1, 1, 0,0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,5,0,0), 0, 0));
		exportPanel.add( directoryField,new GridBagConstraints(1, 2, 1, 1,1,0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5,5,0,0), 0, 0));
		exportPanel.add( browseButton,	new GridBagConstraints(2, 2, 1, 1, 0,0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,5,0,0), 0, 0));
		exportPanel.add( clearButton,  	new GridBagConstraints(3, 2, 1, 1, 0,1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,5,0,5), 0, 0));

		//////////////// APPLY BUTTON ////////////////////

		applyButton = new JButton("Apply");
		applyButton.addActionListener(new ApplyListener3(this));

		//////////////// MENU BAR PANEL ////////////////////

		final JPanel menuBarPanel = new JPanel();
		menuBarBox = new JCheckBox("Display Menu Bar");
		menuBarPanel.add(menuBarBox);
		menuBarBox.addItemListener(new MenuBarListener(this,viewerSettings,viewer));
		// Unlike the auto-export box, this listener is registered before the box is set. A stored
		// true therefore fires MenuBarListener, which writes the same value back and makes the
		// viewer's menu bar visible.
		menuBarBox.setSelected(viewerSettings.isDisplayMenuBar());

		//////////////// METALS PANEL ///////////////////

		final JPanel metalsPanel = new JPanel(new FlowLayout());
		metalsPanel.setBorder(BorderFactory.createTitledBorder("Metals Colour Settings"));

		final ColourButtonPanel swatch;
		metalCombo = new JComboBox();
		// Each metal code becomes one CellStyle coloured from its stored RGB ints. The first item
		// added becomes the combo's selection, which the swatch setup below reads.
		for(final String code : viewerSettings.getMetalCodeList()) {
			final CellStyle style = new CellStyle();
			style.setValue(code);
			style.setForeground(new Color(viewerSettings.getMetalFGColour(code)));
			style.setBackground(new Color(viewerSettings.getMetalBGColour(code)));
			metalCombo.addItem(style);
		}
		metalCombo.setRenderer(new RowCellRenderer());

		// With no metal codes there is no selection to read, so the swatch starts as black on
		// white.
		if( metalCombo.getItemCount() != 0) {
			swatch = new ColourButtonPanel(
					"Colour",
					"Metal",
					new Color( viewerSettings.getMetalFGColour((String)((CellStyle)metalCombo.getSelectedItem()).getValue())),
					new Color( viewerSettings.getMetalBGColour((String)((CellStyle)metalCombo.getSelectedItem()).getValue())),
					new Dimension(40,40));
		} else {
			swatch = new ColourButtonPanel("Colour", "Metal", Color.BLACK, Color.WHITE ,new Dimension(40,40));
		}

		// The selection listener is registered before metalListener is assigned, which is why
		// MetalSelectionListener checks it for null. The swatch receives its colour listener only
		// after being built with the initial colours.
		metalCombo.addItemListener(new MetalSelectionListener(this,swatch, viewerSettings));
		// metalListener is given the same combo and live settings as the selection listener, so
		// both act on the metal selected in the combo.
		metalListener = new MetalColourListener(this,viewer,viewerSettings,metalCombo);
		swatch.addColourListener(metalListener);

		metalsPanel.add(metalCombo);
		metalsPanel.add(swatch);
		///////////////// ASSEMBLE PANELS //////////////

		this.setLayout(new GridBagLayout());
		// Rows from top to bottom: menu bar, metals, font chooser (the only one stretching both
		// ways), export settings, Apply in column 1, then the two table settings panels side by
		// side.
		this.add(menuBarPanel,   new GridBagConstraints(0, 0, 3, 1, 1,0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0,0));
		this.add(metalsPanel,    new GridBagConstraints(0, 1, 3, 1, 1,0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0,0));
		this.add(fontSelector,     new GridBagConstraints(0, 2, 3, 1, 1,1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0,0));
		this.add(exportPanel,    new GridBagConstraints(0, 3, 3, 1, 1,0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0,0));
		this.add(applyButton,    new GridBagConstraints(1, 4, 1, 1, 1,1, GridBagConstraints.NORTHWEST, GridBagConstraints.RELATIVE, new Insets(0,0,0,0), 0,0));
		this.add(left,	new GridBagConstraints(0, 5, 1, 1, 1,0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0,0));
		this.add(right,	new GridBagConstraints(1, 5, 1, 1, 1,0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0,0));
		setSize(600,400);
	}

	/**
     * Sets the value of the menu bar check selection
     * @param aVal the new selection state
     */
    public final void setMenuBarSelected( final boolean aVal){
    	// setSelected fires MenuBarListener only when the state actually changes; in that case the
    	// live settings and the viewer's menu bar are updated too.
    	menuBarBox.setSelected(aVal);
    }

    /**
     * Returns the settings font selector
     * @return FontChooser
     */
    public final FontChooser getFontSelector(){
    	// Nothing in this class reads the chosen font back from this chooser.
    	return fontSelector;
    }
}
