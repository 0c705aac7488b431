/*
 * Routes clicks from the indicators settings panel's check boxes and depth-levels combo box to the
 * matching change. Each handler reads the component's current state and either stores it in the
 * panel's settings object or passes it straight to the panel's viewer. Some handlers then ask the
 * viewer to refresh its tabs. The listener holds nothing but the panel, whose components, settings
 * and viewer it reads directly, so one instance serves every control.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DisplayOptionsListener implements ActionListener
{
	private IndicatorsSettingsPanel settingsPanel;

	DisplayOptionsListener(IndicatorsSettingsPanel settingsPanel)
	{
		this.settingsPanel = settingsPanel;
	}

	@Override
	public final void actionPerformed(ActionEvent evt)
	{
		// Components are matched by identity against the event source. The first match handles the
		// event and returns, and a source that matches none is ignored.
		if ((evt.getSource() == this.settingsPanel.flashCheckBox))
		{
			this.settingsPanel.settings.setFlashEnabled(this.settingsPanel.flashCheckBox.isSelected());
			return;
		}
		if ((evt.getSource() == this.settingsPanel.showArrowsCheckBox))
		{
			this.settingsPanel.settings.setArrowsEnabled(this.settingsPanel.showArrowsCheckBox.isSelected());
			// The arrow flag is stored first, and only then is the selected tab revalidated, so
			// the tab draws with the new setting.
			settingsPanel.viewer.revalidateSelectedTab();
			return;
		}
		if ((evt.getSource() == this.settingsPanel.rowPaddingCheckBox))
		{
			this.settingsPanel.settings.setRowHeightEnabled(this.settingsPanel.rowPaddingCheckBox.isSelected());
			settingsPanel.viewer.applyRowHeight();
			return;
		}
		if ((evt.getSource() == this.settingsPanel.compactDepthCheckBox))
		{
			this.settingsPanel.settings.setCompactDepthStyle(this.settingsPanel.compactDepthCheckBox.isSelected());
			return;
		}
		if ((evt.getSource() == this.settingsPanel.hideExchangeCheckBox))
		{
			// Exchange and maturity hiding skip the settings object and go straight to the viewer.
			settingsPanel.viewer.setShowHideExchange(this.settingsPanel.hideExchangeCheckBox.isSelected());
			return;
		}
		if ((evt.getSource() == this.settingsPanel.hideMaturitiesCheckBox))
		{
			settingsPanel.viewer.setHideMaturity(this.settingsPanel.hideMaturitiesCheckBox.isSelected());
			return;
		}
		else if ((evt.getSource() == this.settingsPanel.fitToWindowCheckBox))
		{
			settingsPanel.viewer.setAutoResize(this.settingsPanel.fitToWindowCheckBox.isSelected());
			return;
		}
		else if ((evt.getSource() == this.settingsPanel.maximiseScreenCheckBox))
		{
			settingsPanel.viewer.setMinimalGui(this.settingsPanel.maximiseScreenCheckBox.isSelected());
			return;
		}
		else if ((evt.getSource() == this.settingsPanel.showDepthDividersCheckBox))
		{
			this.settingsPanel.settings.setDisplayContractSeperator(this.settingsPanel.showDepthDividersCheckBox.isSelected());
			// Dividers affect every tab, so all tabs are stopped and then only the selected one is
			// revalidated with the new setting.
			settingsPanel.viewer.stopAllTabs();
			settingsPanel.viewer.revalidateSelectedTab();
			return;
		}
		else if ((evt.getSource() == this.settingsPanel.depthLevelsCombo))
		{
			// The cast assumes the combo holds Integer items; any other item type throws
			// ClassCastException here. Tabs are stopped, but none is revalidated afterwards.
			this.settingsPanel.settings.setDepthLevels(((Integer) this.settingsPanel.depthLevelsCombo.getSelectedItem()).intValue());
			settingsPanel.viewer.stopAllTabs();
			return;
		}
		else if ((evt.getSource() == this.settingsPanel.customSeparatorHeightCheckBox))
		{
			this.settingsPanel.settings.setCustomSeparatorHeight(this.settingsPanel.customSeparatorHeightCheckBox.isSelected());
			// After the separator height flag is stored, startAllTabs restarts every tab rather
			// than only the selected one.
			settingsPanel.viewer.startAllTabs();
			return;
		}
		else if ((evt.getSource() == this.settingsPanel.customSeparatorColorCheckBox))
		{
			this.settingsPanel.settings.setCustomSeparatorColor(this.settingsPanel.customSeparatorColorCheckBox.isSelected());
			settingsPanel.viewer.revalidateSelectedTab();
			return;
		}
	}
}
