/*
 * Labeled combo box panel for picking a clearing value for a symbol. loadClearings asks
 * ClearingKeys for the candidate values of the symbol and the PlaceNegoKey source, keeps those the
 * labels map allows, wraps each in a ClearingEntry and selects the first. Selection changes update
 * the tooltips through SelectionTooltipListener. Callers read the choice as a ClearingValue or as
 * its number.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.ClearingValue;

import java.awt.BorderLayout;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class ClearingSelector extends JPanel {
    
    private static final long   serialVersionUID = 7540506155949043361L;
    final JComboBox             combo;
    private final PlaceNegoKey source;
    /**
     * Raw map from Integer clearing numbers to display names; when Values.isNotEmpty reports it
     * empty, every candidate is allowed and shown by its own text.
     */
    private final Map           labels;
    /**
     * Set only by loadClearings; selectById searches this array.
     */
    private ClearingEntry[]     entries;

    protected ClearingSelector(final PlaceNegoKey source, final String label2, final boolean labelOnTop, final String prototypeText, final Map labels) {
        super();
        
        AppUtils.requireNonNull(source);
        this.source = source;
        this.labels = labels;
        
        setLayout(new BorderLayout());
        // With labelOnTop the label sits above the combo, otherwise to its left.
        final String direction = labelOnTop ? BorderLayout.NORTH : BorderLayout.WEST;
        add(new JLabel(label2 + ": "), direction);
        combo = new JComboBox();
        combo.setName("KOE_OPEN_CLOSE");
        if (Values.isNotBlank((String) null))
            combo.setPrototypeDisplayValue(null);
        add(combo, BorderLayout.CENTER);
        
        combo.addActionListener(new SelectionTooltipListener(this));
    }
    
    public final void attachKeyListener(final KeyListener listener) {
        combo.addKeyListener(listener);
    }
    
    public final void detachKeyListener(final KeyListener listener) {
        combo.removeKeyListener(listener);
    }
    
    public final void setComboEnabled(final boolean enabled) {
        combo.setEnabled(enabled);
    }
    
    final ClearingValue getSelectedClearing() {
        final ClearingEntry entry = (ClearingEntry) combo.getSelectedItem();
        return entry == null ? null : entry.getClearing();
    }
    
    /**
     * -1 stands for no selection, otherwise the clearing's number.
     */
    public final int getSelectedId() {
        final ClearingValue clearing = getSelectedClearing();
        if (clearing == null)
            return -1;
        return clearing.getNumber();
    }
    
    public final void loadClearings(final ExchangeLicsym symbol) {
        ClearingValue[] candidates = ClearingKeys.getInstance().getClearingFieldValues(symbol, source);
        List filtered = new ArrayList();
        for (ClearingValue clearing : candidates) {
            if (isAllowed(labels, clearing)) {
                // Example: with labels {5 → "House"}, a candidate numbered 5 shows as House; with
                // no labels the name is null and ClearingEntry falls back to the value's text.
                String displayName = Values.isNotEmpty(labels) ? (String) labels.get(Integer.valueOf(clearing.getNumber())) : null;
                filtered.add(new ClearingEntry(clearing, displayName));
            }
        }
        
        entries = (ClearingEntry[]) filtered.toArray(new ClearingEntry[filtered.size()]);
        combo.setModel(new DefaultComboBoxModel(entries));
        selectFirst();
    }
    
    public static boolean isAllowed(Map labels, ClearingValue clearing) {
        // A non-empty map acts as a whitelist by clearing number: number 7 passes only if the key
        // Integer 7 exists, so keys must be Integer objects.
        if (Values.isNotEmpty(labels) && !labels.containsKey(Integer.valueOf(clearing.getNumber()))) {
            return false;
        }
        return true;
    }
    
    public final void selectById(final int clearingId) {
        
        // fall back to the first item when no entry matches
        if (combo.getItemCount() > 0)
            combo.setSelectedIndex(0);
        
        // Because index 0 was selected first, an id with no match leaves the first entry selected;
        // on a match setSelectedItem replaces it.
        for (final ClearingEntry entry : entries) {
            if (entry.getClearing().getNumber() == clearingId) {
                combo.setSelectedItem(entry);
                break; // Found it
            }
        }
    }
    
    public final void selectFirst() {
        // Index -1 clears the selection when the model is empty.
        combo.setSelectedIndex(combo.getItemCount() > 0 ? 0 : -1);
    }
}
