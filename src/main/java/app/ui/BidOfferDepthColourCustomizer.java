/*
 * Links a custom-colours check box and two colour panels, bid and offer, to four colour properties
 * and a visibility flag of the viewer settings. Colour and check-box events write one property and
 * then notify listeners, but only while updatesEnabled is set. applyToSettings writes all five
 * values at once, and loadSettings reads them back into the panels. Each write casts the stored
 * settings to InstrumentViewerSettings2.
 */
package app.ui;

import java.awt.event.ItemEvent;

import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerColourSettings2;

/**
 * Colour customisation component for bid / offer depth.
 */
public final class BidOfferDepthColourCustomizer extends ColourCustomizePanel {

	private static final long serialVersionUID = 1L;

	/**
	 * One settings object serves both as the source loaded into the panels and as the object
	 * handed to the superclass.
	 */
	public BidOfferDepthColourCustomizer(final InstrumentViewerSettings2 settings) {
		this(settings, settings, "Bid/Offer Depth Colours", "Use Custom Bid/Offer Depth Colours", "Text",
				"Text", "Foreground", "Background", true);
	}

	private BidOfferDepthColourCustomizer(final InstrumentViewerColourSettings2 settings,
			final InstrumentViewerColourSettings2 settings2, final String heading, final String checkBoxText, final String bidForegroundText, final String bidBackgroundText, final String offerForegroundText,
			final String offerBackgroundText, final boolean enabled) {
		super(heading, settings2, bidForegroundText, bidBackgroundText, offerForegroundText, offerBackgroundText);
		this.updatesEnabled = true;
		this.loadSettings(settings);
		this.updatesEnabled = true;
		this.customCheckBox.setText(checkBoxText);
	}

	@Override
	public final void foregroundChanged(final ColourChangeEvent event) {
		if (this.updatesEnabled) {
			final InstrumentViewerSettings2 viewerSettings = (InstrumentViewerSettings2)this.settings;
			// An event from any other panel changes no colour but still notifies listeners.
			if (event.getPanel() == this.bidPanel) {
				viewerSettings.setVolumeColor(event.getColour());
			}
			else if (event.getPanel() == this.offerPanel) {
				viewerSettings.setHighColor(event.getColour());
			}
			this.notifyListeners();
		}
	}

	@Override
	public final void backgroundChanged(final ColourChangeEvent event) {
		if (this.updatesEnabled) {
			final InstrumentViewerSettings2 viewerSettings = (InstrumentViewerSettings2)this.settings;
			if (event.getPanel() == this.bidPanel) {
				viewerSettings.setLowColor(event.getColour());
			}
			else if (event.getPanel() == this.offerPanel) {
				viewerSettings.setCloseColor(event.getColour());
			}
			this.notifyListeners();
		}
	}

	@Override
	public final void itemStateChanged(final ItemEvent e) {
		// The panels follow the check box before the updatesEnabled test, so they stay in step
		// even when settings are not written.
		this.bidPanel.setEnabled(this.customCheckBox.isSelected());
		this.offerPanel.setEnabled(this.customCheckBox.isSelected());
		if (this.updatesEnabled) {
			final InstrumentViewerSettings2 viewerSettings = (InstrumentViewerSettings2)this.settings;
			viewerSettings.setVisible(this.customCheckBox.isSelected());
			this.notifyListeners();
		}
	}

	@Override
	public final void applyToSettings() {
		final InstrumentViewerSettings2 viewerSettings = (InstrumentViewerSettings2)this.settings;
		viewerSettings.setVisible(this.customCheckBox.isSelected());
		// Bid and offer foregrounds map to the volume and high colours, and their backgrounds to
		// low and close, the same mapping the change handlers use.
		viewerSettings.setVolumeColor(this.bidPanel.currentForeground());
		viewerSettings.setHighColor(this.offerPanel.currentForeground());
		viewerSettings.setLowColor(this.bidPanel.currentBackground());
		viewerSettings.setCloseColor(this.offerPanel.currentBackground());
	}

	@Override
	public final void loadSettings(final InstrumentViewerColourSettings2 base) {
	// Any other settings type is ignored, leaving the panels as they are.
	if (base instanceof InstrumentViewerSettings2) {
			final InstrumentViewerSettings2 viewerSettings = (InstrumentViewerSettings2)base;
			this.loadColours(viewerSettings.isVisible(), viewerSettings.getVolumeColor(), viewerSettings.getLowColor(), viewerSettings.getHighColor(), viewerSettings.getCloseColor());
		}
	}
}
