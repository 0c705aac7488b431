/*
 * Guice module that reads the MdsDataSourceType setting, defaulting to ORACLE, and binds both
 * GlContractRetriever and ContractRetrieverCleNego to the same repository class. That class is
 * OracleContractRepository or RestContractRepository. Only the VFIX choice also binds
 * ExchangeClientMap to its provider, because only RestContractRepository injects it.
 */
package app.ui;

import com.google.inject.AbstractModule;
import com.obvevex.ostp.clientserver.staticdata.ContractRetrieverCleNego;
import com.obvevex.ostp.configuration.Configuration2;

import javax.inject.Inject;

public final class ContractServiceModule extends AbstractModule {

    private Configuration2 configuration;

    @Inject
    public ContractServiceModule( final Configuration2 configuration ) {
        this.configuration = configuration;
    }

    @Override
    protected final void configure() {
        final DataSourceType oracleVfix =
                configuration.getRoot().getValue( DataSourceType.class, "MdsDataSourceType",
                        DataSourceType.ORACLE );
        final Class type;
        switch( oracleVfix ) {
            case ORACLE:
                type = OracleContractRepository.class;
                break;
            case VFIX:
                bind( ExchangeClientMap.class ).toProvider( ExchangeClientMapProvider.class );
                type = RestContractRepository.class;
                break;
            default:
                // Both current constants have a case, so this runs only if a DataSourceType
                // constant is added without one.
                throw new IllegalArgumentException( "unknown type: " + oracleVfix );
        }
        bind( GlContractRetriever.class ).to( type );
        bind( ContractRetrieverCleNego.class ).to( type );
    }

}
