/*
 * Keeps messages by id and indexes each id under the request session ref of its message, so all
 * messages from one session can be drained together. Subclasses pick the id through keyOf, which
 * addMessage uses. putMessage and removeMessage keep the two maps in step, and getMessagesFor
 * removes what it returns.
 */
package app.ui;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils.SleMessageUtils;

public abstract class MessageStore {

  /**
   * Both maps are concurrent, and so are the per-key sets inside idsByKey.
   */
  private final Map<String, SleMessage> messagesById = new ConcurrentHashMap<>();

  /**
   * Keyed by the request session ref of each stored message, not by keyOf. ConcurrentHashMap
   * rejects null keys, so a message with a null session ref throws here.
   */
  private final Map<String, Set<String>> idsByKey = new ConcurrentHashMap<>();

  private static final Logger LOG = LoggerFactory.getLogger(MessageStore.class);

  public MessageStore() {}

  public final SleMessage getMessage(String messageId) {
    return messagesById.get(messageId);
  }

  public final SleMessage[] getMessages() {
    return messagesById.values().toArray(new SleMessage[messagesById.size()]);
  }

  public final SleMessage addMessage(SleMessage message) {
    return putMessage(keyOf(message), message);
  }


  public abstract String keyOf(SleMessage message);


  /**
   * Stores the message under the given id and returns the replaced message, or null. A replacement
   * that arrives with a different session ref is logged as an error but is still stored.
   */
  public final SleMessage putMessage(String messageId, SleMessage message) {

    SleMessage previous = messagesById.put(messageId, message);

    String sessionRef = SleMessageUtils.getRequestSessionRef(message);
    if (previous != null) {
      String previousSessionRef = SleMessageUtils.getRequestSessionRef(previous);

      if (!Values.equalsNullSafe(sessionRef, previousSessionRef)) {
        LOG.error(LogSanitizer
            .sanitizeString(SleMessageDump.dumpAll("##### BAD CONFIGURATION - CHECK SLE SUPERVISION ##### - same message ["
                + messageId + "] received from multiple connections: " + sessionRef + " / "
                + previousSessionRef, message.getMessage())));
      }
    }

    idSet(sessionRef, false).add(messageId);

    return previous;
  }


  /**
   * Creates an empty set for an unknown key on demand, even when only reading. With copy set, the
   * caller gets a detached HashSet snapshot.
   */
  private Set<String> idSet(String key, boolean copy) {
    Set<String> set = idsByKey.computeIfAbsent(key, k -> ConcurrentHashMap.newKeySet());

    return copy ? new HashSet<>(set) : set;
  }


  public Optional<KeyedMessageRef> removeMessage(String messageId) {
    SleMessage message = messagesById.remove(messageId);

    if (message != null) {
      idSet(SleMessageUtils.getRequestSessionRef(message), false).remove(messageId);
    }

    return Optional.ofNullable(KeyedMessageRef.of(messageId, message));
  }

  public final List<KeyedMessageRef> getMessagesFor(String sessionRef) {

    // A snapshot is iterated because removeMessage takes each id out of the live set. Ids whose
    // message is already gone yield nothing.
    Set<String> idSet = idSet(sessionRef, true);

    List<KeyedMessageRef> messages =
        idSet.stream().map(this::removeMessage).filter(Optional::isPresent).map(Optional::get)
            .collect(Collectors.toList());

    return messages;
  }


  public void clear() {
    messagesById.clear();
    idsByKey.clear();
  }
}
