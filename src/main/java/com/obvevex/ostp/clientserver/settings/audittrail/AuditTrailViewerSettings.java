/*
 * Window settings for the audit trail viewer; the constructor sets the module name through
 * getMyModuleName, which a subclass can override to supply its own.
 */
package com.obvevex.ostp.clientserver.settings.audittrail;

import com.obvevex.ostp.clientserver.settings.WindowSettings;

public class AuditTrailViewerSettings extends WindowSettings {
    private static final String MODULE_NAME = "Audit Trail Viewer";

    public AuditTrailViewerSettings() {
        this.setModuleName(getMyModuleName());
    }

    protected String getMyModuleName() {
        return MODULE_NAME;
    }
}
