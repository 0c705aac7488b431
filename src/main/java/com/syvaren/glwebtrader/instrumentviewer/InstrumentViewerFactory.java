/*
 * Declares what an instrument viewer provider must offer. createPanel wires a panel to order
 * submission, workspace, storage, indicator, settings, dialog, instrument and bounds
 * collaborators. The remaining methods push settings, properties and a pair of clearing selectors
 * in, capture settings out, report active and modified state, and refresh.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.ClearingService;
import app.ui.DialogProvider;

import com.obvevex.ostp.clientserver.settings.Settings;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerSettings;
import com.obvevex.ostp.frontend.BoundsListener;
import com.obvevex.ostp.frontend.IndicatorSource;
import com.obvevex.ostp.frontend.InstrumentListener;
import com.obvevex.ostp.frontend.OrderSubmitter;
import com.obvevex.ostp.frontend.SettingsProvider;
import com.obvevex.ostp.frontend.WorkspaceProvider;

import java.util.Map;

import javax.swing.JPanel;

public interface InstrumentViewerFactory {
    JPanel createPanel(OrderSubmitter submitter, WorkspaceProvider workspaceProvider, ViewerStorage storage, IndicatorSource indicatorSource, SettingsProvider settingsProvider, DialogProvider dialogProvider, InstrumentListener instrumentListener, BoundsListener boundsListener);
    boolean isActive();
    void applyProperties(Map properties);
    boolean isModified();
    void setSelection(ClearingService selector, ClearingService selector2);
    void applySettings(InstrumentViewerSettings instrumentViewerSettings);

    /**
     * Returns the general Settings type, while applySettings accepts the narrower
     * InstrumentViewerSettings.
     */
    Settings captureViewerSettings();
    void refresh();
}
