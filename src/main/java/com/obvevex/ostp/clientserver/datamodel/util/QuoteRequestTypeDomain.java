/*
 * Holds the sole EnumLookup over QuoteRequestType, whose values are String event types rather than
 * integers; getInstance is the only access.
 */
package com.obvevex.ostp.clientserver.datamodel.util;

import app.ui.EnumLookup;

public final class QuoteRequestTypeDomain extends EnumLookup {

    private static final QuoteRequestTypeDomain INSTANCE = new QuoteRequestTypeDomain();

    private QuoteRequestTypeDomain() {
        super(QuoteRequestType.class);
    }

    public static QuoteRequestTypeDomain getInstance() {
        return INSTANCE;
    }
}
