/*
 * Maintains the recent-update list held in the instrument source's order EventList, capped at the
 * history depth from the settings. Adding an update moves an existing equal entry to the end and
 * drops entries from the front when the list is over the limit. After adds and non-empty clears,
 * the handler is asked to schedule a button update. formatUpdate builds a one-line description of
 * a contract, joined with " / ".
 */
package app.ui;

import java.util.List;
import java.util.concurrent.Executors;

import org.slf4j.LoggerFactory;

public class UpdateHistory {

static {
    LoggerFactory.getLogger(UpdateHistory.class);
    }

private final TreeContext settings;
private final ContractListPanel handler;

public UpdateHistory(TreeContext settings, ContractListPanel handler) {
    this.settings = settings;
    this.handler = handler;
    Executors.newSingleThreadExecutor();
    }

public final void addRecentUpdates(List<Contract> updatearr, InstrumentSource instruments) {
    if(instruments == null)
        return;
    // A null or empty batch changes nothing and schedules no button update.
    if(!Values.isNotEmpty(updatearr))
        return;

    List<Contract> hist = instruments.getOrders();

    final int iNumOrderMax = settings.getHistoryDepth();
    final int iCount = updatearr.size();
    if(iCount > iNumOrderMax) {
        updatearr = updatearr.subList(iCount - iNumOrderMax-1, iCount);
        }
    for(Contract compare : updatearr)
        {
        // move to the end and drop the oldest beyond the limit
        if(compare != null)
            {
            // Removing before adding moves an entry that is already present to the end, so the
            // newest update is always last. For example, with depth 3 and history [A,B,C],
            // updating B gives [A,C,B].
            if(hist.contains(compare))
                hist.remove(compare);

            // reinsert updated one
            hist.add(compare);

            // One removal per add keeps the list at the depth, provided it started there or below.
            // For example, adding D to [A,C,B] gives [A,C,B,D], and removing the head leaves
            // [C,B,D].
            if(hist.size() > iNumOrderMax)
                hist.remove(0);
            }
        }

    handler.scheduleButtonUpdate();
    }

public static void removeUpdates(Object[] updatearr, InstrumentSource instruments) {
    if(instruments == null)
        return;
    // Unlike the other methods, this one does not schedule a button update.
    List<Contract> hist = instruments.getOrders();
    if(Values.isNotEmpty(hist))
        {
        for(int i=0; i<updatearr.length; i++)
            hist.remove((Contract)updatearr[ i ]);
        }
    }

public final void clearUpdates(InstrumentSource instruments) {
    if(instruments == null)
        return;
    List<Contract> hist = instruments.getOrders();
    // An already empty history returns early, so no button update is scheduled.
    if(!Values.isNotEmpty(hist))
        return;

    hist.clear();
    handler.scheduleButtonUpdate();
    }

public final String formatUpdate(Contract update) {
    StringBuilder contractBuffer = new StringBuilder();

    contractBuffer.append(update.getLegName());
    contractBuffer.append(" / ");
    contractBuffer.append(update.getCodeLabel());
    contractBuffer.append(" / ");
    contractBuffer.append(update.getCode());
    contractBuffer.append(" / ");
    contractBuffer.append(String.valueOf(update.getMaturityChar()));

    // A spread leg must be a ContractStrategy, because of the cast that follows; its leg array is
    // read from isAbsoluteLimitSet.
    if(update.isSpreadLeg()) {
        // iterate over the legs and add each one
        Contract[] suList;
        suList =
          ((ContractStrategy)update).isAbsoluteLimitSet();
        for(int iIdx = 0; iIdx < suList.length; ++iIdx) {
            contractBuffer.append(" / ");
            contractBuffer.append(suList[iIdx].getLongLabel());
            }
        }
    else {
        contractBuffer.append(" / ");
        contractBuffer.append(update.getLongLabel());
        }

    String strDetail = update.getDetailLabel();
    // The detail label is appended only when it is present and non-empty. A plain contract
    // therefore gives "leg / label / code / maturity / long label", with " / detail" added at the
    // end when there is one.
    if(strDetail != null &&
      strDetail.length() > 0)
        contractBuffer.append(" / ").append(strDetail);

    return (contractBuffer.toString());
    }
}
