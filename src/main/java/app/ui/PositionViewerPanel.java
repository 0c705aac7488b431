/*
 * Settings editor for the position viewer. Each user change is written straight into the
 * PositionViewerSettings passed to the constructor. The constructor reads the current values from
 * settings to seed a decimal-places combo box and four colour sample panels, then registers this
 * panel as a listener on each. itemStateChanged and the two colour callbacks find the source
 * control by reference and call the matching setter. A TableSettingsPanel built from
 * PositionColumnFormat sits at the top, the general options in the centre and the colour samples
 * at the bottom.
 */
package app.ui;

import com.obvevex.ostp.clientserver.settings.positionviewer.PositionViewerSettings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class PositionViewerPanel extends JPanel implements ColourChangeListener, ItemListener {

	private static final long serialVersionUID = -820618879700506506L;

	/**
	 * Every change made in this panel is written into this object at once; no separate apply step
	 * exists here.
	 */
	final private PositionViewerSettings settings;
	private final TableSettingsPanel table;
	private final JComboBox decimalPlacesBox;
	private final ColourButtonPanel netQtyPositiveSample;
	private final ColourButtonPanel netQtyNegativeSample;
	private final ColourButtonPanel pnlPositiveSample;
	private final ColourButtonPanel pnlNegativeSample;

	public PositionViewerPanel(PositionViewerSettings settings) {
		this.settings = settings;

		table = new TableSettingsPanel(new PositionColumnFormat(),
									   new int[] {0},
									   new int[0],
									   false,
									   true,
									   false,
									   3);

		super.setLayout(new BorderLayout());

		JPanel generalPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		generalPanel.setBorder(BorderFactory.createTitledBorder("General"));
		generalPanel.add(new JLabel("Display decimal places "));
		// The choices are the strings "4" to "9", which itemStateChanged later parses as integers.
		decimalPlacesBox = new JComboBox(new Object[] { "4", "5", "6", "7", "8", "9"});
		// The stored count is turned into a string to match an entry. If the value is outside 4–9,
		// the uneditable box keeps its first item, "4", and settings stay unchanged.
		decimalPlacesBox.setSelectedItem(String.valueOf(settings.getDecimalPlaces()));
		// The listener is added after the initial selection, so seeding the box does not write
		// back to settings.
		decimalPlacesBox.addItemListener(this);
		generalPanel.add(decimalPlacesBox);

		// Four rows, one for each colour sample added below.
		JPanel colorPanel = new JPanel(new GridLayout(4, 1));
		colorPanel.setBorder(BorderFactory.createTitledBorder("Colors"));
		// Color(int) reads the stored value as RGB and forces full opacity, ignoring the top byte.
		netQtyPositiveSample = new ColourButtonPanel("NetQty Positive", "Example",
				new Color(settings.getNetQtyPositiveColourFG()), new Color(settings.getNetQtyPositiveColourBG()));
		netQtyNegativeSample = new ColourButtonPanel("NetQty Negative", "Example",
				new Color(settings.getNetQtyNegativeColourFG()), new Color(settings.getNetQtyNegativeColourBG()));
		pnlPositiveSample = new ColourButtonPanel("P+L Positive", "Example",
				new Color(settings.getPnlPositiveColourFG()), new Color(settings.getPnlPositiveColourBG()));
		pnlNegativeSample = new ColourButtonPanel("P+L Negative", "Example",
				new Color(settings.getPnlNegativeColourFG()), new Color(settings.getPnlNegativeColourBG()));
		netQtyPositiveSample.addColourListener(this);
		netQtyNegativeSample.addColourListener(this);
		pnlPositiveSample.addColourListener(this);
		pnlNegativeSample.addColourListener(this);
		colorPanel.add(netQtyPositiveSample);
		colorPanel.add(netQtyNegativeSample);
		colorPanel.add(pnlPositiveSample);
		colorPanel.add(pnlNegativeSample);

		super.add(table, BorderLayout.NORTH);
		super.add(generalPanel, BorderLayout.CENTER);
		super.add(colorPanel, BorderLayout.SOUTH);
	}

	public final TableSettingsPanel getTable() {
		return table;
	}

	@Override
	public final void itemStateChanged(final ItemEvent e) {

		// The event's state is not checked, so both the deselect and the select event of one
		// change write the box's current selection.
		if (e.getSource() == decimalPlacesBox) {
			settings.setDecimalPlaces(Integer.valueOf(decimalPlacesBox.getSelectedItem().toString()));
		}
	}

	@Override
	public final void backgroundChanged(final ColourChangeEvent rt) {
		// Compares the source panel by identity against the four samples; an event from any other
		// panel changes nothing.
		if (rt.getPanel() == netQtyPositiveSample) {
			// getRGB includes the alpha byte, so opaque pure red is stored as 0xFFFF0000, that is
			// -65536, which Color(int) reads back as the same red.
			settings.setNetQtyPositiveColourBG(rt.getColour().getRGB());
		} else if (rt.getPanel() == netQtyNegativeSample) {
			settings.setNetQtyNegativeColourBG(rt.getColour().getRGB());
		} else if (rt.getPanel() == pnlPositiveSample) {
			settings.setPnlPositiveColourBG(rt.getColour().getRGB());
		} else if (rt.getPanel() == pnlNegativeSample) {
			settings.setPnlNegativeColourBG(rt.getColour().getRGB());
		}
	}

	@Override
	public final void foregroundChanged(final ColourChangeEvent rt) {
		if (rt.getPanel() == netQtyPositiveSample) {
			settings.setNetQtyPositiveColourFG(rt.getColour().getRGB());
		} else if (rt.getPanel() == netQtyNegativeSample) {
			settings.setNetQtyNegativeColourFG(rt.getColour().getRGB());
		} else if (rt.getPanel() == pnlPositiveSample) {
			settings.setPnlPositiveColourFG(rt.getColour().getRGB());
		} else if (rt.getPanel() == pnlNegativeSample) {
			settings.setPnlNegativeColourFG(rt.getColour().getRGB());
		}
	}

	public final JComboBox getDecimalPlacesBox() {
		return decimalPlacesBox;
	}

	public final ColourButtonPanel getNetQtyPositiveSample() {
		return netQtyPositiveSample;
	}

	public final ColourButtonPanel getNetQtyNegativeSample() {
		return netQtyNegativeSample;
	}

	public final ColourButtonPanel getPnlPositiveSample() {
		return pnlPositiveSample;
	}

	public final ColourButtonPanel getPnlNegativeSample() {
		return pnlNegativeSample;
	}
}
