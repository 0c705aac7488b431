/*
 * Serializable per-row settings for the instrument viewer: the row's tsi, its colour settings and
 * an optional depth-level count.
 */
package com.obvevex.ostp.clientserver.settings.instrumentviewer;

import java.io.Serializable;

public class InstrumentViewerRowSettings implements Serializable {
    private static final long serialVersionUID = 8002263104123703779L;
    private String tsi;
    private InstrumentViewerColourSettings colourSettings;
    private boolean useDepthLevels;
    /**
     * This initialiser gives 5 levels to rows built with the no-arg or two-argument constructor.
     * Only the four-argument constructor overrides it, and depth use stays false otherwise.
     */
    private int depthLevels = 5;

    public InstrumentViewerRowSettings() {
        // default constructor empty on purpose
    }

    public InstrumentViewerRowSettings(String tsi, InstrumentViewerColourSettings colourSettings) {
        this.tsi = tsi;
        this.colourSettings = colourSettings;
    }

    public InstrumentViewerRowSettings(String tsi, InstrumentViewerColourSettings colourSettings, int depthLevels, boolean useDepthLevels) {
        this.tsi = tsi;
        this.colourSettings = colourSettings;
        this.depthLevels = depthLevels;
        this.useDepthLevels = useDepthLevels;
    }

    public void setColourSettings(InstrumentViewerColourSettings colourSettings) {
        this.colourSettings = colourSettings;
    }

    public InstrumentViewerColourSettings getColourSettings() {
        return colourSettings;
    }

    public String getTsi() {
        return tsi;
    }

    public int getDepthLevels() {
        return this.depthLevels;
    }

    public boolean useDepthLevels() {
        return this.useDepthLevels;
    }
}
