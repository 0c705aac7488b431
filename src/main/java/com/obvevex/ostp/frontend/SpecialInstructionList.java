/*
 * Keeps a de-duplicated list of instruction codes and mirrors it into every registered combo box
 * model. Codes arrive one at a time or from comma-separated setting values whose key matches one
 * of the special-instruction names, and getWorkSpaces stores the list back as comma-joined chunks.
 * The code list is guarded by this object's monitor and the model list by its own; adding and
 * removing release the first before taking the second, so the two are never held together.
 */
package com.obvevex.ostp.frontend;

import app.ui.Config;

import com.obvevex.ostp.clientserver.staticdata.WorkSpace;
import com.obvevex.ostp.frontend.viewers.Settings.AbstractWorkSpaceStore;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

public final class SpecialInstructionList extends AbstractWorkSpaceStore {
    private final Vector items;
    private final Vector models = new Vector(2);
    private final String baseName;

    public SpecialInstructionList(String baseName) {
        super(baseName);

        this.baseName = baseName;
        this.items = new Vector(20);
    }

    public final void extractSuffix(String code) {
        // Empty codes are ignored, and a code already present changes nothing, so the combo models
        // are touched only after a real insert.
        if(code.length() > 0) {
            boolean added = false;

            synchronized(SpecialInstructionList.this) {
                if(!items.contains(code)) {
                    items.addElement(code);
                    added = true;
                }
            }

            if(added) {
                synchronized(models) {
                    for(int i = 0; i < models.size(); i++) {
                        DefaultComboBoxModel cbm = (DefaultComboBoxModel) models.elementAt(i);

                        // The check keeps a code from appearing twice in a combo model that
                        // already holds it.
                        if(cbm.getIndexOf(code) < 0) {
                            cbm.addElement(code);
                        }
                    }
                }
            }
        }
    }

    public final void countSeparators(String code) {
        if(code.length() > 0) {
            boolean removed;

            synchronized(SpecialInstructionList.this) {
                removed = items.removeElement(code);
            }

            if(removed) {
                synchronized(models) {
                    for(int i = 0; i < models.size(); i++) {
                        DefaultComboBoxModel cbm = (DefaultComboBoxModel) models.elementAt(i);
                        cbm.removeElement(code);
                    }
                }
            }
        }
    }

    public final String[] toArray() {
        synchronized(SpecialInstructionList.this) {
            // Copies under the lock so callers get a snapshot that later adds and removes do not
            // change.
            String[] store = new String[items.size()];
            items.copyInto(store);
            return store;
        }
    }

    public final void registerModel(DefaultComboBoxModel model) {
        if(!models.contains(model)) {
            models.addElement(model);
        }
    }

    @Override
    public final void applySetting(String value, String expr) {
        // The test is whether each listed name begins with expr, so expr must be a leading part of
        // a name: SP_IN matches, SP_IN_7 does not.
        if("SP_IN_".startsWith(expr) || "SP-IN_".startsWith(expr) ||
                "EXEC-DECISION-MAKER-SPECIAL-INSTRUCTION-ID_".startsWith(expr) ||
                "INVEST-DECISION-MAKER-SPECIAL-INSTRUCTION-ID_".startsWith(expr) ||
                "SALES_INSTRUCTION_ID_".startsWith(expr) || "DEALING_INSTRUCTION_ID_".startsWith(expr) ||
                "SETTLE_INSTRUCTION_ID_".startsWith(expr) ||
                "INTERNAL_INSTRUCTION_ID_".startsWith(expr)) {
            for(StringTokenizer st = new StringTokenizer(value, ","); st.hasMoreTokens(); ) {
                extractSuffix(st.nextToken());
            }
        }
    }

    @Override
    public final WorkSpace[] getWorkSpaces() {
        if(Config.getUserSettings().SPEC_INST_LIST_ENABLED) {
            Vector stores = new Vector(3);
            String store = "";

            String[] rules = toArray();

            for(int i = 0; i < rules.length; i++) {
                // A chunk is flushed before it would pass 254 characters, e.g. a 250-character
                // chunk plus a 4-character code and its comma makes 255, so the code starts a new
                // chunk.
                if((store.length() + rules[i].length() + 1) > 254) {
                    stores.addElement(store);
                    store = "";
                }

                store += rules[i] + ",";
            }

            if(store.length() > 0) {
                stores.addElement(store);
            }

            String[] values = new String[stores.size()];
            stores.copyInto(values);

            WorkSpace[] spaces = new WorkSpace[values.length];

            for(int i = 0; i < spaces.length; i++) {
                // Chunks are named baseName plus their position, e.g. baseName SI gives SI0, SI1.
                spaces[i] = createWorkSpace(baseName + i, values[i]);
            }

            return spaces;
        } else {
            return new WorkSpace[0]; // none
        }
    }
}
