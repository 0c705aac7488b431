package app.ui;

import com.google.inject.AbstractModule;
import com.obvevex.ostp.configuration.CompositeConfiguration;
import com.obvevex.ostp.configuration.ConfigManager;
import com.obvevex.ostp.configuration.Configuration2;

import javax.sql.DataSource;

/**
 * Binds the service registry (ServiceDao) the setting Database.ServiceDao names: the Oracle one
 * (the default) with its data source, or another class (a stand-in) alone. Any failure while
 * setting up the data source stops injector creation with ExceptionInInitializerError.
 */
public final class DatabaseModule extends AbstractModule
{
    @Override
    protected final void configure()
    {
        try
        {
            final Class serviceDao = Class.forName(getDatabaseConfiguration().getValue(String.class, "ServiceDao",
                    OracleServiceDao.class.getName()));
            if (serviceDao != OracleServiceDao.class)
            {
                bind(ServiceDao.class).to(serviceDao);
                bind(MarkerInterface.class).to(ServiceDao.class);
                return;
            }

            final OracleDataSourceFactory dsFactory = new OracleDataSourceFactory();

            bind(OracleDataSourceFactory.class).toInstance(dsFactory);
            bind(DataSource.class).toInstance(dsFactory.createDataSource(getDatabaseConfiguration()));
            // The schema name is bound as a constant, so code can get it by injection with
            // @ExchangeBinding.
            bindConstant().annotatedWith(ExchangeBinding.class).to(dsFactory.getSchemaName());

            bind(ServiceDao.class).to(OracleServiceDao.class);
            // The marker interface is bound through ServiceDao, so both resolve to
            // OracleServiceDao.
            bind(MarkerInterface.class).to(ServiceDao.class);

        }
        catch (final Exception e)
        {
            throw new ExceptionInInitializerError(e);
        }
    }

    private Configuration2 getDatabaseConfiguration()
    {
        Configuration2 cfg = ConfigManager.getInstance();

        Configuration2 dftCfg = cfg.getRoot();

        // If the current configuration is already the root, only its Database section is used.
        if (cfg == dftCfg)
        {
            cfg = cfg.withPrefix("Database");
        }
        else
        {
            // combine both configurations, the root one being primary
            final CompositeConfiguration cfgComposite = new CompositeConfiguration();
            cfgComposite.addConfiguration(cfg);
            cfgComposite.addConfiguration(dftCfg);
            // For keys found in both, the root's values are used; the current configuration only
            // adds keys the root lacks.
            cfgComposite.setPrimary(dftCfg);
            cfg = cfgComposite.withPrefix("Database");
        }

        return cfg;
    }
}
