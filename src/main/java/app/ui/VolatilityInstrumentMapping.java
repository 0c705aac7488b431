/*
 * Lazily built singleton that maps an outright instrument to a replacement instrument. On first
 * use it reads the three-column mapping file through MappingLineParser into mappings. The file
 * comes from the configured URL when one is set, and from a fixed relative path otherwise.
 * mapInstrument looks up the replacement symbol and resolves it on the same exchange, and falls
 * back to the given instrument when nothing is found or anything fails.
 */
package app.ui;

import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class VolatilityInstrumentMapping 
{
	private static VolatilityInstrumentMapping instance;
	private static final Logger logger = LoggerFactory.getLogger(VolatilityInstrumentMapping.class);
	
	/**
	 * Keys are static-data instrument infos and values are instrument symbols; MappingLineParser
	 * fills it while the constructor runs.
	 */
	final Map mappings = new HashMap();
	
	private VolatilityInstrumentMapping()
	{
		try
		{
			final LineListener mappingLineParser = new MappingLineParser(this);
			
			final String url = Config.getUserSettings().CREATE_MARKET_MAPPING_URL;
			if(url == null)
			{
				new LineFileReader().process("volatilities_mapping/instruments_mapping.csv", mappingLineParser);
			}
			else
			{
				final URL mappingUrl = new URL(url);
				new LineFileReader().processStream(mappingUrl.openStream(), mappingLineParser);
			}
		}
		catch (Exception e)
		{
			logger.error("cannot read volatilities instruments mapping file", e);
			// Any read or parse failure, including one bad line, ends construction, so instance
			// stays null and the next getInstance call reads the file again.
			throw new ExceptionInInitializerError(e);
		}
	}
	
	
	public final SLCInstrumentInfo mapInstrument(SLCInstrumentInfo instrument)
	{
		AppUtils.requireNonNull(instrument);
		
		try
		{
			// The lookup relies on the instrument's equals and hashCode, so the argument must
			// equal the info object stored when the file was read.
			final String value = (String)this.mappings.get(instrument);
			if(value == null)
			{
				return instrument;
			}
			else
			{
				final SLCInstrumentInfo finalValue = StaticDataProviderHolder.getInstance().findInstrumentBySymbol(instrument.getObvevexExchange(), value);
				// A symbol that static data cannot find on that exchange falls back to the input.
				return finalValue == null? instrument: finalValue;
			}
		}
		catch (Exception e)
		{
			logger.error("cannot retreive instrument code/desc", e);
			return instrument;
		}
		
	}

	/**
	 * Synchronized so that concurrent first calls build only one instance.
	 */
	public static synchronized VolatilityInstrumentMapping getInstance()
	{
		if(instance == null)
		{
			instance = new VolatilityInstrumentMapping();
		}
		
		return instance;
	}
}
