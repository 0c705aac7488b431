/*
 * Builds an OracleDataSource from Configuration2 settings. It reads and validates the schema name
 * and picks RetryingDataSource when retries are configured. It then sets URL, user, password and
 * an optional login timeout, and gathers the optional connection cache settings into a Properties
 * object. Before returning, it opens and closes one connection so bad settings fail at creation
 * time. The schema name stays in a field for getSchemaName.
 */
package app.ui;

import static app.ui.AppUtils.requireNonNull;

import com.obvevex.ostp.configuration.Configuration2;
import com.obvevex.ostp.configuration.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import javax.inject.Singleton;
import javax.sql.DataSource;

import oracle.jdbc.pool.OracleDataSource;

import org.owasp.esapi.ESAPI;
import org.owasp.esapi.Validator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Instantiate and configure a new oracle datasource
 *
 */
@Singleton
public class OracleDataSourceFactory {

    private static final Logger logger = LoggerFactory.getLogger( OracleDataSourceFactory.class );
    /**
     * url, username and schemaName keep the values read by the last createDataSource call.
     * connectionCacheProperties is never cleared, so a key set by an earlier call stays when a
     * later configuration leaves it out.
     */
    private String url;
    private String username;
    private String schemaName;
    private final Properties connectionCacheProperties = new Properties();

    /**
     * Create and configure a new data source
     *
     * @param configuration configuration settings
     * @return new oracle data source, with a connection guaranteed established
     * @throws ConfigurationException if unable to obtain all the configuration details required
     * @throws SQLException           if the connection attempt fails
     */
    public final DataSource createDataSource( final Configuration2 configuration )
            throws ConfigurationException, SQLException {

        requireNonNull( configuration );

        final String loggerName = logger.getName();

        // Upper-cased before validation, matching the upper-case names qualifyName produces. ESAPI
        // checks it against the rule it looks up by the type name DatabaseSchemaName, with a
        // 30-character limit and null not allowed.
        schemaName = configuration.getRequiredProperty( String.class, "Schema.Name",
                loggerName ).toUpperCase();
        final Validator validator = ESAPI.validator();
        boolean validInput = validator.isValidInput( "DatabaseSchemaName", schemaName,
                "DatabaseSchemaName", 30,
                false );
        if( !validInput ) {
            throw new ConfigurationException( ErrorCode.VALIDATION_FAILED,
                    "Schema Name doesn't match rules: " + schemaName );
        }

        final boolean logProcCallsEnabled = configuration.getProperty( Boolean.class,
                "LogProcCallsEnabled", true, loggerName );

        // Defaults are 3 connection attempts and 500 prefetch rows.
        final int retryCount =
                configuration.getProperty( Integer.class, "ConnectionRetryAttempts", 3,
                        loggerName );
        final int prefetchRows =
                configuration.getProperty( Integer.class, "DefaultRowPrefetch", 500, loggerName );

        final OracleDataSource oracleDataSource;
        // Only RetryingDataSource applies prefetchRows, so with a retry count of 0 or less
        // DefaultRowPrefetch has no effect.
        if( retryCount > 0 ) {
            oracleDataSource = new RetryingDataSource( prefetchRows, retryCount );
        } else {
            oracleDataSource = new OracleDataSource();
        }
        // use connection cache from provider
        // by default only if enabled
        oracleDataSource.setConnectionCachingEnabled(
                configuration.getProperty( Boolean.class, "ConnectionCachingEnabled", true,
                        loggerName ) );

        url = configuration.getRequiredProperty( String.class, "Url", loggerName );
        username = configuration.getRequiredProperty( String.class, "Username", loggerName );
        // The password is kept only in this local and the data source, never in a field.
        String password = configuration.getRequiredProperty( String.class, "Password", loggerName );
        oracleDataSource.setURL( url );
        oracleDataSource.setUser( username );
        oracleDataSource.setPassword( password );

        // A null default means an absent LoginTimeout leaves the driver's own value; DataSource
        // login timeouts are in seconds.
        Integer loginTimeout = configuration.getProperty( Integer.class, "LoginTimeout", null,
                loggerName );
        if( loginTimeout == null ) {
            logger.info( "Missing property: LoginTimeout, default value determined by " +
                         OracleDataSource.class );
        } else {
            logger.info( "Using database property [LoginTimeout=" +
                         LogSanitizer.sanitizeObject( loginTimeout ) + "]" );
            oracleDataSource.setLoginTimeout( loginTimeout );
        }

        // connection cache properties
        Integer initialLimit =
                configuration.getProperty( Integer.class, "InitialLimit", null, loggerName );
        // Each cache setting is copied as a string only when configured; ConnectionWaitTimeout is
        // the one with a default, 10.
        setOptionalProperty( connectionCacheProperties, "InitialLimit", initialLimit );
        Integer maxLimit =
                configuration.getProperty( Integer.class, "MaxLimit", null, loggerName );
        setOptionalProperty( connectionCacheProperties, "MaxLimit", maxLimit );
        Integer maxStatementsLimit =
                configuration.getProperty( Integer.class, "MaxStatementsLimit", null, loggerName );
        setOptionalProperty( connectionCacheProperties, "MaxStatementsLimit", maxStatementsLimit );
        Integer minLimit =
                configuration.getProperty( Integer.class, "MinLimit", null, loggerName );
        setOptionalProperty( connectionCacheProperties, "MinLimit", minLimit );
        Integer inactivityTimeout = configuration.getProperty( Integer.class, "InactivityTimeout",
                null, loggerName );
        setOptionalProperty( connectionCacheProperties, "InactivityTimeout", inactivityTimeout );
        Integer timeToLiveTimeout = configuration.getProperty( Integer.class, "TimeToLiveTimeout",
                null, loggerName );
        setOptionalProperty( connectionCacheProperties, "TimeToLiveTimeout", timeToLiveTimeout );
        Integer abandonedConnectionTimeout = configuration.getProperty( Integer.class,
                "AbandonedConnectionTimeout", null, loggerName );
        setOptionalProperty( connectionCacheProperties, "AbandonedConnectionTimeout",
                abandonedConnectionTimeout );
        Integer connectionWaitTimeout = configuration.getProperty( Integer.class,
                "ConnectionWaitTimeout", 10, loggerName );
        setOptionalProperty( connectionCacheProperties, "ConnectionWaitTimeout",
                connectionWaitTimeout );
        Integer lowerThresholdLimit =
                configuration.getProperty( Integer.class, "LowerThresholdLimit", null, loggerName );
        setOptionalProperty( connectionCacheProperties, "LowerThresholdLimit", lowerThresholdLimit );
        Boolean validateConnection = configuration.getProperty( Boolean.class, "ValidateConnection",
                null, loggerName );
        setOptionalProperty( connectionCacheProperties, "ValidateConnection", validateConnection );
        // Cache properties are handed over only if at least one was set, leaving the driver's
        // cache defaults otherwise.
        if( connectionCacheProperties.size() > 0 ) {
            oracleDataSource.setConnectionCacheProperties( connectionCacheProperties );
        }

        // check connection works ok before returning datasource
        Connection conn = oracleDataSource.getConnection();
        // Opening and closing one connection makes a bad URL or bad credentials fail here rather
        // than on first use; with RetryingDataSource the probe is itself retried.
        conn.close();
        return oracleDataSource;
    }

    /**
     * @return the database schema name
     */
    public final String getSchemaName() {
        // Null until createDataSource has run.
        return schemaName;
    }

    /**
     * A value of 20 for key MaxLimit stores MaxLimit=20, while a null value is only logged and
     * stores nothing.
     */
    private static void setOptionalProperty( final Properties properties, final String key,
                                             final Object value ) {
        if( value == null ) {
            logger.info( "Missing database property: " + key +
                         ", default value determined by " + OracleDataSource.class );
        } else {
            logger.info( "Using database property [" + key + "=" +
                         LogSanitizer.sanitizeObject( value ) + "]" );
            properties.setProperty( key, value.toString() );
        }
    }

}
