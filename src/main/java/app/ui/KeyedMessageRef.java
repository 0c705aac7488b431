/*
 * Handle carrying the id of a message taken from a MessageStore. The of method yields null for a
 * null message, which removeMessage turns into an empty Optional.
 */
package app.ui;

public final class KeyedMessageRef {

  private final String key;


  private KeyedMessageRef(String key, SleMessage message) {
    AppUtils.requireVisibleText(key);
    AppUtils.requireNonNull(message);
    this.key = key;
  }

  public final String getKey() {
    return key;
  }

  public static KeyedMessageRef of(String key, SleMessage message) {
    return message == null ? null : new KeyedMessageRef(key, message);
  }

}
