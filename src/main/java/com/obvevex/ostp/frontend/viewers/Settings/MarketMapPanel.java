/*
 * Swing panel for the market map: a pilot checkbox, address and port fields and a start button,
 * bound to the MarketMapSettings fetched from the viewer settings under "MMAP_ID_". Action events
 * from the checkbox and fields go to the settings' actionPerformed, which stores values without
 * notifying. Leaving a field runs the setters through FieldFocusListener. Values coming back from
 * the settings arrive in onPrefChanged and are written into the controls by event index.
 */
package com.obvevex.ostp.frontend.viewers.Settings;

import app.ui.TraderApp;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public final class MarketMapPanel extends JPanel implements PrefChangeListener
{

	private static final long serialVersionUID = 1L;
	final MarketMapSettings settings;
	private JCheckBox pilotCheckBox;
	JTextField addressField;
	JTextField portField;
	private final JButton startButton = new JButton("Start Market Map");

	public MarketMapPanel()
	{
		// The cast throws ClassCastException if the object returned for "MMAP_ID_" is not a
		// MarketMapSettings.
		settings = (MarketMapSettings)TraderApp.getViewerSettings().getWorkSpace("MMAP_ID_");
		new FieldFocusListener(this);
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		final JPanel vector = new JPanel(new BorderLayout(5, 5));
		final TitledBorder title = BorderFactory.createTitledBorder("Market Map Settings");
		vector.setBorder(title);
		final GridBagLayout gbl = new GridBagLayout();
		// One constraints object is reused for every cell; setConstraints stores a copy, so
		// changing gridx and gridy afterwards does not move cells already placed.
		final GridBagConstraints c = new GridBagConstraints();
		final JPanel mainPanel = new JPanel(gbl);
		c.insets = new Insets(12, 0, 0, 5);
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		c.gridx = 0;
		c.gridy = 0;
		pilotCheckBox = new JCheckBox("Market Map Pilot");
		pilotCheckBox.setSelected(false);
		pilotCheckBox.setName("MMAP_PILOT_CHECKBOX");
		pilotCheckBox.setToolTipText("Enable Pilot Market Map");
		pilotCheckBox.setActionCommand("ENABLE_MMAP");
		pilotCheckBox.addActionListener(settings);
		gbl.setConstraints(pilotCheckBox, c);
		mainPanel.add(pilotCheckBox);
		c.gridx = 0;
		c.gridy = 1;
		final JLabel addressFieldLabel = new JLabel("Market Map Address");
		gbl.setConstraints(addressFieldLabel, c);
		mainPanel.add(addressFieldLabel);
		c.gridx = 1;
		addressField = new AddressField(this, 30);
		addressField.setEditable(true);
		addressField.setToolTipText("Market Map Address");
		addressField.setActionCommand("MMAP_ADRESS");
		addressField.addActionListener(settings);
		addressField.addFocusListener(new FieldFocusListener(this));
		gbl.setConstraints(addressField, c);
		mainPanel.add(addressField);
		c.gridx = 0;
		c.gridy = 2;
		final JLabel portFieldLabel = new JLabel("Market Map Port");
		gbl.setConstraints(portFieldLabel, c);
		mainPanel.add(portFieldLabel);
		c.gridx = 1;
		portField = new PortField(this, 30);
		portField.setEditable(true);
		portField.setToolTipText("Market Map Port");
		portField.setActionCommand("MMAP_PORT");
		portField.addActionListener(settings);
		portField.addFocusListener(new FieldFocusListener(this));
		gbl.setConstraints(portField, c);
		mainPanel.add(portField);
		final JPanel buttonPanel = new JPanel(new FlowLayout());
		startButton.setName("Start MMAP");
		buttonPanel.add(startButton);
		// This BorderLayout replaces the BoxLayout set earlier, so the titled panel added below
		// without a constraint takes the centre and fills the panel.
		this.setLayout(new BorderLayout());
		startButton.addActionListener(new StartMarketMapListener(this));
		vector.add(mainPanel, BorderLayout.NORTH);
		vector.add(buttonPanel, BorderLayout.SOUTH);
		this.add(vector);
		// Registering replays stored values through onPrefChanged, so it waits until the fields
		// exist.
		settings.addListener(this);
	}
	

	@Override
	public final void onPrefChanged(PrefChangeEvent event)
	{
		// Indexes 16, 17 and 18 are the ones MarketMapSettings sends for the enabled flag, address
		// and port; any other index is ignored.
		switch (event.getIndex())
		{
		case 16:
			// Only the exact string "1" selects the box, while MarketMapSettings.isEnabled accepts
			// any value starting with "1".
			pilotCheckBox.setSelected("1".equals(event.getValue()));
			break;
		case 17:
			addressField.setText((String)event.getValue());
			break;
		case 18:
			portField.setText((String)event.getValue());
			break;
		}
	}
}
