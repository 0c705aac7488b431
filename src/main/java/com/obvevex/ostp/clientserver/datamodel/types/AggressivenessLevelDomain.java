/*
 * Shares one EnumLookup over the AggressivenessLevel constants through getInstance; the public
 * constructor also lets callers build separate lookups.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.EnumLookup;

public final
class AggressivenessLevelDomain extends EnumLookup<AggressivenessLevel>
{
  private static final
  AggressivenessLevelDomain INSTANCE = new AggressivenessLevelDomain();

  public
  AggressivenessLevelDomain()
  {
    super( AggressivenessLevel.class );
  }

  public static
  AggressivenessLevelDomain getInstance() {
    return INSTANCE;
  }
}
