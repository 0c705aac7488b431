/*
 * Keeps the application's shared services in the inherited registry through static setter and
 * getter pairs. Each setter passes its object to the inherited bind with its own class as the key.
 * Each getter reads it back through lookup with the same key and casts the result. A getter
 * therefore depends on the matching setter having bound a value first.
 */
package app.ui;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.RegistryAccess;
import com.obvevex.ostp.clientserver.staticdata.StaticDataServerIF;

/**
 * Abstract and made only of static methods, so it serves as a typed front to the registry and is
 * never instantiated.
 */
public abstract class Config extends RegistryAccess {

  public static void setAppConfig(LimitFilter config) {
    bind(LimitFilter.class, config);
  }

  public static LimitFilter getAppConfig() {
    // The cast holds because the matching setter only accepts a LimitFilter for this key.
    return (LimitFilter)lookup(LimitFilter.class);
  }

  public static void setFrontendState(com.obvevex.ostp.frontend.InstrumentCache state) {
    bind(com.obvevex.ostp.frontend.InstrumentCache.class, state);
  }

  public static com.obvevex.ostp.frontend.InstrumentCache getFrontendState() {
    return (com.obvevex.ostp.frontend.InstrumentCache)lookup(com.obvevex.ostp.frontend.InstrumentCache.class);
  }

  public static void setFrontendView(com.obvevex.ostp.frontend.LicsymInstrumentCache view) {
    bind(com.obvevex.ostp.frontend.LicsymInstrumentCache.class, view);
  }

  public static com.obvevex.ostp.frontend.LicsymInstrumentCache getFrontendView() {
    return (com.obvevex.ostp.frontend.LicsymInstrumentCache)lookup(com.obvevex.ostp.frontend.LicsymInstrumentCache.class);
  }

  public static void setFrameIcon(FrameIcon icon) {
    bind(FrameIcon.class, icon);
  }

  public static FrameIcon getFrameIcon() {
    return (FrameIcon)lookup(FrameIcon.class);
  }

  public static void setStaticDataServer(StaticDataServerIF server) {
    bind(StaticDataServerIF.class, server);
  }

  public static void setPriceConverter(PriceConverter converter) {
    bind(PriceConverter.class, converter);
  }

  public static PriceConverter getPriceConverter() {
    return (PriceConverter)lookup(PriceConverter.class);
  }

  /**
   * A PriceRounder is stored under the market data cache name; PriceSpinnerModel.formatStep calls
   * roundToIncrement on the object read back here.
   */
  public static void setMarketDataCache(PriceRounder cache) {
    bind(PriceRounder.class, cache);
  }
    
  public static PriceRounder getMarketDataCache() {
    return (PriceRounder)lookup(PriceRounder.class);
  }

  public static void setUserSettings(UserSettings settings) {
    bind(UserSettings.class, settings);
  }

  public static UserSettings getUserSettings() {
    return (UserSettings)lookup(UserSettings.class);
  }

  /**
   * The session info accessors store and return a SettingsRegistry.
   */
  public static SettingsRegistry getSessionInfo() {
    return (SettingsRegistry)lookup(SettingsRegistry.class);
  }

  public static void setSessionInfo(SettingsRegistry sessionInfo) {
    bind(SettingsRegistry.class, sessionInfo);
  }

}
