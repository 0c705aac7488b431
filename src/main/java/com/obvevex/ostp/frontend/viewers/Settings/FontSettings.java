/*
 * Saves and restores a font choice through a FontChooser: applySetting passes stored text to its
 * deserialize method, and getWorkSpaces stores what its serialize method returns. With no chooser
 * set, loading does nothing and saving returns the workspaces already held under the FONT name.
 */
package com.obvevex.ostp.frontend.viewers.Settings;

import app.ui.FontChooser;

import com.obvevex.ostp.clientserver.staticdata.WorkSpace;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class FontSettings extends AbstractWorkSpaceStore {

    /**
     * Null until setFontTarget runs; both load and save check for it.
     */
    private FontChooser fontTarget;

    /**
     * Creates a new FontSettings instance
     */

    public FontSettings(String target) {
        super(target);
    }

    /**
     * Sets the font target for this
     */

    public final void setFontTarget(FontChooser fc) {
        fontTarget = fc;
    }

    /**
     * Applies the workspace value
     */

    @Override
    protected void applySetting(String value, String component) {
        // Matches any component name containing FONT anywhere, such as MAIN_FONT.
        if ((component.indexOf("FONT") != -1) && (fontTarget != null)) {
            fontTarget.deserialize(value);
        }
    }

    @Override
    public WorkSpace[] getWorkSpaces() {
        String findName = findName("FONT");
        List tmp = new ArrayList(5);

        if (fontTarget != null) {
            tmp.add(createWorkSpace(findName, fontTarget.serialize()));
        } else {
            Hashtable store = (Hashtable) workSpacesByComponent.get(findName);

            if (store != null) {
                Enumeration stored = store.elements();

                while (stored.hasMoreElements()) {
                    tmp.add((WorkSpace) stored.nextElement());
                }
            }
        }

        return (WorkSpace[]) tmp.toArray(new WorkSpace[0]);
    }
}
