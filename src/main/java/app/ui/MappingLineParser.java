/*
 * Turns one line of the instrument mapping file into an entry of the shared mapping table. Each
 * line must hold exactly three comma-separated columns: exchange, outright symbol and instrument
 * symbol, each trimmed and upper-cased. A wrong column count, a blank column or two equal symbols
 * throws IllegalArgumentException prefixed with the line number. The outright is looked up in
 * static data and used as the key, and the instrument text becomes the value.
 */
package app.ui;

import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;

final class MappingLineParser implements LineListener 
{
	private VolatilityInstrumentMapping mapping;

	MappingLineParser(VolatilityInstrumentMapping mapping) 
	{
		this.mapping = mapping;
	}
	
	@Override
	public final void onLine(int lineNumber, String line)
	{
		// split drops trailing empty strings, so "A,B," yields two parts and fails the column
		// count check.
		final String[] split = line.split(",");
		if(split.length != 3)
		{
			throw new IllegalArgumentException(lineNumber+": invalid line - should be 3 columns: "+line);
		}

		String value = split[0].trim().toUpperCase();
		if(!Values.isNotBlank(value))
		{
			throw new IllegalArgumentException(lineNumber+": no data in col 1");
		}
		final String exchange = value;

		value = split[1].trim().toUpperCase();
		if(!Values.isNotBlank(value))
		{
			throw new IllegalArgumentException(lineNumber+": no data in col 2");
		}
		final String outright = value;
		
		value = split[2].trim().toUpperCase();
		if(!Values.isNotBlank(value))
		{
			throw new IllegalArgumentException(lineNumber+": no data in col 3");
		}
		final String instrument = value;
		
		if(Values.equalsIgnoreCaseNullSafe(outright, instrument))
		{
			throw new IllegalArgumentException(lineNumber+": col 2 and 3 are the same");
		}

		
		// The lookup result is used as the key without a null check, and a later line for the same
		// outright replaces the earlier instrument.
		final SLCInstrumentInfo outrightInfo = StaticDataProviderHolder.getInstance().findInstrumentBySymbol(ObvevexExchange.fromDbName(exchange), outright);

		mapping.mappings.put(outrightInfo, instrument);
	}
}
