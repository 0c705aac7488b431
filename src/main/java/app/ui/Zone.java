package app.ui;

import java.util.HashMap;
import java.util.Map;

/**
 * Enumarator containing the different place nego zones name.
 * They are case sensitive.
 * 
 * @see PlaceNegoZones
 */
public enum Zone {
  /**
   * The constant name and the XML NAME can differ, e.g. "Euroliffe Future Only". Lookups go by the
   * string, exactly and case-sensitively.
   */
  AssetAllocation("AssetAllocation"),
  CLEARING("CLEARING"),
  Commands("Commands"),
  EuroliffeFutureOnly("Euroliffe Future Only"),
  EuroliffeOptionOnly("Euroliffe Option Only"),
  Functionalities("Functionalities"),
  InternalInfo("InternalInfo"),
  MarketSpecificities("MarketSpecificities"),
  OTC("OTC"),
  PhaseChange("PhaseChange"),
  PriceDisplay("PriceDisplay"),
  ProfTrade("ProfTrade"),
  Quote("Quote"),
  RFN("RFN"),
  RFQ("RFQ"),
  RFX("RFX"),
  StratCreation("StratCreation"),
  TON("TON"),
  TradeCancel("TradeCancel"),
  TradeUpdate("TradeUpdate"),
  ;

  /** The zone name. */
  private String zoneName;

/** Map of all instances by label. */
private static final Map MAP = new HashMap();

  static {
    // Built after all constants exist. Two constants with the same name string would leave only
    // the later one in the map.
    final Zone[] values = Zone.values();
    for (final Zone value : values)
      MAP.put(value.zoneName, value);
  }


  /**
   * Instantiates a new zone.
   * 
   * @param zoneName
   *          the zone name
   */
  Zone(String zoneName) {
    // Constants with blank names fail enum initialisation.
    AppUtils.requireVisibleText(zoneName);
    this.zoneName = zoneName;
  }
  
  /**
   * Returns the enumerator instance matching the given tag.
   * 
   * @param zoneTag the zone tag 
   * @return the matching enumerator instance.
   */
  public static Zone fromName(String zoneTag) {
    // An unknown NAME throws rather than returning null, which makes loading fail.
    final Zone z = (Zone) MAP.get(zoneTag);
    if (z == null)
      throw new IllegalArgumentException("Zone : \""+zoneTag+"\" is unknown");
    else
      return z;
  }
}
