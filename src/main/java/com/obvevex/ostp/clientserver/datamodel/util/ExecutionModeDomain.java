/*
 * Holds the sole EnumLookup built over TriggerOffsetUnit; the private constructor leaves
 * getInstance as the only way to obtain it.
 */
package com.obvevex.ostp.clientserver.datamodel.util;

import app.ui.EnumLookup;

import com.obvevex.ostp.clientserver.datamodel.types.TriggerOffsetUnit;

public final class ExecutionModeDomain extends EnumLookup {

    private static final ExecutionModeDomain INSTANCE = new ExecutionModeDomain();

    private ExecutionModeDomain() {
        super(TriggerOffsetUnit.class);
    }

    public static ExecutionModeDomain getInstance() {
        return INSTANCE;
    }
}
