/*
 * Fetches contract ids and contract details from the exchange's UriTemplate client and parses the
 * JSON with Gson. Both methods join the contracts' mnemonics with commas, expand a path with them,
 * and parse the response using the type tokens. Only the first contract's exchange selects the
 * client, so one call should hold contracts from a single exchange. Every exception is wrapped in
 * SQLException.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils.CleNego;
import com.google.gson.Gson;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.slf4j.LoggerFactory;

@Singleton
public class RestContractRepository implements GlContractRetriever {

    /**
     * One Gson instance is reused for every parse.
     */
    private final Gson gson = new Gson();
    @Inject
    private ExchangeClientMap clientRegistry;

    static {
        LoggerFactory.getLogger( RestContractRepository.class );
    }

    @Override
    public GLContract[] getDicoContractId( final GLContract[] contracts,
                                           final CleNego algorithm ) throws SQLException {
        try {
            final String mnemos = Arrays.stream( contracts )
                    .map( GLContract::getScLibGlidMnemo )
                    .collect( Collectors.joining( "," ) );
            // If the first contract's exchange has no client, the null dereference becomes
            // SQLException through the catch; an empty input fails the same way at contracts[0].
            final String url =
                    clientRegistry.getClient( contracts[0].getExchangeLicsym() )
                            .expand( "/id/{cleNego}/{contractId}",
                                    algorithm.getVFixValue(),
                                    mnemos );
            final Type listType = new ContractIdListType( this ).getType();
            // expand fetches the expanded path from the exchange's ValdiFix service and gives back
            // the response body ("[]" on a failed request), which Gson parses.
            final Collection<String> result = gson.fromJson( url, listType );
            // Each returned string is parsed as a compact GLContract; the result length follows
            // the response, not the number of inputs.
            return result.stream()
                    .map( GLContract::parseCompactGLContract )
                    .toArray( GLContract[]::new );
        } catch( Exception e ) {
            throw new SQLException( e );
        }
    }

    @Override
    public final GLContractInfo[] retrieveContracts( final GLContract[] contracts )
            throws SQLException {
        try {
            final String mnemos = Arrays.stream( contracts )
                    .map( GLContract::getScLibGlidMnemo )
                    .collect( Collectors.joining( "," ) );
            final UriTemplate client = clientRegistry.getClient( contracts[0].getExchangeLicsym() );
            // Unlike getDicoContractId, a missing client gives an empty result instead of an
            // error.
            if( client == null ) {
                return new GLContractInfo[0];
            }
            final String url = client.expand( "/information/{contractId}", mnemos );
            final Type listType = new ContractInfoListType( this ).getType();
            // Each inner list is one contract and each map is one record whose keys are field
            // numbers written as strings.
            final List<List<Map<String, String>>> results = gson.fromJson( url, listType );
            final ContractInfoRegistry registry = new ContractInfoRegistry();
            // Null or empty contract entries are dropped before decoding, messages whose
            // fieldCount is 0 after it, and contracts that buildContractInfo returns null for at
            // the end.
            return results.stream()
                    .filter( Objects::nonNull )
                    .filter( details -> !details.isEmpty() )
                    .map( fields -> {
                        final int recType = MessageType3.UNKNOWN.getMessageNumber();
                        final List<Map<String, String>> fieldsList = fields;
                        final int recTypeInt = recType;
                        final ArrayList<com.caldalix.sclib.codec.Record> recs =
                                new ArrayList<com.caldalix.sclib.codec.Record>();
                        // Example: [{"1":"X"}] becomes one Record with field 1 set to X; a
                        // non-numeric key throws NumberFormatException, which ends as
                        // SQLException.
                        for( final Map<String, String> stringStringMap : fieldsList ) {
                            final com.caldalix.sclib.codec.Record rec = new com.caldalix.sclib.codec.Record();
                            recs.add( rec );
                            for( final Map.Entry<String, String> entry : stringStringMap.entrySet() ) {
                                rec.setString( entry.getValue(), Integer.parseInt( entry.getKey() ) );
                            }
                        }
                        return new V5DecodedMessage(
                                MessageType3.fromMessageNumber( recTypeInt ), recs );
                    } )
                    .filter( entry -> entry.fieldCount() > 0 )
                    .map( registry::buildContractInfo )
                    .filter( Objects::nonNull )
                    .toArray( GLContractInfo[]::new );
        } catch( Exception e ) {
            // Parse errors and runtime failures alike are wrapped, so callers only ever see
            // SQLException.
            throw new SQLException( e );
        }
    }
}
