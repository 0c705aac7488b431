/*
 * Decides once, at class load, which CleNego key each ExchangeLicsym uses and caches it for
 * getNego. Each exchange's sub-configuration may set "CleNego"; otherwise a per-exchange default
 * applies.
 */
package com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils;

import app.ui.AllowedValuesValidator;

import com.syvaren.dictionary.util.ExchangeLicsym;
import com.obvevex.ostp.configuration.Configuration2;
import com.obvevex.ostp.configuration.ConfigManager;

import java.util.EnumMap;
import java.util.Map;

public final class LicsymNegoMap {
  
  private final static Map<ExchangeLicsym, CleNego> negosByLicsym = new EnumMap<>(ExchangeLicsym.class);
  
  static {
    try {
      for (final ExchangeLicsym licsym : ExchangeLicsym.values()) {
        final Configuration2 config = ConfigManager.getConfiguration().getSubConfiguration(licsym.name());
        final CleNego cleNegoDefault;
        // Defaults: IDEM uses LOCALCODE, BDM and WSE use ISIN, and every other exchange uses
        // SYMBOL.
        switch (licsym) {
          case IDEM: cleNegoDefault = CleNego.LOCALCODE; break;
          case BDM:
          case WSE: cleNegoDefault = CleNego.ISIN; break;
          default: cleNegoDefault = CleNego.SYMBOL;
        }
        // The validator limits the setting to codes from CleNego.getValues, which getCleNego can
        // then resolve.
        final char cleNegoValue = config.getValue(Character.class, new AllowedValuesValidator(CleNego.getValues()), "CleNego", cleNegoDefault.getValue());
        CleNego cleNego = CleNego.getCleNego(cleNegoValue);
        negosByLicsym.put(licsym, cleNego);
      }
    } catch (Exception e) {
      // Any failure stops the class from loading, rather than leaving the map partly filled.
      throw new ExceptionInInitializerError(e);
    }
  }
  
  public static CleNego getNego(ExchangeLicsym licsym) {
    return negosByLicsym.get(licsym);
  }
}
