package app.ui;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

/**
 * The account cells heading the columns of an allocation, in column order. Action listeners added
 * here hear the lots field and the account button of every cell, including cells added later.
 */
public final class AccountCellList {

    /**
     * Index i is the cell of the i-th column.
     */
    private final List<ContractSelectorPanel> cells = new ArrayList<>();

    private final List<ActionListener> listeners = new ArrayList<>();

    /**
     * A new cell gets every listener already registered, so add and addListener may be called in
     * either order.
     */
    public final void add(ContractSelectorPanel cell) {
        cells.add(cell);
        for (ActionListener listener : listeners) {
            attach(cell, listener);
        }
    }

    public final ContractSelectorPanel get(int index) {
        return cells.get(index);
    }

    /**
     * Same as get.
     */
    public final ContractSelectorPanel getCell(int index) {
        return get(index);
    }

    public final int size() {
        return cells.size();
    }

    /**
     * Same as size.
     */
    public final int getCount() {
        return size();
    }

    /**
     * A listener added twice is attached twice and hears each action twice.
     */
    public final void addListener(ActionListener listener) {
        listeners.add(listener);
        for (ContractSelectorPanel cell : cells) {
            attach(cell, listener);
        }
    }

    private static void attach(ContractSelectorPanel cell, ActionListener listener) {
        cell.textField.addActionListener(listener);
        cell.button.addActionListener(listener);
    }
}
