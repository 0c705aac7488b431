/*
 * Builds the editor for the order book table's look, in two titled sections: "Misc" for grid
 * lines, selected-line shadow, selection border and background, and "Table Header" for header and
 * filter colours. Each control starts from the value held in the shared OrderTreeViewerSettings.
 * Its listener writes changes back into that object and then updates or repaints the table. The
 * small listener classes in this package reach into the package-visible fields here, while the two
 * header colour buttons report to this panel itself, which tells them apart by reference.
 */
package app.ui;

import com.obvevex.ostp.clientserver.settings.orderbook.OrderTreeViewerSettings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JViewport;

public final class BlotterAppearancePanel extends JPanel implements
		ColourChangeListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Package-visible because the listener classes read and write it directly; every control on
	 * this panel writes its changes through to this object.
	 */
	final OrderTreeViewerSettings settings;

	/**
	 * Table that receives every change; its parent viewport also takes the background colour.
	 */
	final OrderBookTable blotter;

	private JCheckBox selectionBorderBox;

	/**
	 * Package-visible so SelectionBorderListener can enable or disable it whenever the checkbox
	 * changes.
	 */
	ColourButtonPanel selectionBorderButton;

	private ColourButtonPanel backgroundButton;

	private ColourButtonPanel headerButton;

	private ColourButtonPanel headerFilterButton;

	public BlotterAppearancePanel(final OrderBookTable blotter,
			final OrderTreeViewerSettings s) {
		this.blotter = blotter;
		this.settings = s;

		setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));

		JPanel main = new JPanel(new BorderLayout());

		JPanel miscPanel = new JPanel(new GridBagLayout());
		miscPanel.setBorder(BorderFactory.createTitledBorder("Misc"));

		JPanel gridPanel = new JPanel();
		gridPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		JCheckBox gridLinesBox = new JCheckBox("Show grid lines");
		gridLinesBox.setToolTipText("Show/hide table grid lines");
		// The listener is registered before setSelected, so a stored true value fires it once and
		// pushes the setting onto the table, while a stored false leaves the box unchanged and
		// fires nothing.
		gridLinesBox.addItemListener(new GridLinesListener(this, gridLinesBox));
		gridLinesBox.setSelected(settings.isBlotterGridLinesEnabled());
		gridPanel.add(gridLinesBox);

		JCheckBox shadowSelectedCheckBox = new JCheckBox("Shadow selected line");
		shadowSelectedCheckBox.setToolTipText("Shadow selected line");
		shadowSelectedCheckBox.addItemListener(new ShadowSelectedListener(
				this, shadowSelectedCheckBox));
		shadowSelectedCheckBox.setSelected(settings
				.isShadowSelectedEnabled());
		gridPanel.add(shadowSelectedCheckBox);

		miscPanel.add(gridPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,
						0, 0, 0), 0, 0));

		selectionBorderBox = new JCheckBox();
		selectionBorderBox.setSelected(settings
				.isBlotterSelectionBorderEnabled());
		// Registered after the box has already been set, so it does not run during construction;
		// the explicit setEnabled below covers that first state.
		selectionBorderBox
				.addChangeListener(new SelectionBorderListener(this));

		selectionBorderButton = new ColourButtonPanel("Selection Border",
				"Sample", settings.getBlotterSelectionBorderInnerColour(),
				settings.getBlotterSelectionBorderColour());
		selectionBorderButton
				.addColourListener(new SelectionBorderColorListener(this));

		selectionBorderBox.setSelected(settings
				.isBlotterSelectionBorderEnabled());
		// The colour button is usable only while the border is switched on, matching what
		// SelectionBorderListener does on later changes.
		selectionBorderButton.setEnabled(selectionBorderBox.isSelected());

		// Passes null where the other colour buttons pass a foreground colour;
		// BlotterBackgroundListener ignores foreground events.
		backgroundButton = new ColourButtonPanel("Blotter Background", "Sample",
				null, settings.getBlotterBackgroundColour());
		backgroundButton.addColourListener(new BlotterBackgroundListener(this));

		JPanel panel = new JPanel(new GridBagLayout());
		panel.add(selectionBorderBox, new GridBagConstraints(0, 0, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 0, 0, 0), 0, 0));
		panel.add(selectionBorderButton, new GridBagConstraints(1, 0, 1, 1,
				1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 0, 0, 0), 0, 0));
		// Placed in column 1 under the border colour button so the two colour buttons line up,
		// leaving column 0 of that row empty.
		panel.add(backgroundButton, new GridBagConstraints(1, 1, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 0, 0, 0), 0, 0));

		miscPanel.add(panel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,
						0, 0, 0), 0, 0));

		main.add(miscPanel, BorderLayout.NORTH);

		JPanel headerPanel = new JPanel(new GridBagLayout());
		headerPanel.setBorder(BorderFactory.createTitledBorder("Table Header"));

		headerButton = new ColourButtonPanel("Header Color", "Sample", s
				.getHeaderForegroundColor(), s.getHeaderBackgroundColor());
		headerButton.addColourListener(this);

		headerFilterButton = new ColourButtonPanel("Header Filter Color",
				"Sample", s.getFilterForegroundColor(), s
						.getFilterBackgroundColor());
		headerFilterButton.addColourListener(this);

		headerPanel.add(headerButton, new GridBagConstraints(0, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 21, 0, 0), 0, 0));

		headerPanel.add(headerFilterButton, new GridBagConstraints(0, 1, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 21, 0, 0), 0, 0));

		main.add(headerPanel, BorderLayout.SOUTH);

		add(main);
	}

	/**
	 * Matches the event's panel by reference; an event from any other button changes no setting
	 * but still repaints the table.
	 */
	@Override
	public final void foregroundChanged(ColourChangeEvent e) {
		ColourButtonPanel panel = e.getPanel();
		if (panel == headerButton) {
			settings.setHeaderForegroundColor(e.getColour());
			blotter.updateHeaderColors();
		} else if (panel == headerFilterButton) {
			settings.setFilterForegroundColor(e.getColour());
			blotter.updateHeaderColors();
		}
		blotter.repaint();
	}

	@Override
	public final void backgroundChanged(ColourChangeEvent e) {
		ColourButtonPanel panel = e.getPanel();
		if (panel == headerButton) {
			settings.setHeaderBackgroundColor(e.getColour());
			blotter.updateHeaderColors();
		} else if (panel == headerFilterButton) {
			settings.setFilterBackgroundColor(e.getColour());
			blotter.updateHeaderColors();
		}
		blotter.repaint();
	}

	/**
	 * Colours the JViewport that holds the table, which shows in any part of the view the table
	 * does not cover. If the table is not inside a viewport, nothing changes on screen and the
	 * colour is kept only in the settings.
	 */
	public final void applyViewportBackground(Color colour) {
		Container c = blotter.getParent();
		if (c instanceof JViewport) {
			JViewport port = (JViewport) c;
			port.setBackground(colour);
			port.repaint();
		}
	}
}
