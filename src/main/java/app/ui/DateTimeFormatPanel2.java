/*
 * Lets the user pick a date, time or date-time pattern from a fixed list and previews the current
 * moment in that pattern. A pick stores the pattern in the report settings workspace for the
 * format type, then asks the owning DateTimeFormatPanel to refresh its formats. The panel also
 * listens to that workspace. A preference change with a matching index reselects the pattern in
 * the combo. Because JComboBox.setSelectedItem notifies action listeners, this runs the same
 * store-and-refresh path again.
 */
package app.ui;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.frontend.viewers.Settings.PrefChangeEvent;
import com.obvevex.ostp.frontend.viewers.Settings.PrefChangeListener;
import com.obvevex.ostp.frontend.viewers.Settings.ReportSettings;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class DateTimeFormatPanel2 extends JPanel
implements PrefChangeListener, ActionListener {
	private static final long serialVersionUID = 6567167948666197068L;

	private static final Dimension LABEL_SIZE = new Dimension(60, 20);
	private static final Dimension COMBO_SIZE = new Dimension(170, 20);
	private static final Dimension PREVIEW_SIZE = new Dimension(200, 20);

	private final TimeFormatType formatType;
	private final JComboBox formatCombo;
	private final JLabel previewLabel;

	/**
	 * Workspace for this format type, looked up by the type's id; the panel writes selections to
	 * it and listens for its changes.
	 */
	private final ReportSettings settingsStore;

	/**
	 * Owning panel, told to refresh after every selection.
	 */
	private final DateTimeFormatPanel refresher;

	@SuppressWarnings("unchecked")
	public DateTimeFormatPanel2(TimeFormatType formatType, DateTimeFormatPanel refresher) {
		AppUtils.requireNonNull(formatType);
		this.formatType = formatType;
		this.refresher = refresher;

		// The workspace found for this id must be a ReportSettings, or the cast throws
		// ClassCastException.
		settingsStore = (ReportSettings)
				TraderApp.getViewerSettings().getWorkSpace(formatType.getId());
		settingsStore.addListener(this);

		final List<String> formats;
		// Each type takes its pattern list from user settings; a type other than these three is
		// rejected.
		switch (formatType) {
			case DATE:
				formats = UserSettings.getInstance().FORMAT_DATE;
				break;
			case TIME:
				formats = UserSettings.getInstance().FORMAT_TIME;
				break;
			case DATE_TIME:
				formats = UserSettings.getInstance().FORMAT_DATE_TIME;
				break;
			default:
				throw new IllegalArgumentException("Unknown type " + formatType);
		}
		formatCombo = new JComboBox(formats.toArray());
		// The listener is added after the combo is built from the array, so the initial selection
		// of the first pattern fires no event.
		formatCombo.addActionListener(this);
		formatCombo.setPreferredSize(COMBO_SIZE);

		previewLabel = new JLabel();
		previewLabel.setPreferredSize(PREVIEW_SIZE);

		// Fills the preview once, with the combo's initial selection, which is the first pattern
		// when the list is not empty.
		refreshPreview();

		final JLabel nameLabel = new JLabel(formatType.getName());
		nameLabel.setPreferredSize(LABEL_SIZE);
		final JLabel example = new JLabel(formatType.getRating());
		example.setPreferredSize(PREVIEW_SIZE);

		add(nameLabel, new GridBagConstraints(
				0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 0), 0, 0));
		add(formatCombo, new GridBagConstraints(
				0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(5, 5, 0, 0), 0, 0));
		add(previewLabel, new GridBagConstraints(
				0, 2, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(5, 5, 0, 0), 0, 0));
		add(example, new GridBagConstraints(
				0, 3, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(20, 5, 20, 5), 0, 0));
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// The pattern is stored and the parent refreshed; the preview label is updated only
		// through refreshPreview, not here.
		String format = getSelectedFormat();
		settingsStore.setFormat(formatType, format);
		refresher.refreshFormats();
	}

	private String getSelectedFormat() {
		return (String) formatCombo.getSelectedItem();
	}

	public final void refreshPreview() {
		// Formats the current time, so the preview shows the moment of the last refresh, not a
		// running clock.
		String preview = DateFormats2.format(getSelectedFormat(), new Date());
		previewLabel.setText(preview);
	}

	@Override
	public final void onPrefChanged(PrefChangeEvent event) {
		// Only events whose index equals this type's numeric type concern this panel; all others
		// are ignored.
		if (event.getIndex() == formatType.getType()) {
			Object newValue = event.getValue();
			formatCombo.setSelectedItem(newValue);
		}
	}

}
