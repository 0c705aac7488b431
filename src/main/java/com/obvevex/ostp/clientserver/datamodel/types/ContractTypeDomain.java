/*
 * Holds one shared EnumLookup over ContractType in INSTANCE; the public constructor also allows
 * separate instances.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.EnumLookup;

public final class ContractTypeDomain extends EnumLookup {

    private static final ContractTypeDomain INSTANCE = new ContractTypeDomain();

    public ContractTypeDomain() {
        super(ContractType.class);
    }

    public static ContractTypeDomain getInstance() {
        return INSTANCE;
    }
}
