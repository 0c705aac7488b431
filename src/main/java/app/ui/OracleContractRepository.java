/*
 * Loads contract details and GL contract ids through stored procedures in pk_slc_ds.
 * retrieveContracts resolves the requested contracts through ContractRegistry, deduplicates and
 * sorts them, and sends their database mnemonics as an Oracle array. It then attaches legs from a
 * second cursor to each strategy contract. getDicoContractId sends one struct per contract and
 * maps result rows back to the inputs by position. Each call opens its own connection through
 * JdbcHelper and closes cursors, statement and connection in finally, so dataSource and schemaName
 * are the only state shared between calls.
 */
package app.ui;

import static app.ui.AppUtils.requireNonEmptyArray;
import static app.ui.AppUtils.requireNonNull;
import static app.ui.AppUtils.requireTrueWithMessage;
import static app.ui.JdbcHelper.closeConnection;
import static app.ui.JdbcHelper.closeResultSet;
import static app.ui.JdbcHelper.closeStatement;
import static app.ui.JdbcHelper.getZeroValue;
import static app.ui.JdbcHelper.openConnection;
import static app.ui.JdbcHelper.prepareCall;
import static app.ui.JdbcHelper.qualifyName;
import static app.ui.LogSanitizer.sanitizeArray;
import static app.ui.LogSanitizer.sanitizeObject;
import static app.ui.Values.equalsNullSafe;
import static app.ui.Values.isNotBlank;
import static app.ui.Values.isNotEmpty;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.MarketLicsym;
import com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils.CleNego;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLeg;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Singleton;
import javax.sql.DataSource;

import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.STRUCT;
import oracle.sql.StructDescriptor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Load contract details from Oracle.
 *
 */
@Singleton
public class OracleContractRepository implements GlContractRetriever {

    /**
     * Private category
     */
    private static final Logger logger = LoggerFactory.getLogger( OracleContractRepository.class );
    /**
     * Shared zero-length result returned when nothing loads; since it holds no elements, every
     * caller can be given the same instance.
     */
    private static final GLContractInfo[] NO_CONTRACTS = new GLContractInfo[0];

    private DataSource dataSource;
    /**
     * Prefix for the Oracle type names; null or empty leaves them unqualified, and qualifyName
     * upper-cases the result, so "mds" with TT_VC250 gives MDS.TT_VC250.
     */
    private String schemaName;

    @Override
    public final GLContractInfo[] retrieveContracts( final GLContract[] contracts )
            throws SQLException {
        requireNonEmptyArray( contracts );

        // look up the requested contracts
        final List<GLContract> seenIt = new ArrayList<>();
        try {
            // Only contracts the registry hands back go on to the database; a lookup failure is
            // logged and leaves seenIt empty, so the call continues with no mnemonics.
            final GLContract[] cached = ContractRegistry.lookupContracts( contracts );
            if( isNotEmpty( cached ) ) {
                seenIt.addAll( Arrays.asList( cached ) );
            }
        } catch( final Exception e ) {
            logger.error( "Unable to load contract : " + sanitizeArray( contracts ), e );
        }

        final GLContract[] unseenIt =
                seenIt.toArray( new GLContract[seenIt.size()] );
        // The same timestamp starts both the loading and the returning log lines, so the two
        // entries of one call can be matched.
        final long ts = System.currentTimeMillis();

        final GLContract[] unique;
        // A HashSet drops duplicates, and its array is used only when the size shows some were
        // removed, so [A, B, A] becomes two contracts; the sort needs GLContract to be Comparable.
        if( unseenIt.length > 1 ) {
            final Set<GLContract> set = new HashSet<GLContract>( Arrays.asList( unseenIt ) );
            if( set.size() == unseenIt.length ) {
                unique = unseenIt;
            } else {
                unique = set.toArray( new GLContract[set.size()] );
            }

            // sort prior to loading
            Arrays.sort( unique );
        } else {
            unique = unseenIt;
        }
        logger.info(
                ts + " - loading contracts (legs: false) [" + unique.length + "]: " + Arrays.toString( unique ) );

        // Each contract's toDatabase string becomes one element of the TT_VC250 array passed as
        // parameter 1.
        final String[] mnemos = new String[unique.length];
        for( int i = 0; i < mnemos.length; i++ ) {
            mnemos[i] = unique[i].toDatabase();
        }

        List<GLContractInfo> retrieved = null;

        // Opened before the try, so a failure here leaves nothing to close; openConnection rejects
        // a null dataSource and turns auto-commit off.
        final Connection connection = openConnection( dataSource );
        CallableStatement query = null;
        ResultSet contracts2 = null;
        ResultSet legs = null;
        try {
            query = prepareCall( connection, "{call pk_slc_ds.sp_get_glcontract(?,?,?,?,?)}" );
            // The array is built against the schema-qualified TT_VC250 type on this same
            // connection; parameter 2 is the 0 that getZeroValue always returns.
            query.setArray( 1,
                    new ARRAY( ArrayDescriptor
                            .createDescriptor( qualifyName( schemaName, "TT_VC250" ),
                                    connection ), connection, mnemos ) );
            query.setInt( 2, getZeroValue( false ) );
            query.registerOutParameter( 3, OracleTypes.CURSOR );
            query.registerOutParameter( 4, OracleTypes.CURSOR );
            query.registerOutParameter( 5, OracleTypes.CURSOR );
            query.execute();
            // Cursor 3 is read as contract rows and cursor 4 as leg rows.
            contracts2 = (ResultSet) query.getObject( 3 );
            legs = (ResultSet) query.getObject( 4 );

            // fetch the legs
            List<GLContractInfoLeg> rowLegs = null;
            // All legs are buffered first so the contract loop can walk them by index; rowLegs
            // stays null when the cursor returns no rows.
            while( legs.next() ) {
                final GLContractInfoLeg leg = GLContractInfoLeg.create( legs );
                if( rowLegs == null ) {
                    rowLegs = new ArrayList<GLContractInfoLeg>();
                }
                rowLegs.add( leg );
            }

            // now iterate over all contracts, associating legs
            // rowLegs2 collects the legs of the current strategy contract
            List<GLContractInfoLeg> rowLegs2 = null;
            // legIdx only moves forward across the whole contract loop, so legs must arrive
            // grouped by parent in the same order as their strategies. Example: contracts A
            // (strategy), B, C (strategy) with legs A1, A2, C1. A takes indices 0 and 1 and stops
            // at C1. B is not a strategy, and C takes index 2.
            int legIdx = 0;
            while( contracts2.next() ) {
                final GLContractInfo info = GLContractInfo.create( contracts2 );
                final GLContract glContract = info.getGlContract();

                // load child contracts for a strategy
                if( glContract.getMarketLicsym() == MarketLicsym.STRATEGY ) {
                    // One list is reused and cleared for each strategy; this is sound because
                    // toArray below copies the legs into a new array before the next clear.
                    if( rowLegs2 == null ) {
                        rowLegs2 = new ArrayList<GLContractInfoLeg>();
                    } else {
                        rowLegs2.clear();
                    }
                    // does the parent contract id match the current contract
                    // only if it does should we include it here as an associated leg
                    if( isNotEmpty( rowLegs ) ) {
                        for( ; legIdx < rowLegs.size(); legIdx++ ) {
                            final GLContractInfoLeg leg = rowLegs.get( legIdx );
                            if( equalsNullSafe( leg.getParentGLContract(), info.getGlContract() ) ) {
                                rowLegs2.add( leg );
                            } else {
                                // the legs being processed belong to another contract, stop here
                                break;
                            }
                        }
                    }
                    final GLContractInfoLeg[] array = rowLegs2.toArray(
                            new GLContractInfoLeg[rowLegs2.size()] );
                    // A strategy with no matching legs is logged and left out of the result
                    // instead of being returned without legs.
                    if( !isNotEmpty( array ) ) {
                        logger.error( "failed to find legs in oracle for contract: " +
                                sanitizeObject( info ) );
                        continue;
                    }
                    info.setGlContractInfoLegs( array );
                }
                // retrieved stays null until the first contract is kept, and is sized for the
                // number of distinct contracts requested.
                if( retrieved == null ) {
                    retrieved = new ArrayList<GLContractInfo>( unique.length );
                }
                retrieved.add( info );
            }
        } catch( final SQLException e ) {
            // Logged and rethrown unchanged; the finally block still releases every resource.
            logger.error( e.getMessage(), e );
            throw e;
        } finally {
            // Closed in reverse order of opening. Each JdbcHelper close skips null and logs
            // instead of throwing, so a close failure cannot replace an exception from the try,
            // and the later closes still run.
            closeResultSet( legs );
            closeResultSet( contracts2 );
            closeStatement( query );
            closeConnection( connection );
        }

        // no contracts were loaded, return nothing
        final GLContractInfo[] loaded;
        // A null or empty retrieved gives the shared empty array; one element is wrapped directly.
        if( !isNotEmpty( retrieved ) ) {
            loaded = NO_CONTRACTS;
        } else if( retrieved.size() == 1 ) {
            loaded = new GLContractInfo[] {retrieved.get( 0 )};
        } else {
            loaded = retrieved.toArray( new GLContractInfo[retrieved.size()] );
        }

        // Sorted by GLContractInfo's natural order, so the output order does not follow the cursor
        // order.
        Arrays.sort( loaded );

        logger.info( ts + " - returning contracts [" + loaded.length + "]: " +
                Arrays.toString( loaded ) );
        return loaded;
    }

    /**
     * Return the GL contract ids matching the contracts provided.
     *
     * @param contracts contract info
     * @return corresponding GL contracts
     * @throws SQLException if a database error occurs
     */
    @Override
    public GLContract[] getDicoContractId( final GLContract[] contracts,
                                           final CleNego algorithm ) throws SQLException {
        // Both inputs are checked before any connection is opened.
        requireNonEmptyArray( contracts );
        requireNonNull( algorithm );

        final Connection connection = openConnection( dataSource );
        CallableStatement query = null;
        ResultSet result = null;
        try {
            // One TO_SLE_CONTRACT_DETAILS struct per contract, in input order: exchange value,
            // market value (each -1 when missing), mnemonic, then the algorithm value as a string.
            final STRUCT[] args = new STRUCT[contracts.length];
            for( int i = 0; i < args.length; i++ ) {
                final GLContract contract = contracts[i];
                args[i] = new STRUCT(
                        StructDescriptor.createDescriptor( qualifyName( schemaName, "TO_SLE_CONTRACT_DETAILS" ),
                                connection ), connection,
                        new Object[] {
                                contract.getExchangeLicsym() == null ? -1 :
                                        contract.getExchangeLicsym().getValue(),
                                contract.getMarketLicsym() == null ? -1 :
                                        contract.getMarketLicsym().getValue(),
                                contract.getMnemo(),
                                String.valueOf( algorithm.getValue() )
                        } );
            }

            final ARRAY array =
                    new ARRAY( ArrayDescriptor.createDescriptor( qualifyName( schemaName, "TT_SLE_CONTRACT_DETAILS" ),
                            connection ), connection, args );
            // Anonymous PL/SQL block that takes the struct array in and returns one cursor out.
            query = prepareCall( connection, "begin pk_slc_ds.sp_get_glcontract(?,?); end;" );
            query.setArray( 1, array );
            query.registerOutParameter( 2, OracleTypes.CURSOR );
            query.execute();
            result = (ResultSet) query.getObject( 2 );
            // Rows are matched to inputs by position, so row i must answer contracts[i]. A blank
            // id fails the whole call, NOT_FOUND gives null, and MULTIPLE_FOUND gives null plus an
            // error log.
            final GLContract[] glContracts = new GLContract[contracts.length];
            int i = 0;
            while( result.next() ) {
                final GLContract contract;
                final String contractStr = result.getString( "contractidgl" );
                if( !isNotBlank( contractStr ) ) {
                    throw new SQLException( "null contract returned for: " + contracts[i] );
                } else if( equalsNullSafe( contractStr, "NOT_FOUND" ) ) {
                    contract = null;
                } else if( equalsNullSafe( contractStr, "MULTIPLE_FOUND" ) ) {
                    contract = null;
                    logger.error( "multiple contracts found for: " + contracts[i] );
                } else {
                    contract = GLContract.parseGLContract( contractStr );
                }
                glContracts[i] = contract;
                i++;
            }
            // After the loop, i is the number of rows read, and it must equal the number of
            // contracts asked for.
            requireTrueWithMessage( i == glContracts.length,
                    "invalid number of contracts returned from oracle: " + i + "/" +
                            glContracts.length );
            return glContracts;
        } catch( final SQLException e ) {
            // The log records every input and the algorithm before the same exception is rethrown.
            logger.error( "failed to load contracts using: " + Arrays.toString( contracts ) +
                    " / " + algorithm, e );
            throw e;
        } finally {
            closeResultSet( result );
            closeStatement( query );
            closeConnection( connection );
        }
    }
}
