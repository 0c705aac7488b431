/*
 * Pushes colour picks from the metals swatch onto the metal currently selected in the combo box.
 * The metal's code is the value of the selected CellStyle. The new RGB value is stored in the
 * settings, passed to the viewer, and set on that CellStyle so the combo entry shows it.
 */
package app.ui;

import com.syvaren.glwebtrader.tradeviewer.TradeViewerPanel;
import com.obvevex.ostp.clientserver.settings.tradeviewer.TradeViewerSettings;

import javax.swing.JComboBox;

/**
 * Listens for colour changes in the metals colour panel
 */
final class MetalColourListener implements ColourChangeListener {

	private final TradeViewerPanel viewer;
	private final TradeViewerSettings settings;
	private final JComboBox combo;
	public MetalColourListener(SettingsPanel panel, final TradeViewerPanel aViewer, final TradeViewerSettings aSettings, final JComboBox aCombo){
		viewer = aViewer;
		settings = aSettings;
		combo=aCombo;
	}

	@Override
	public final void backgroundChanged(final ColourChangeEvent anEvent) {
		// The casts rely on every combo item being a CellStyle with a String value, as
		// SettingsPanel fills it; an empty combo has no selection to cast.
		settings.setMetalBGColour(((String)((CellStyle)combo.getSelectedItem()).getValue())
				,anEvent.getColour().getRGB());
		// Background picks go to clearMetalColour and foreground picks go to setMetalColour; both
		// receive the code and the RGB int.
		viewer.clearMetalColour(((String)((CellStyle)combo.getSelectedItem()).getValue()),anEvent.getColour().getRGB());
		((CellStyle)combo.getSelectedItem()).setBackground(anEvent.getColour());
		// The combo and the viewer are both repainted so the list entry and the table show the new
		// colour.
		combo.repaint();
        viewer.repaint();
	}

	@Override
	public final void foregroundChanged(final ColourChangeEvent anEvent) {
		settings.setMetalFGColour(((String)((CellStyle)combo.getSelectedItem()).getValue())
				,anEvent.getColour().getRGB());
		viewer.setMetalColour(((String)((CellStyle)combo.getSelectedItem()).getValue())
			,anEvent.getColour().getRGB());
		((CellStyle)combo.getSelectedItem()).setForeground(anEvent.getColour());
		combo.repaint();
		viewer.repaint();
	}
}
