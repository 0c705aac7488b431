/*
 * Lists the kinds of order request, each carrying a stored name cut to at most nineteen
 * characters.
 */
package app.ui;

public enum OrderAction2
{
    
    ORDER_SEND_REQUESTS("ORDER_SEND_REQUESTS"),
    ORDER_SEND_REQUEST("ORDER_SEND_REQUEST"),
    ORDER_CANCEL_REQUEST("ORDER_CANCEL_REQUEST"),
    ORDER_REPLACE_REQUEST("ORDER_REPLACE_REQUEST"),
    
    V5_MESSAGE("V5_MESSAGE");
    

    
    private final String dbName;
    
    
    OrderAction2(final String dbName)
    {
        
        // "ORDER_SEND_REQUESTS" has exactly 19 characters and is kept whole.
        // "ORDER_REPLACE_REQUEST" has 21 and is stored as "ORDER_REPLACE_REQUE".
        final int maxLength = 19;
        
        if (dbName.length() > maxLength)
        {
            this.dbName = dbName.substring(0, maxLength);
        }
        else
        {
            this.dbName = dbName;
        }
        
    }
    
}
