/*
 * Sink that gathers results into two lists chosen by the boolean flag: entries flagged true go to
 * included and those flagged false go to excluded. Empty Optionals are ignored, and select returns
 * the live list itself.
 */
package app.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public final class QueryResultCollector implements QueryResultSink {

  private final List<KeyedMessageRef> included = new ArrayList<>();
  private final List<KeyedMessageRef> excluded = new ArrayList<>();

  @Override
  public final void onResult(boolean orderMessage, Optional<KeyedMessageRef> optionalMessage) {
    optionalMessage.ifPresent(message -> addEntry(orderMessage, message));
  }

  @Override
  public final void onResults(boolean orderMessage, List<KeyedMessageRef> messages) {
    messages.stream().forEach(message -> addEntry(orderMessage, message));
  }

  @Override
  public final List<KeyedMessageRef> select(boolean orderMessage) {
    return orderMessage ? included : excluded;
  }

  private void addEntry(boolean matched, KeyedMessageRef keyedMessage) {
    select(matched).add(keyedMessage);
  }
}
