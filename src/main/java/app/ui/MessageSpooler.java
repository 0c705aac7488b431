/*
 * Splits an oversized decoded message into pages that share one spool id, and marks the first and
 * last pages. A message of up to forty fields is returned unchanged as a one-element array. Each
 * page copies its slice of fields into a new message of the same type. The paginator's current
 * index decides both the page's slot in the result and its begin/end marker.
 */
package app.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.caldalix.sclib.codec.Record;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MessageSpooler
{
    
    
    private static final Logger log = LoggerFactory.getLogger(MessageSpooler.class);
    
    
    private MessageSpooler()
    {
        
    }
    
    
    /** splits a message with too many fields into pages, each tagged with a shared spool id */
    public static V5DecodedMessage[] spool(V5DecodedMessage dm)
    {
        
        log.info(SleMessageDump.dumpAll("creating spooled message:", new V5DecodedMessage[] {dm}));
        
        // Inclusive limit: a message with exactly 40 fields is still returned as a single
        // unspooled message.
        final int maxFieldCount = 40;
        final V5DecodedMessage[] messages;
        if (dm.fieldCount() <= maxFieldCount)
        {
            
            messages = new V5DecodedMessage[]
            {dm};
            
        }
        else
        {
            
            Paginator paginator = new Paginator(dm.fieldCount(), maxFieldCount);
            messages = new V5DecodedMessage[paginator.getPageCount()];
            
            // One random id is used for every page, so pages from the same original message can be
            // matched.
            String spoolId = UUID.randomUUID().toString();
            
            while (paginator.nextPage())
            {
                
                // The page's fields go into a new list, and that list becomes the new message's
                // field list.
                ArrayList spooledFields = new ArrayList(paginator.pageList(dm.getFields()));
                V5DecodedMessage msg = new V5DecodedMessage(dm.getType(), spooledFields);
                messages[paginator.getPageIndex()] = msg;
                
                int transactBeginEnd = getTransactBeginEnd(paginator);
                
                for (Iterator iter1 = spooledFields.iterator(); iter1.hasNext();)
                {
                    
                    Record spooledField = (Record)iter1.next();
                    // Each field record on the page is stamped with the page marker and the shared
                    // spool id.
                    spooledField.setInt(transactBeginEnd, 360);
                    spooledField.setString(spoolId, 359);
                    
                }
                
                log.info("sending spool message - spool id: " + spoolId + "/" + transactBeginEnd + " - page info: "
                    + paginator.describe());
                
            }
            
        }
        
        return messages;
        
    }
    
    
    /** 1 for the first page, -1 for the last page, 0 otherwise */
    private static int getTransactBeginEnd(Paginator paginator)
    {
        
        int pageIndex = paginator.getPageIndex();
        int transactBeginEnd = 0;
        // The first-page check comes first, so index 0 always gets 1. With three pages, indices 0,
        // 1 and 2 give 1, 0 and -1; with two pages they give 1 and -1.
        if (pageIndex == 0)
        {
            
            transactBeginEnd = 1;
            
        }
        else if (pageIndex == paginator.getPageCount() - 1)
        {
            
            transactBeginEnd = -1;
            
        }
        return transactBeginEnd;
    }
    
}
