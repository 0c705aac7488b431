/*
 * Receives store query results, flagged true for order-store entries and false for execution-store
 * entries, and hands back the list gathered for each flag.
 */
package app.ui;

import java.util.List;
import java.util.Optional;

public interface QueryResultSink {

  public void onResult(boolean orderMessage, Optional<KeyedMessageRef> optionalMessage);

  public void onResults(boolean orderMessage, List<KeyedMessageRef> messages);

  public List<KeyedMessageRef> select(boolean orderMessage);

}
