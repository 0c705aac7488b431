/*
 * Holds the name and code maps TriggerValidity fills while its constants are built.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import java.util.HashMap;
import java.util.Map;

final
class TriggerValidityRegistry
{
  static
  final Map byDbName = new HashMap<>();

  static
  final Map byValue = new HashMap<>();
}
