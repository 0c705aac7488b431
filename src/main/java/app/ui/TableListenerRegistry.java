package app.ui;

import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.event.ListSelectionListener;

/**
 * Attaches at most one selection handler and one mouse handler per source and fans their events
 * out to the registered listeners.
 */
public final class TableListenerRegistry {

  /** set of listeners for our selection */
  final List<SelectionListener4> listeners = new ArrayList<SelectionListener4>();

  /** keep reference for each listener to allow removing it later on */
  private final Map<SelectionSource, ListSelectionListener> selectionHandlers = new HashMap<SelectionSource, ListSelectionListener>();

  /** keep reference to the set of mouseListeners */
  private final Map<SelectionSource, MouseListener> mouseHandlers = new HashMap<SelectionSource, MouseListener>();

  public TableListenerRegistry() {
    // default constructor
  }

  /** adds listener for selection-changes on given source */
  public final void attachListeners(SelectionSource source) {
    // Calling this again for the same source adds nothing, because the handler maps are checked
    // first.
    final JTable table = source.getTable();

    /** only create selection-listener if not exist */
    if (!hasSelectionHandler(source)) {
      // add selection listener to table
      final ListSelectionListener sListener = new TableSelectionHandler(this, source);
      // Check and put are in separate synchronized blocks, so two threads could both attach a
      // handler to the same source.
      table.getSelectionModel().addListSelectionListener(sListener);
      // store for later use
      synchronized (selectionHandlers) {
        selectionHandlers.put(source, sListener);
      }
    }

    /** only create mouse-listener if not exist */
    if (!hasMouseHandler(source)) {
      // add a mouse click listener to the table
      final MouseListener mListener = new TableClickHandler(this, table, source);
      table.addMouseListener(mListener);
      // store for later use
      synchronized (mouseHandlers) {
        mouseHandlers.put(source, mListener);
      }
    }
  }

  /** indicate if handler exists for given selection-source */
  private boolean hasSelectionHandler(final SelectionSource selectionSource) {
    synchronized (selectionHandlers) {
      return selectionHandlers.containsKey(selectionSource);
    }
  }

  /** indicate if handler exists for given selection-source */
  private boolean hasMouseHandler(final SelectionSource selectionSource) {
    synchronized (mouseHandlers) {
      return mouseHandlers.containsKey(selectionSource);
    }
  }

  /** indicate if there are any listeners to notify */
  final boolean hasListeners() {
    synchronized (listeners) {
      return !listeners.isEmpty();
    }
  }

  /**
   * A listener that is already registered is not added a second time.
   */
  public final void addListener(SelectionListener4 cl) {
    synchronized (listeners) {
      if (!listeners.contains(cl)) {
        listeners.add(cl);
      }
    }
  }

  public final void removeListener(SelectionListener4 cl) {
    synchronized (listeners) {
      listeners.remove(cl);
    }
  }

  /**
   * remove given listener and detach the handlers from given selection-source
   * 
   * @param source
   * @param listener
   */
  public final void unregister(final SelectionSource source, final SelectionListener4 listener) {
    // A null source is ignored, and in that case the listener stays registered.
    if (source == null) {
      return;
    }
    removeListener(listener);
    // remove listeners from selection-source
    detachListeners(source);
  }

  /** remove all listeners on given selection-source */
  public final void detachListeners(final SelectionSource source) {
    // Detaching a source that was never attached passes null handlers to the table's remove
    // methods.
    AppUtils.requireNonNull(source);
    final JTable table = source.getTable();

    // detach selection-handler
    final ListSelectionListener sHandler = selectionHandlers.get(source);
    table.getSelectionModel().removeListSelectionListener(sHandler);
    synchronized (selectionHandlers) {
      selectionHandlers.remove(source);
    }

    // detach mouse-handler
    final MouseListener mHandler = mouseHandlers.get(source);
    table.removeMouseListener(mHandler);
    synchronized (mouseHandlers) {
      mouseHandlers.remove(source);
    }
  }
}
