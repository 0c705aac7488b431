/*
 * Static helpers the UI uses for contracts: ordering contracts by their leg ids, recognising and
 * formatting settlement and maturity text, mapping asset types to codes and colours, parsing
 * quantities with K or M suffixes, and converting between GLContract objects and database key
 * strings. Formatting is partly handed to OrderDisplay, and Contract objects are looked up through
 * the StaticDataService held by StaticDataProviderHolder. The only shared state is the static
 * patterns and the suffix table, which the methods read but never change.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.datamodel.types.Modality;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.LegInfo;
import com.obvevex.ostp.clientserver.order.OrderDisplay;
import com.obvevex.ostp.clientserver.order.OrderInfo;

import java.awt.Color;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ContractUtil
{
	private static Logger publicLog = LoggerFactory.getLogger(ContractUtil.class);
	/**
	 * Holds only the quarterly month codes H, M, U and Z; isFutureContract uses it to narrow
	 * contractPattern's full set of month letters.
	 */
	private static Pattern monthCodePattern = Pattern.compile("[HMUZ]");
	
	/**
	 * 
	 * Match a String, where the conditions are:
     * <ul><li>5 characters</li>
     * <li>first 4 characters are digits</li><li>last digit is a valid contract month.</li></ul>
	 */
	private static Pattern contractPattern = Pattern.compile("\\d{4}[FGHJKMNQUVXZ]");
	private static Pattern unreasonableYearPattern = Pattern.compile("[FGHJKMNQUVXZ]\\d{2}");
	/**
	 * parseScaledNumber tries these in order, and each character needs its own multiplier branch
	 * there; a character without one would leave the multiplier at 0 and give 0.
	 */
	public static final char[] magnitudeSuffixes = { //characters denoting magnitude
		'M', 'K',
	};

	private ContractUtil()
	{}
	
	/**
	 * Orders contracts leg by leg on their leg ids, so [5, 9] sorts before [5, 12] because 9 < 12,
	 * whatever the contracts' own ids are.
	 */
	public static int compareIds(Contract lhs, Contract rhs)
	{
		//We have to compare leg by leg, rather than comparing the ID.
		int retVal = 0;
		if(lhs != null && rhs != null)
		{
			long[] lhsLegs = lhs.getLegIds();
			long[] rhsLegs = rhs.getLegIds();
			int minimumLength = Math.min(lhsLegs.length, rhsLegs.length);
			for(int index = 0; index < minimumLength; index++)
			{
				long lhsId = lhsLegs[index];
				long rhsId = rhsLegs[index];
				
				//Sort based on id.
				if(lhsId > rhsId)
				{
					retVal = 1;
					break;
				}
				else if(lhsId < rhsId)
				{
					retVal = -1;
					break;
				}
			}
			//If we look leg by leg and don't find a greater/lesser id, use length.
			if(retVal == 0)
			{
				// When one leg list is a prefix of the other, the shorter sorts first: [5, 9]
				// against [5, 9, 2] gives 2 - 3 = -1. Callers must test the sign, not compare with
				// -1 or 1.
				retVal = lhsLegs.length - rhsLegs.length;
			}
		}
		else
		{
			// Either argument being null is handed to AppUtils.compareObjects, so nulls are never
			// dereferenced here.
			retVal = AppUtils.compareObjects(lhs, rhs);
		}
		return retVal;
	}
	

	/**
	 * Normalises a single settlement: eight-digit dates are formatted,
	 * Cash, TOM and 3M pass through, SSSSS becomes SPOT and anything
	 * else becomes an empty string.
	 */
	public static String normaliseSettlement(String settlement)
	{
		String retVal = "";
		// Unlike the isSettlement checks, null is not tested here, so a null argument throws
		// NullPointerException at matches.
		if(settlement.matches("[0-9]{8}"))
		{
			retVal = formatDate(settlement);
		}
		else if("Cash".equals(settlement)
				|| "TOM".equals(settlement)
				|| "3M".equals(settlement))
		{
			retVal = settlement; 
		}
		else if("SSSSS".equals(settlement))
		{
			retVal = "SPOT";
		}
		return retVal;
	}
	
	public static boolean isSettlement(String settlement)
	{
		if(settlement == null)
			return false;
		// Accepts the raw code SSSSS but not its normalised form SPOT.
		boolean validDate = settlement.equals("3M")
				|| settlement.equals("Cash")
				|| settlement.matches("[0-9]{8}")
				|| settlement.equals("TOM")
				|| settlement.equals("SSSSS");
        return validDate;
	}

	private static boolean isLegacySettlement(String settlement)
	{
		if(settlement == null)
			return false;
		// Differs from isSettlement only in accepting SSS instead of SSSSS.
		boolean validDate = settlement.equals("3M")
				|| settlement.equals("Cash")
				|| settlement.matches("[0-9]{8}")
				|| settlement.equals("TOM")
				|| settlement.equals("SSS");
		return validDate;
	}

	public static boolean isSpotSettlement(String settlement)
	{
		if(settlement == null)
			return false;
		// Accepts SPOT in place of SSSSS, so it matches what normaliseSettlement produces rather
		// than its raw input.
		return settlement.equals("3M")
				|| settlement.equals("Cash")
				|| settlement.matches("[0-9]{8}")
				|| settlement.equals("TOM")
				|| settlement.equals("SPOT");
	}

	/**
	 * Takes a single settlement, or a "/"-separated list of them.
	 * 
	 * The returned string will have all date-formatted settlement dates
	 *  normalised, but will pass other entries through untouched.
	 * Input that is not a settlement is formatted as a maturity instead.
	 */
	public static String normaliseSettlementList(String settlements, String originalString)
	{
		// If the first entry is neither a current nor a legacy settlement, the input is treated
		// as a maturity.
		String firstEntry = settlements == null ? null : settlements.split("/", -1)[0].trim();
		// Only the first entry decides whether the whole string is a settlement list; a null input
		// fails both checks and also goes to formatMaturity.
		if (!isSettlement(firstEntry) && !isLegacySettlement(firstEntry)) {
			return OrderDisplay.formatMaturity(settlements, originalString);
		}

		String dates = settlements;
		String retVal = " ";
		// This split drops trailing empty entries, whereas the check above uses limit -1. Entries
		// that are neither kind keep their untrimmed text.
		String[] dateList = dates.split("/");
		for(int index = 0; index < dateList.length; index++)
		{
			String date = dateList[index].trim();
			if(isSettlement(date))
			{
				dateList[index] = normaliseSettlement(date);
			}
			else if(isLegacySettlement(date))
			{
				if (date.matches("[0-9]{8}"))
					dateList[index] = date;
				else if("Cash".equals(date)
					|| "TOM".equals(date)
					|| "3M".equals(date))
					dateList[index] = date;
				else if("SSS".equals(date))
					dateList[index] = "SPOT";
				else
					dateList[index] = "";
			}
			// Reached only by an entry still holding eight digits, that is one formatDate could
			// not parse and returned unchanged; it is tried once more on the trimmed text.
			if(dateList[index].matches("[0-9]{8}"))
			{
				dateList[index] = formatDate(date);
			}
			retVal += dateList[index] + " /";
		}
		// Removes the final slash and the outer spaces. For "Cash/TOM", retVal grows to " Cash
		// /TOM /" and becomes "Cash /TOM".
		retVal = retVal.substring(0, retVal.length() - 1).trim();
		return retVal;
	}
	
	/**
	 * Reads the first four characters of a five-character code as a number, so "1234Z" gives 1234;
	 * any other length, null, or a non-numeric prefix gives -1.
	 */
	public static int parseYearPrefix(String contractText) {
		int retVal = -1;
		if(contractText != null && contractText.length() == 5) {
			String numericYearPortion = contractText.substring(0, 4);
			try {
				retVal = Integer.parseInt(numericYearPortion);
			} catch(NumberFormatException e) {
				retVal = -1;
			}
		}
		return retVal;
	}

	public static String removeChar(String s, char c)
	{
		return OrderDisplay.formatMaturityByCode(s, c);
	}

	public static String sanitize(String unitMaturity)
	{
		return OrderDisplay.expandDeliveryCode(unitMaturity);
	}
	
	/**
	 * A future monthcode is on the end of a bare maturity:
	 * returns the 1-based expiry month, or -1 if there is none.
	 */
	public final static int monthCodeIndex(String maturity)
	{
		// Maps the fifth character of a five-character maturity to month 1 to 12 in the order F G
		// H J K M N Q U V X Z, so "1234U" gives 9; any other letter or length gives -1.
		int index = -1;
		if(Values.textLength(maturity) == 5)
		{
			if(maturity.charAt(4) == 'F')
				index = 1;
			else if(maturity.charAt(4) == 'G')
				index = 2;
			else if(maturity.charAt(4) == 'H')
				index = 3;
			else if(maturity.charAt(4) == 'J')
				index = 4;
			else if(maturity.charAt(4) == 'K')
				index = 5;
			else if(maturity.charAt(4) == 'M')
				index = 6;
			else if(maturity.charAt(4) == 'N')
				index = 7;
			else if(maturity.charAt(4) == 'Q')
				index = 8;
			else if(maturity.charAt(4) == 'U')
				index = 9;
			else if(maturity.charAt(4) == 'V')
				index = 10;
			else if(maturity.charAt(4) == 'X')
				index = 11;
			else if(maturity.charAt(4) == 'Z')
				index = 12;
		}
		return index;
	}

	public static char assetTypeToChar(String assetType)
	{
		assertion:
		{
			AppUtils.requireNonNull(assetType);
		}
		// assetTypeToChar and charToAssetType invert each other for the six names; any other name
		// gives '?', which maps back to "Unknown", not to the original name.
		if(assetType.equals("Future"))
		{
			return 'F';
		}
		else if(assetType.equals("FX"))
		{
			return 'X';
		}
		else if(assetType.equals("Put"))
		{
			return 'P';
		}
		else if(assetType.equals("Call"))
		{
			return 'C';
		}
		else if(assetType.equals("Option"))
		{
			return 'O';
		}
		else if(assetType.equals("Stock"))
		{
			return 'S';
		}
		else
		{
			return '?';
		}
	}
	public static String charToAssetType(char assetType)
	{
		if(assetType == 'F')
		{
			return "Future";
		}
		else if(assetType == 'X')
		{
			return "FX";
		}
		else if(assetType == 'P')
		{
			return "Put";
		}
		else if(assetType == 'C')
		{
			return "Call";
		}
		else if(assetType == 'O')
		{
			return "Option";
		}
		else if(assetType == 'S')
		{
			return "Stock";
		}
		else
		{
			return "Unknown";
		}
	}

	public static Color colorFor(String assetType)
	{
		// Matches short codes such as "F", "C", "P" and "S" alongside "FX" and "Stock", but not
		// "Future", "Call" or "Put". A null argument throws NullPointerException.
		if(assetType.equals("F"))
		{
			return UiResources.pinkRed;
		}
		else if(assetType.equals("FX") ||assetType.equals("X"))
		{
			return UiResources.aquaColor;
		}
		else if(assetType.equals("C") || assetType.equals("P"))
		{
			return UiResources.paleCyan;
		}
		else if(assetType.equals("Stock") || assetType.equals("S"))
		{
			return UiResources.amber;
		}
		else if(assetType.indexOf(BuySell.BS_BUY.getBuySellChar()+"") >= 0
			|| assetType.indexOf(BuySell.BS_SELL.getBuySellChar()+"") >= 0
			)
		{
			return Color.orange;
		}
		return Color.white;
	}
	
	/**
	 * A K or M suffix scales the number and rounds it: "1.5K" gives 1500 and "2M" gives 2000000.
	 * Suffixes are case-sensitive, so "1.5k" reaches new Double and throws NumberFormatException.
	 */
	public static int parseScaledNumber(final String numberText)
	{
		int scaledNumber = -1;
		for(int index = 0; index < magnitudeSuffixes.length; index++)
		{
			if(numberText.endsWith(magnitudeSuffixes[index]+""))
			{
				char magnitude = numberText.charAt(numberText.length() - 1);
				String base = numberText.substring(0, numberText.length() - 1);
				double withoutMagnitude = new Double(base);
				int multiplier = 0;
				if(magnitude == 'M')
				{
					multiplier = 1000*1000;
				}
				else if(magnitude == 'K')
				{
					multiplier = 1000;
				}
				double rawValue = withoutMagnitude * multiplier;
				long roundedValue = Math.round(rawValue);
				// The long is narrowed to int, so results beyond the int range wrap: "3000M" gives
				// 3000000000, which becomes a negative int.
				return (int) roundedValue;
			}
		}
		if(scaledNumber == -1)
		{
			int floor =  new Double(numberText).intValue();
			double roundedValue = new Double(numberText).doubleValue();
			// Accepts only numbers with no fractional part: "12" gives 12, while "12.5" gives -1.
			// Because intValue truncates toward zero, "-3.7" gives 3 - 3.7 ≠ 0 and also -1. A
			// parsed -1 cannot be told apart from a rejected number.
			if(floor - roundedValue == 0)
			{
				scaledNumber = floor;
			}
		}
		return scaledNumber;
	}
	
	public static String toText(int units)
	{
		return String.valueOf(units);
	}


	public static boolean isFutureContract(String symbol)
	{
		boolean retVal = false;
		// "1234M" passes both patterns and gives true; "1234F" matches contractPattern but fails
		// monthCodePattern. A null symbol throws NullPointerException in matcher.
		if(contractPattern.matcher(symbol).matches())
		{
			String monthCode = String.valueOf(symbol.charAt(4));
			retVal = monthCodePattern.matcher(monthCode).matches();
		}
		return retVal;
	}

	/**
	 * Formats a yyyyMMdd date in the default medium date style,
	 * returning the input unchanged if it cannot be parsed.
	 */
	private static String formatDate(String bareDate) {
		String adjusted = bareDate;
		try {
			Date parsedDate = DateFormats2.parseLenient("yyyyMMdd HH:mm:ss", bareDate + " 00:00:01");
			// The result follows the JVM's default locale, so the same date can be shown
			// differently on different machines.
			adjusted = DateFormat.getDateInstance(DateFormat.MEDIUM).format(parsedDate);
		}catch (ParseException e) {
			adjusted = bareDate;
		}
		return adjusted;
	}
	
	
	public static String formatNumber(double doubleQty)
	{
		return OrderDisplay.formatDouble(doubleQty);
	}
	
	
    /**
     * Market type to be used for items by default.
     */
    public static Modality marketModalityFor(ObvevexExchange glExchange) 
    {
    	// A missing entry for a specific exchange falls back to the NONE entry, and a missing NONE
    	// entry falls back to MARKET. The recursion therefore goes at most one level deep.
    	Modality modality = (Modality) Config.getUserSettings().DEFAULT_EXCHANGE_MARKET_MODALITIES.get(glExchange);
    	if(modality == null
    		&& glExchange != ObvevexExchange.NONE)
    	{
    		//fall back to default.
    		modality = marketModalityFor(ObvevexExchange.NONE);
    	}
    	else if(modality == null)
    	{
    		modality = Modality.MARKET;
    	}
    	return modality;
	}

    public static Contract unitForOrder(final OrderInfo order)
    {
        // All three lookups resolve through the same StaticDataService instance and return
        // whatever it gives for the order's, contract's or leg's GLContract.
        StaticDataService registry = StaticDataProviderHolder.getInstance();
        Contract unit = registry.getContract(order.getGLContract());
        return unit;
    }


    public static Contract unitForContract(final GLContract licSym)
    {
        StaticDataService registry = StaticDataProviderHolder.getInstance();
        Contract unit = registry.getContract(licSym);
        return unit;
    }


    public static Contract unitForLeg(final LegInfo leg)
    {
        Contract unit = null;
        StaticDataService registry = StaticDataProviderHolder.getInstance();
        unit = registry.getContract(leg.getGLContract());
        return unit;
    }

	public static GLContract contractOf(final Contract unit)
	{
		GLContract contract = null;
		if(unit != null)
		{
			// The GLContract is taken from getGlContract(). A null unit gives null.
			contract = unit.getGlContract();
		}
		return contract;
	}


	public static ContractPrice infoOf(final Contract unit)
	{
		ContractPrice retVal = null;
		if(unit != null)
		{
			// Exposes the contract's tree node as its ContractPrice; a null unit gives null.
			retVal = unit.getTreeNode();
		}
		return retVal;
	}


	public static boolean isEuronextContract(GLContract unitContract)
	{
		boolean isEuronext = false;
		if(unitContract != null)
		{
			// A null contract counts as non-Euronext, so isEuronextUnit also gives false for a
			// null unit.
			isEuronext = unitContract.getExchangeLicsym().isEuronext();
		}
		return isEuronext;
	}
	

	public static boolean isEuronextUnit(Contract unit)
	{
		GLContract unitContract =ContractUtil.contractOf(unit);
		return isEuronextContract(unitContract);
	}

	/**
	 * Used for converting a single contract into database form.
	 */
	public static String databaseKey(GLContract contract)
	{
		// Calls toDatabase directly, so a null contract throws NullPointerException;
		// toDatabaseKeys filters nulls out before calling it.
		return contract.toDatabase();
	}
	
	/**
	 * Converts contracts into database keys, in the same order,
	 * skipping null entries.
	 * @param contracts may be null or empty, giving an empty array.
	 */
	public static String[] toDatabaseKeys(GLContract[] contracts)
	{
		List<String> keyList = new ArrayList<String>();
		
		if(Values.isNotEmpty(contracts))
		{
			
			for(int index = 0; index < contracts.length; index++)
			{
				GLContract toConvert = contracts[index];
				// Null entries are dropped, not kept as empty keys, so the output can be shorter
				// than the input and its positions need not line up with it.
				if(toConvert == null)
				{
					continue;
				}
				GLContract contract = toConvert;
				if(contract != null)
				{
					String key = ContractUtil.databaseKey(contract);
					keyList.add(key);
				}
			}
		}
		String[] asArray = keyList.toArray(new String[keyList.size()]);
		return asArray;
	}

	public static GLContract contractFromKey(String key)
	{
		// contractsFromKeys applies the same conversion to each key, but drops any key for which
		// fromDatabase returns null.
		GLContract contract = GLContract.fromDatabase(key);
		return contract;
	}

	public static GLContract[] contractsFromKeys(String[] keys)
	{
		List<GLContract> contractList = new ArrayList<GLContract>();
		
		if(Values.isNotEmpty(keys))
		{
			
			for(int index = 0; index < keys.length; index++)
			{
				String toConvert = keys[index];
				// Blank keys are skipped, and so are keys that fromDatabase turns into null. The
				// result can therefore be shorter than the input, with positions that no longer
				// match it.
				if(!Values.isNotBlank(toConvert))
				{
					continue;
				}
				String key = toConvert;
				GLContract contract;
				if((contract = GLContract.fromDatabase(key)) != null)
				{
					contractList.add(contract);
				}
			}
		}
		GLContract[] contractArray = contractList.toArray(new GLContract[contractList.size()]);
		return contractArray;
	}
}
