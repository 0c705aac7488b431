/*
 * Wraps a contract array so it can be handed over inside the same JVM under one object-reference
 * data flavor. The flavor is built once, when the class loads. getTransferData returns the wrapped
 * array reference itself.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContractTransferable implements Transferable {
	private static final Logger LOG = LoggerFactory.getLogger( ContractTransferable.class );
        
	public static DataFlavor CONTRACT_FLAVOR;
    private GLContract[] contracts;

	static {
		try {
			// The JVM-local object-reference MIME type names the GLContract array class, so
			// receivers in the same JVM get the array object itself rather than a serialized copy.
			CONTRACT_FLAVOR = new DataFlavor( "application/x-java-jvm-local-objectref;class=\"" + GLContract[].class.getName() + "\"" );
		} catch ( final ClassNotFoundException e ) {
			// If the class cannot be found, the flavor stays null and the failure is only logged.
			LOG.error( "Failed to initialize DataFlavor : ", e );
		}
	}
	
	public ContractTransferable(GLContract[] contracts) {
		this.contracts = contracts;
	} 
        
        @Override
        public DataFlavor[] getTransferDataFlavors() {
          return new DataFlavor[] { CONTRACT_FLAVOR };
        }
        
        @Override
        public boolean isDataFlavorSupported( final DataFlavor flavor ) {
          // The comparison is by identity, so only the shared CONTRACT_FLAVOR instance matches.
          if ( flavor == CONTRACT_FLAVOR ) { 
            return true;
          } else {
            return false;
          }
        }
        
        @Override
        public Object getTransferData( final DataFlavor flavor ) {
        	
        	return contracts;
        }
		
}
