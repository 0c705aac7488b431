package app.ui;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class JdbcHelper {

    private static final Logger logger = LoggerFactory.getLogger( JdbcHelper.class );

    /**
     * Not read by any method in this class.
     */
    private static Integer onValue = 1;
    private static Integer zeroValue = 0;

    /**
     * Private default constructor.
     */
    private JdbcHelper() {}

    /**
     * Close an {@link Connection connection}.
     *
     * @param connection database connection
     */
    public static void closeConnection( final Connection connection ) {
        if( connection != null ) {
            try {
                connection.close();
            } catch( SQLException e ) {
                logger.warn( "Error clearing connection: " + e.getMessage(), e );
            }
        }
    }

    /**
     * Close a {@link Statement statement}.
     *
     * @param statement open statement
     */
    public static void closeStatement( final Statement statement ) {
        if( statement != null ) {
            try {
                statement.close();
            } catch( SQLException e ) {
                logger.warn( "Error clearing statement: " + e.getMessage(), e );
            }
        }
    }

    /**
     * Close a {@link ResultSet result set}.
     *
     * @param resultSet open result set
     */
    public static void closeResultSet( final ResultSet resultSet ) {
        if( resultSet != null ) {
            try {
                resultSet.close();
            } catch( SQLException e ) {
                logger.warn( "Error clearing ResultSet: " + e.getMessage(), e );
            }
        }
    }

    /**
     * The bigInt flag is ignored; the result is always 0.
     */
    public static int getZeroValue( final boolean bigInt ) {
        return zeroValue;
    }

    /**
     * All function names qualified with the name of the schema that owns them.
     *
     * @param schemaName a non-blank schema name
     * @param functionName a non-blank function name
     *
     * @return qualified name
     */
    public static String qualifyName( final String schemaName, final String functionName ) {
        // Only the function name is required; a null or empty schema gives an unqualified name.
        AppUtils.requireVisibleText( functionName );
        final String qualified;
        if( schemaName == null || schemaName.equals( "" ) ) {
            qualified = functionName;
        } else {
            qualified = schemaName + "." + functionName;
        }
        // The whole result is upper-cased, for example "abc" and "tt_x" become "ABC.TT_X".
        return qualified.toUpperCase();
    }

    public static CallableStatement prepareCall( final Connection connection, final String localQuery )
            throws SQLException {
        final String query = localQuery;
        logger.info( "preparing proc call: {}", query );
        return connection.prepareCall( query );
    }

    /**
     * Create an oracle connection for the nominated data source.
     *
     * @param dataSource data source
     * @return a newly allocated connection, using it will allocate resources
     * @throws SQLException if unable to open a connection for the data source
     */
    public static Connection openConnection( final DataSource dataSource ) throws SQLException {
        final Connection connection;
        if( dataSource == null ) {
            throw new SQLException( "datasource null" );
        }
        connection = dataSource.getConnection();
        if( connection == null ) {
            throw new SQLException( "Unable to return connection from pool" );
        }
        // Every connection opened here runs with auto-commit off, so callers must commit if they
        // make changes.
        connection.setAutoCommit( false );

        return connection;
    }

}
