package com.syvaren.service2.descriptor.price.clientserver;

import app.ui.EnumLookup;

/**
 * Decodes the integer yes/no indicators of the price feed into {@link YesNo}.
 */
public final class YesNoDescriptor extends EnumLookup<YesNo> {

    /**
     * The only instance, built when the class loads; the constructor is private.
     */
    private static final YesNoDescriptor INSTANCE = new YesNoDescriptor();

    private YesNoDescriptor() {
        super(YesNo.class);
    }

    public static YesNoDescriptor getInstance() {
        return INSTANCE;
    }

    /**
     * The flag for a feed code, or null for a code that is neither yes nor no.
     */
    public final YesNo decode(final int code) {
        // The int code is boxed to match the Integer values of YesNo.
        return (YesNo) lookupEnum(Integer.valueOf(code));
    }
}
