/*
 * Window settings shared by the instrument viewer, tagged with the module name at construction and
 * tracking whether the size is still the default.
 */
package com.obvevex.ostp.clientserver.settings.instrumentviewer;

import com.obvevex.ostp.clientserver.settings.WindowSettings;

public class InstrumentViewerCommonSettings extends WindowSettings {
    private static final long serialVersionUID = 1L;
    private boolean isDefaultSize;
    private static final String MODULE_NAME = "Instrument Viewer";

    public InstrumentViewerCommonSettings() {
        setModuleName(getMyModuleName());
    }

    protected String getMyModuleName() {
        return MODULE_NAME;
    }

    public boolean isDefaultSize() {
        return isDefaultSize;
    }

    public void setDefaultSize(boolean isDefaultSize) {
        this.isDefaultSize = isDefaultSize;
    }

    /**
     * Any explicit height or width change clears the default-size flag. setDefaultSize(true) must
     * therefore come after sizing, as InstrumentViewerSettings.getDefaultSettings does.
     */
    @Override
    public void setHeight(int height) {
        isDefaultSize = false;
        super.setHeight(height);
    }

    @Override
    public void setWidth(int width) {
        isDefaultSize = false;
        super.setWidth(width);
    }
}
