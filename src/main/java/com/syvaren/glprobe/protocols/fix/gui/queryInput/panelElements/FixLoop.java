/*
 * Titled panel holding the fields of one repetition of a repeating group, built from DOM nodes.
 * The constructor titles the border with the group id and repetition number, then calls
 * createLoop. createLoop adds a FixLabel for each leaf node and a nested FixLoopPanel for each
 * node with children. getTagsValues walks the children in display order, collects filled tags and
 * values, merges nested results, and returns them in a two-entry Vector.
 */
package com.syvaren.glprobe.protocols.fix.gui.queryInput.panelElements;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.protocols.fix.interfaces.FIXInterface;
import com.syvaren.framework.protocols.fix.treatment.Database;
import com.syvaren.framework.tools.FrameMessageErreur;
import com.syvaren.glprobe.interfaces.FontColorInterface;

import java.awt.Color;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.w3c.dom.NodeList;

public class FixLoop extends JPanel implements FIXInterface, FontColorInterface {

    /**
     * Message id passed to each child for required-field lookups.
     */
    private String msg;

    private Vector tags = new Vector();

    private Vector values = new Vector();

    /**
     * Reused result holder: index 0 is the tag Vector and index 1 the value Vector.
     */
    private Vector tagsValues = new Vector(2);

    public FixLoop(final String msg, final NodeList nl, final int nb, final String id) {

        this.msg = msg;

        this.setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

        // The title reads " 453 - Loop #2 " for id "453" and nb 2.
        TitledBorder border = new TitledBorder(BorderFactory.createEtchedBorder(Color.WHITE, Color.BLACK),
                new StringBuffer(" ").append(id).append(" - Loop #").append(nb).append(" ").toString(),
                TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, FONT_8);
        border.setTitleColor(Color.GRAY);

        this.setBorder(border);

        createLoop(nl);
    }

    private void addLabel(final FixLabel label) {
        this.add(label);
    }

    private void addLabel(final FixLoopPanel loop) {
        this.add(loop);
    }

    public JPanel getloop() {
        return this;
    }

    private JPanel createLoop(final NodeList nloop) {

        try {

            int count = nloop.getLength();

            for (int i = 0; i < count; i++) {

                // Each node must carry a bit attribute; if getNamedItem returns null, the call
                // throws, and the catch stops the loop, keeping the fields added so far.
                String id = nloop.item(i).getAttributes().getNamedItem("bit").getNodeValue();
                if (nloop.item(i).hasChildNodes()) {
                    addLabel(new FixLoopPanel(id, Database.getFieldName(id), msg, nloop.item(i).getChildNodes()));
                } else {
                    addLabel(new FixLabel(id, Database.getFieldName(id), msg));
                }
            }

        } catch (Exception e) {
            FrameMessageErreur.show("An error Ocuured while building the form", this);
            Log.setExceptionInfo(e);
        }

        return this;
    }

    /**
     * Returns the same Vector objects on every call, so a later call empties a result a caller
     * still holds; copy it to keep it. Example: labels 55 = "ABC" and 54 empty, plus a nested
     * panel returning tags [448] and values [X], give tags [55, 448] and values [ABC, X].
     */
    public Vector getTagsValues() {
        tags.removeAllElements();
        values.removeAllElements();
        tagsValues.removeAllElements();
        int nbval = this.getComponentCount();

        for (int i = 0; i < nbval; i++) {

            if (this.getComponent(i) instanceof FixLabel) {
                FixLabel fl = (FixLabel) this.getComponent(i);

                // Empty fields are skipped for both lists, so tags and values stay the same length
                // and in matching order.
                if (!"".equals(fl.getValue())) {
                    tags.add(fl.getTag());
                    values.add(fl.getValue());
                }

            } else if (this.getComponent(i) instanceof FixLoopPanel) {

                Vector v = ((FixLoopPanel) this.getComponent(i)).getTagsValues();

                if (v != null) {

                    // The nested result must have the same two-entry shape; its tag count also
                    // bounds the value reads.
                    int size = ((Vector) v.get(0)).size();

                    for (int j = 0; j < size; j++) {
                        tags.add(((Vector) v.get(0)).get(j));
                        values.add(((Vector) v.get(1)).get(j));

                    }

                }

            }
        }

        // Inserted at the front each call; the lists are cleared at the start of each call.
        tagsValues.add(0, tags);
        tagsValues.add(1, values);

        return tagsValues;
    }

    /**
     * Named finalized, not finalize, so the runtime does not call it; afterwards the Vectors are
     * null and getTagsValues would throw NullPointerException.
     */
    public void finalized() {
        this.msg = null;

        tags.removeAllElements();
        this.tags = null;
        values.removeAllElements();
        this.values = null;
        tagsValues.removeAllElements();
        this.tagsValues = null;
        this.removeAll();
    }
}
