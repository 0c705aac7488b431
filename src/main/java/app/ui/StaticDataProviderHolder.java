/*
 * Holds one process-wide StaticDataService behind synchronized static methods: init creates it
 * once, getInstance returns it, and release clears it so a later init can build a new one.
 */
package app.ui;

import com.obvevex.ostp.clientserver.staticdata.StaticDataServerIF;
import com.obvevex.ostp.frontend.InstrumentCache;
import com.obvevex.ostp.frontend.LicsymInstrumentCache;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class StaticDataProviderHolder {

	private final static Logger logger = LoggerFactory.getLogger(StaticDataProviderHolder.class);

	private static StaticDataService instance;

	private StaticDataProviderHolder() {
		super();
	}

	/**
	 * Calling before init, or after release, throws ExceptionInInitializerError rather than
	 * returning null.
	 */
	public static synchronized StaticDataService getInstance() {
		if (instance == null) {
			throw new ExceptionInInitializerError(
					"StaticDataProvider should be initialized first");
		} else {
			return instance;
		}
	}

	public static synchronized StaticDataService init(final StaticDataServerIF access,
			final InstrumentCache obvevexCache, 
			final LicsymInstrumentCache licsymCache) {
		// Later calls keep the existing instance and ignore their arguments.
		if (instance == null) {
			instance = new StaticDataServiceImpl(access, obvevexCache, licsymCache);
		}
		return instance;
	}

	public static synchronized void release() {
		if (instance != null) {
			logger.info("About to release StaticDataProvider...");
			// The cache is cleared before the reference is dropped; calling release twice does
			// nothing the second time.
			instance.clearCache();
			// its contract loader, whose contracts the released price feeds destroyed, goes with it
			ContractRepository2.release();
			instance = null;
			logger.info("StaticDataProvider released.");
		}
	}
	
}
