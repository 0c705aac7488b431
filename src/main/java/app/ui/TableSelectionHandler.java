/*
 * Selection-model listener that forwards each finished selection change to every
 * SelectionListener4 held by TableListenerRegistry.
 */
package app.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class TableSelectionHandler implements ListSelectionListener {

  private TableListenerRegistry manager = null;
  private SelectionSource source = null;

  TableSelectionHandler(final TableListenerRegistry stm, final SelectionSource source) {
    this.manager = stm;
    this.source = source;
  }

  /** called whenever selection is changing */
  public final void valueChanged(final ListSelectionEvent e) {
    // Intermediate events are dropped while the selection is still adjusting, so listeners hear
    // once per completed change.
    if (e.getValueIsAdjusting()) {
      return;
    }

    // no listeners to be notified
    if (!manager.hasListeners()) {
      return;
    }

    // notify listeners
    synchronized (manager.listeners) {
      for (SelectionListener4 cl : manager.listeners) {
        cl.onChange(source.getSelection(e));
      }
    }
  }
}
