/*
 * Holds the sole EnumLookup built over WorkflowStatus, created when the class loads and reached
 * only through getInstance.
 */
package com.obvevex.ostp.clientserver.datamodel.util;

import app.ui.EnumLookup;

import com.obvevex.ostp.clientserver.datamodel.types.WorkflowStatus;

public final class CodeKindDomain extends EnumLookup {

    private static final CodeKindDomain INSTANCE = new CodeKindDomain();

    private CodeKindDomain() {
        super(WorkflowStatus.class);
    }

    public static CodeKindDomain getInstance() {
        return INSTANCE;
    }
}
