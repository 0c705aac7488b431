/*
 * Each constant's constructor registers it in LookupTables by name and by licsym, adds its
 * place-nego to a shared set, and validates its time-zone id. Name, number and GlId lookups then
 * only read those tables. A duplicate licsym or an unrecognised zone id throws while the enum
 * initialises, so the class fails to load. The tables live outside the enum because an enum
 * constructor may not refer to the enum's own static fields.
 */
package com.syvaren.dictionary.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;
import java.util.TimeZone;
import java.util.stream.Collectors;

/**
 * Exchange licensed symbols, each with its place of negotiation, time zone
 * and description. The licensed symbol is the first part of the GlId keys
 * that identify financial instruments.
 */
public enum ExchangeLicsym {

	/* licsym,place-nego,timeZone,description */
	BMF         (12,  32, "Brazil/East",        "Brazilian Mercantile & Futures Exchange"),
	BDM         (13,  33, "Canada/Eastern",     "Canadian Derivatives Exchange"),
	SFE         (19,  24, "Australia/Sydney",   "Sydney Futures Exchange"),
	JGB         (20,  37, "Asia/Tokyo",         "Japanese Government Bonds"),
	HKFE        (23,  40, "Asia/Hong_Kong",     "Hong-Kong Futures Exchange"),
	MEF         (29,   9, "Europe/Madrid",      "Mercado Oficial Español de Futuros y Opciones"),
	DTB         (30,  35, "Europe/Berlin",      "Eurex"),
	CME         (37, 102, "America/Chicago",    "Chicago Mercantile Exchange"),
	WSE         (40, 193, "Europe/Warsaw",      "Warsaw Stock Exchange"),
	CBOE        (59,  57, "America/Chicago",    "Chicago Options"),
	KOSPI       (61,  64, "Asia/Seoul",         "Korea Stock Exchange"),
	IDEM        (67,  17, "Europe/Rome",        "Italian Derivatives Exchange Market"),
	LIFUS       (76,  82, "America/New_York",   "LIFFE US"),
	SOMX        (77,  67, "Europe/Stockholm",   "OMX"),
	/**
	 * Place-nego values may repeat, for example 78 for all four Euronext constants. Only licsym
	 * must be unique.
	 */
	ELBRD       (86,  78, "Europe/Brussels",    "Euronext Brussels"),
	ELPAD       (87,  78, "Europe/Paris",       "Euronext Paris"),
	ELLID       (88,  78, "Europe/Lisbon",      "Lisbon Stock Exchange"),
	ELAMD       (89,  78, "Europe/Amsterdam",   "Amsterdam Derivatives"),
	TIFFC       (90,  79, "Asia/Tokyo",         "Tokyo Financial Exchange"),
	IPE         (92, 199, "Europe/London",      "International Petroleum Exchange"),
	ECBOT       (96, 102, "America/Chicago",    "Chicago Board Of Trade"),
	SGXQT      (108,  31, "Asia/Singapore",     "Singapore Exchange Quest"),
	TAIFX      (116,  95, "Asia/Taipei",        "Taiwan Futures Exchange"),
	FORTS      (134, 157, "Europe/Moscow",      "Futures and Options on RTS"),
	ASXOM      (137, 112, "Australia/Sydney",   "Australia Stock Exchange OM"),
	TFEX       (141, 127, "Asia/Bangkok",       "Thailand Futures Exchange"),
	SFXF       (149,   3, "Africa/Johannesburg","JSED - Safex Financial"),
	SFXA       (150,   3, "Africa/Johannesburg","Safex Agricultural"),
	LMEE       (158,  96, "Europe/London",      "London Metal exchange"),
	ELX        (182, 143, "America/New_York",   "Electronic Liquidity Exchange"),
	OSEOM      (224, 174, "Asia/Tokyo",         "OSE OMX"),
	TDEXP      (200, 142, "Asia/Tokyo",         "Tokyo Derivative Exchange"),
	/**
	 * Declaration order is not licsym order (TOCOM 100 follows TDEXP 200), and values() and
	 * ordinal() follow this listing.
	 */
	TOCOM      (100,  85, "Asia/Tokyo",         "TOCOM"),
	OEDX       (206,  67, "Europe/Oslo",        "Oslo Derivatives"),
	SMX        (208, 176, "Asia/Singapore",     "Singapore Mercantile Exchange"),
	NSE         (98,  26, "Asia/Kolkata",         "National Stock Exchange of India"),
    NSECD      (219, 172, "Asia/Kolkata",        "National Stock Exchange Currency Derivatives of India"),
    CFFEX      (234, 183, "Asia/Shanghai",       "China Financial Futures Exchange"),
    SHFE       (240, 184, "Asia/Shanghai",       "Shanghai Futures exchange"),
	DCE        (241, 185, "Asia/Shanghai",       "Dalian Commodities Exchange"),
	SFXY       (243,   3, "Africa/Johannesburg", "Safex Yield-X"),
	CZCE       (242, 186, "Asia/Shanghai",       "Zhengzhou Commodity Exchange"),
	CFE        (251,  57, "America/Chicago",     "Chicago Futures Exchange"),
	UDI        (140, 114, "Europe/Stockholm",    "User Defined Instrument Exchange"),
	FX         (277, 198, "Europe/London",       "FX Exchange"),
	MEXDER     (114,  99, "America/Mexico_City", "Mexico Derivatives"),
	INE        (278, 201, "Asia/Shanghai",       "Shanghai International Energy Exchange"),
	OPRA       (124,  56, "America/New_York",    "Options Price Reporting Authority"),
	EEX         (46,  41, "Europe/Berlin",       "European Energy Exchange"),
	NCM         (45,  25, "Europe/London",       "Not Connected Market"),

	/**
	 * NONE's -1 place-nego is registered like any other, so isPlaceNegoUsed(-1) returns true.
	 */
	NONE      (-999,  -1, "UTC",              "NONE");
	
	private final int licsym;
	private final String timeZoneId;
	private final int placeNego;
	private final String description;

	ExchangeLicsym(final int licensedSymbol, final int placeNego, final String timeZoneId, final String description ) {
		this.licsym 	= licensedSymbol;
		this.timeZoneId = timeZoneId;
		this.description = description;
		this.placeNego = placeNego;
		// Keyed by the exact constant name, which is why fromName upper-cases its input.
		LookupTables.forwardMap.put( name(), this );
		final ExchangeLicsym previous;
		// put returns the earlier mapping, so a non-null result means another constant already
		// claimed this number. Two constants both using 12 would make the second one throw.
		if ((null != (previous = LookupTables.reverseMap.put(licensedSymbol, this)))) {
			throw new IllegalArgumentException("duplicate licsym specified: " + licensedSymbol);
		}
		// TimeZone.getTimeZone falls back to GMT for an id it does not know, so a misspelt zone
		// comes back with ID "GMT" and fails this equality check.
		if (!timeZoneId.equals(TimeZone.getTimeZone(timeZoneId).getID())) {
			throw new IllegalArgumentException("unknown timezone specified: " + timeZoneId);
		}
		LookupTables.keySet.add(this.placeNego);
	}
	
	public final int getValue() {
		return licsym;
	}
	
	public final int getPlaceNego() {
		return placeNego;
	}

	/**
	 * True if any constant, NONE included, has this place-nego. For example, 3 matches the three
	 * Safex constants.
	 */
	public static boolean isPlaceNegoUsed(int placeNego) {
		return LookupTables.keySet.contains(placeNego);
	}

	/**
	 * Reads only element 0 of the unpacked GlId. A null array throws NullPointerException and an
	 * empty one throws ArrayIndexOutOfBoundsException.
	 */
	public static ExchangeLicsym getExchangeLicsym(final int[] glIdVal) {
		return getValueFromInt(glIdVal[0]);
	}
	
	/**
	 * Returns null when no constant has the number, while -999 returns NONE.
	 */
	public static ExchangeLicsym getValueFromInt(final int licensedSymbol) {
		return LookupTables.reverseMap.get(licensedSymbol);
	}
	
	/**
	 * Case-insensitive, so "cme" finds CME; toUpperCase uses the default locale. Unknown names
	 * give null.
	 */
	public static ExchangeLicsym fromName(final String name) {
		if (null == name) { return null; }
		return LookupTables.forwardMap.get(name.toUpperCase());
	}
	private static final Collection EMPTY_LIST = new ArrayList();
	/**
	 * Null input returns the shared EMPTY_LIST. Otherwise each element is cast to String and
	 * resolved with fromName, unknown names are dropped, and the results go into a Set, so "cme"
	 * and "CME" yield a single CME.
	 */
	public static Collection getExchanges(final Collection names) {
		if (null == names) { return EMPTY_LIST; }
		return (Collection)names.stream().map(n -> ExchangeLicsym.fromName((String) n))
		.filter(Objects::nonNull)
		.collect(Collectors.toSet());
	}
	
	/**
	 * True only for the four Euronext constants ELBRD, ELPAD, ELLID and ELAMD.
	 */
	public final boolean isEuronext() {
		switch (this) {
			case ELBRD:
			case ELPAD:
			case ELLID:
			case ELAMD:
				return true;
		}
		return false;
	}
	
	/**
	 * A new TimeZone is built on each call. The constructor check guarantees the id resolves to
	 * itself rather than to GMT.
	 */
	public final TimeZone getTimeZone() {
		return TimeZone.getTimeZone(timeZoneId);
	}
	
	public final String getTimeZoneId() {
		return timeZoneId;
	}
	
	public final String getDescription() {
		return description;
	}
	
}
