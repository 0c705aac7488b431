package com.obvevex.ostp.frontend.viewers.executions2.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Listener which is notified by the execution table whenever the table changes.
 * It forwards each change to the wrapped change listener.
 */
final class TableModelChangeListener implements TableModelListener {

    private ChangeListener listener;

    TableModelChangeListener(ExecutionTablePanel owner, ChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void tableChanged(TableModelEvent tableModelEvent) {
        listener.stateChanged(new ChangeEvent(tableModelEvent));
    }
}
