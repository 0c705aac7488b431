/*
 * Guice module that binds ContractLookup to ContractLookupImpl for injection.
 */
package app.ui;

import com.google.inject.AbstractModule;

public final class ContractModule extends AbstractModule {
    @Override
    protected final void configure() {
        bind(ContractLookup.class).to(ContractLookupImpl.class);
    }
}
