/*
 * Wraps OracleDataSource.getConnection in a retry loop and sets the default row prefetch on every
 * connection it returns. Only SQLException is retried, including the one raised for a null
 * connection; a failed OracleConnection cast is not. Attempts follow each other with no delay.
 */
package app.ui;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.jdbc.driver.OracleConnection;
import oracle.jdbc.pool.OracleDataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Retries fetching a connection from the pool and applies the default row prefetch to it.
 */
public
class RetryingDataSource extends OracleDataSource {

    private static final Logger log = LoggerFactory.getLogger( RetryingDataSource.class );
    private static final long serialVersionUID = 5918275627051790286L;

    private final int prefetchRows;
    private final int retryCount;

    public RetryingDataSource( final int prefetchRows, final int retryCount ) throws SQLException {
        this.prefetchRows = prefetchRows;
        this.retryCount = retryCount;
    }

    @Override
    public Connection getConnection() throws SQLException {
        int attempt = 1;
        while( true ) {
            try {
                OracleConnection conn = (OracleConnection) super.getConnection();
                if( conn == null ) {
                    throw new SQLException( "null connection returned from pool" );
                }

                conn.setDefaultRowPrefetch( prefetchRows );
                return conn;
            } catch( SQLException e ) {
                // attempt counts total tries, so retryCount 3 gives two warnings and then an error
                // with the last exception rethrown; a retryCount of 1 or less allows a single try.
                if( attempt >= retryCount ) {
                    log.error(
                            "Failed to retreive oracle connection from pool - final retry (" +
                            retryCount + ") failed", e );
                    throw e;
                }
                log.warn( "[" + attempt + "/" + retryCount + "] Failed to get oracle connection " +
                          "from pool, will retry: " + e.getErrorCode() + "/" + e.getSQLState(), e );
                attempt++;
            }
        }
    }

}
