/*
 * Enumerates two client kinds, each carrying a one-letter code that the constructor checks.
 */
package com.obvevex.ostp.clientserver;

import app.ui.AppUtils;

public enum ClientType {
    THIN_CLIENT("J"), ADMIN_TOOL("A");

    private final String type;

    private ClientType(String type) {
        AppUtils.requireVisibleText(type);
        this.type = type;
    }

}
