/*
 * Interface for clearing accounts. It covers choosing the current account or finding one by its
 * code, resetting and refreshing (once or automatically), named flags and options, storing and
 * loading ClearingKeyValue arrays under a key, listeners for records and status, and replacing the
 * record Vector.
 */
package app.ui;

import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingKeyValue;

import java.util.Vector;

public interface ClearingService
{
    void setCurrentAccount(ClearingExchange account);

    ClearingExchange findAccount(String accountCode);

    ClearingExchange getCurrentAccount();

    void reset();

    void setAutoRefresh(boolean enabled);

    void setFlag(String flagName, boolean enabled);

    void setOption(String name, boolean value);

    void storeKeyValues(ClearingKeyValue[] keyValues, String destination);

    ClearingKeyValue[] loadKeyValues(String key);

    void refresh();

    void onRecord(ClearingExchangeListener listener);

    void onStatus(ClearingFieldsListener listener);

    void setRecords(Vector records);
}
