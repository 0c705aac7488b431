/*
 * Callback that receives one RichText entry.
 */
package app.ui;

public interface EntryConsumer {
    void apply(RichText entry);
}
