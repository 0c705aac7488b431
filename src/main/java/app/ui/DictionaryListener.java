/*
 * Passes refresh callbacks from the selector panel on to the dictionary host; the viewer argument
 * is not stored.
 */
package app.ui;

final class DictionaryListener implements Refreshable2 {
  private DictionarySelectorHost dictionary;

  DictionaryListener(DictionarySelectorViewer viewer,
      DictionarySelectorHost dictionary) {
    this.dictionary = dictionary;
  }

  @Override
  public final void refresh() {
    dictionary.refresh();
  }
}
