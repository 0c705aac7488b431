/*
 * Provides the import settings page: the inherited column settings, a font chooser at the bottom,
 * and a row holding the spreadsheet location field with a Browse button. It listens to
 * FileImportSettings and copies the change at index 0 into the path field. Focus and button events
 * go to helper listeners, and savePath hands file selection to the settings model, which fills the
 * field.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.obvevex.ostp.frontend.SettingsPanel;
import com.obvevex.ostp.frontend.viewers.Settings.PrefChangeEvent;
import com.obvevex.ostp.frontend.viewers.Settings.PrefChangeListener;

public final class ImportSettingsPanel extends SettingsPanel implements PrefChangeListener, ActionListener
{	
	private static final long serialVersionUID = 1L;
	/**
	 * The same chooser is returned by applyToModel and installed on the import table by the
	 * viewer.
	 */
	private final FontChooser prefsListener = new FontChooser();
	private final JLabel locationLabel;
	/**
	 * Package-visible so the static savePath can hand the field to the settings model.
	 */
	final JTextField pathField;
	private final JPanel buttonPanel2;
	private final JButton browseButton;

	@Override
	public void actionPerformed(ActionEvent e)
	{
	}

	public ImportSettingsPanel(String[] fields, FileImportSettings prefs, boolean contract)
	{
		super(fields, prefs, false);
		add(prefsListener, BorderLayout.SOUTH);
		locationLabel = new JLabel("Spreadsheet Location");
		pathField = new JTextField();
		pathField.setPreferredSize(new Dimension(200, 20));
		browseButton = new JButton("Browse...");
		
		// The field and button each get their own helper listener; this panel's actionPerformed
		// does nothing.
		pathField.addFocusListener(new SettingFocusListener(this));
		browseButton.addActionListener(new SettingActionListener(this));
		
		/* align buttons and labels */
		buttonPanel2 = new JPanel(new FlowLayout());
		buttonPanel2.add(locationLabel);
		buttonPanel2.add(pathField);
		buttonPanel2.add(browseButton);
		add(buttonPanel2);

		
		// The font chooser takes the stored font entries; this panel hears the import location.
		prefs.setFontSink(prefsListener);
		prefs.addListener(this);
	}

	@Override
	public final void onPrefChanged(final PrefChangeEvent event)   {
		// Only index 0 updates the field; other indexes are ignored here.
		if(event.getIndex() == 0)
			pathField.setText(event.getValue().toString());
	}

	@Override
	public final void applyRows(Object[][] data)
	{
	}
	
	/**
	 * Returns the font chooser, not a model; the viewer uses it to install fonts on its table.
	 */
	public final FontChooser applyToModel()
	{
		return prefsListener;
	}

	/* lets the user choose the import file; the chosen path goes into the field and the settings */
	static void savePath(ImportSettingsPanel panel)
	{
		((FileImportSettings) panel.settingsModel).chooseFile(panel, panel.pathField);
	}

}
