/*
 * Orders ContractIdTag objects by ascending position: positions 2 and 5 give 2 - 5 = -3, so the
 * tag at 2 comes first.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import com.obvevex.ostp.clientserver.staticdata.ContractIdTag;

import java.util.Comparator;

final class TagPositionComparator
  implements Comparator
{
  TagPositionComparator(InstrumentViewerController controller) {}
  
  @Override
  public final int compare(Object first, Object second)
  {
    ContractIdTag id1 = (ContractIdTag)first;
    ContractIdTag id2 = (ContractIdTag)second;
    id1 = (ContractIdTag)first;
    return id1.position - id2.position;
  }
}
