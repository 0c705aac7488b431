/*
 * Shares one EnumLookup over the LiquidityFlag constants through getInstance; the public
 * constructor also lets callers create extra lookups.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.EnumLookup;

public final
class LiquidityFlagDomain extends EnumLookup<LiquidityFlag>
{
  private static final
  LiquidityFlagDomain INSTANCE = new LiquidityFlagDomain();

  public
  LiquidityFlagDomain()
  {
    super( LiquidityFlag.class );
  }

  public static
  LiquidityFlagDomain getInstance() {
    return INSTANCE;
  }
}
