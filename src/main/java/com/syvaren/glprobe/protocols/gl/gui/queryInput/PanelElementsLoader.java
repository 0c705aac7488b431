/*
 * Builds one Swing panel per protocol element and stacks them in a caller-supplied panel. The
 * single static method walks the element array in order, chooses a PanelElement subclass by each
 * element's runtime type (and, for fields, by their coding value), adds the panel to the
 * container, stores it in the matching slot of the caller's panelElements array and adds up the
 * element counts the panels report. The caller owns both arrays; this code only writes into
 * panelElements and never resizes it. The container's layout is replaced with a GridBagLayout on
 * every call, so it should be empty or meant to be rebuilt.
 */
package com.syvaren.glprobe.protocols.gl.gui.queryInput;

import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.elements.bitmaps.BitRefresh;
import com.syvaren.framework.protocols.gl.elements.bitmaps.Bitmap;
import com.syvaren.framework.protocols.gl.elements.bitmaps.BitmapPlus;
import com.syvaren.framework.protocols.gl.elements.bitmaps.BitmapValues;
import com.syvaren.framework.protocols.gl.elements.bitmaps.BitmapVar;
import com.syvaren.framework.protocols.gl.elements.fields.Field;
import com.syvaren.framework.protocols.gl.elements.interfaces.Element;
import com.syvaren.framework.protocols.gl.elements.loops.FinalLoop;
import com.syvaren.framework.protocols.gl.elements.loops.Loop;
import com.syvaren.framework.protocols.gl.jni.interfaces.GLCodageInterface;
import com.syvaren.framework.tools.GBL;
import com.syvaren.glprobe.protocols.gl.gui.queryInput.panelElements.BitRefreshPanel;
import com.syvaren.glprobe.protocols.gl.gui.queryInput.panelElements.BitmapPanel;
import com.syvaren.glprobe.protocols.gl.gui.queryInput.panelElements.BitmapPlusPanel;
import com.syvaren.glprobe.protocols.gl.gui.queryInput.panelElements.BitmapValuesPanel;
import com.syvaren.glprobe.protocols.gl.gui.queryInput.panelElements.BitmapVarPanel;
import com.syvaren.glprobe.protocols.gl.gui.queryInput.panelElements.FieldPanel;
import com.syvaren.glprobe.protocols.gl.gui.queryInput.panelElements.FinalLoopPanel;
import com.syvaren.glprobe.protocols.gl.gui.queryInput.panelElements.GLIDMnemoPanel;
import com.syvaren.glprobe.protocols.gl.gui.queryInput.panelElements.GLIDPanel;
import com.syvaren.glprobe.protocols.gl.gui.queryInput.panelElements.LoopPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

/**
 * Holds no state; it is used only through the static create method, and it implements
 * GLCodageInterface without using any of its members here.
 */
public class PanelElementsLoader implements GLCodageInterface {

    /**
     * Create an array of PanelElements
     * @param elements the array of elements (which aren't a panelelement yet)
     * @param panelElements the array of elements (which can be a panelelement)
     * @param panel  the panel which contains the elements
     * @param form the reference to main form
     * @return the number of elements included into the form
     */
    public static int create(Element[] elements, PanelElement[] panelElements, JPanel panel, GLQueryForm form)throws BadParametersException{
    
        // verify the panel
        if (panel == null) throw new BadParametersException("parameter panel is null");
        
        // verify the form
        if (form == null) throw new BadParametersException("parameter form is null");
        
        // verify the elements
        if (elements == null) throw new BadParametersException("parameter elements is null");
    
        // verify the panelelements
        if (panelElements == null) throw new BadParametersException("parameter panelElements is null");
        
        // Slot i of panelElements receives the panel for elements[i], so it must be at least as
        // long as elements; extra trailing slots are left unchanged.
        if (panelElements.length < elements.length) throw new BadParametersException("size of panelElements is too small");
        
        // Running total of what each created panel reports through getNbElement; the base
        // PanelElement reports 1, so subclasses that override it change the total.
        int nbElement = 0;
        PanelElement panelElement = null;
    
        // créer les panels associés à chaque element
        panel.setLayout(new GridBagLayout());
        
        // Set when a BitmapVar or BitmapPlus panel is made, so that the plain Bitmap check further
        // down does not build a second panel for the same element at the same row.
        boolean isDone = false;        
        // The type checks below are separate ifs, not else-ifs: an element matching several types
        // gets several panels, and the last one stays in panelElements[i]. An element matching
        // none leaves its slot untouched and adds nothing to the count.
        for(int i = 0; i<elements.length; i ++){
            isDone = false;
            // verifier si c'est un field
            if (elements[i] instanceof Field){
                int codage = ((Field)elements[i]).getCodage();
                // The coding value picks the field editor: 5 gives a GLIDPanel, 6 and 13 both give
                // a GLIDMnemoPanel, and any other value a plain FieldPanel. For example, a Field
                // with coding 13 is shown by GLIDMnemoPanel.
                switch (codage){
                    case 5:
                        panelElement = new GLIDPanel((Field)elements[i],form);
                        break;
                    case 6:
                        panelElement = new GLIDMnemoPanel((Field)elements[i],form);
                        break;
                    case 13:
                        panelElement = new GLIDMnemoPanel((Field)elements[i],form);
                        break;
                    default:
                        panelElement = new FieldPanel((Field)elements[i],form);
                    }
                nbElement+= panelElement.getNbElement();
                // Each panel is added with row index i and its own element count as the last
                // argument, so grid rows follow the order of the input array.
                GBL.addComponent(panelElement,panel,0,i, 1, 1,2,GridBagConstraints.CENTER,1.0,panelElement.getNbElement());
                panelElements[i] = panelElement;
            }
            // Clears the reference after the Field branch; every later branch assigns a fresh
            // panel before using it.
            panelElement = null;

            // verifier si c'est un loop
            if (elements[i] instanceof Loop){
                panelElement = new LoopPanel((Loop)elements[i],form);
                nbElement+= panelElement.getNbElement();
                GBL.addComponent(panelElement,panel,0,i, 1, 1,2,GridBagConstraints.CENTER,1.0,panelElement.getNbElement());
                panelElements[i] = panelElement;
            }

            // verifier si c'est un final loop
            if (elements[i] instanceof FinalLoop){
                panelElement = new FinalLoopPanel((FinalLoop)elements[i],form);
                nbElement+= panelElement.getNbElement();
                GBL.addComponent(panelElement,panel,0,i, 1, 1,2,GridBagConstraints.CENTER,1.0,panelElement.getNbElement());
                panelElements[i] = panelElement;
            }

            // verifier si c'est un BitmapVar
            if (elements[i] instanceof BitmapVar){
                panelElement = new BitmapVarPanel((BitmapVar)elements[i],form);
                nbElement+= panelElement.getNbElement();
                GBL.addComponent(panelElement,panel,0,i, 1, 1,2,GridBagConstraints.CENTER,1.0,panelElement.getNbElement());
                panelElements[i] = panelElement;
                // Marks this element as handled so the Bitmap branch below skips it.
                isDone = true;
            }

            // verifier si c'est un BitmapPlus
            if (elements[i] instanceof BitmapPlus){
                panelElement = new BitmapPlusPanel((BitmapPlus)elements[i],form);
                nbElement+= panelElement.getNbElement();
                GBL.addComponent(panelElement,panel,0,i, 1, 1,2,GridBagConstraints.CENTER,1.0,panelElement.getNbElement());
                panelElements[i] = panelElement;
                isDone = true;
            }

            // verifier si c'est un bitmap
            if ((elements[i] instanceof Bitmap) && (isDone != true)){
                // Runs only when neither the BitmapVar nor the BitmapPlus branch handled this
                // element.
                panelElement = new BitmapPanel((Bitmap)elements[i],form);
                nbElement+= panelElement.getNbElement();
                GBL.addComponent(panelElement,panel,0,i, 1, 1,2,GridBagConstraints.CENTER,1.0,panelElement.getNbElement());
                panelElements[i] = panelElement;
            }

            // verifier si c'est un bitmap value
            if (elements[i] instanceof BitmapValues){
                panelElement = new BitmapValuesPanel((BitmapValues)elements[i],form);
                nbElement+= panelElement.getNbElement();
                GBL.addComponent(panelElement,panel,0,i, 1, 1,2,GridBagConstraints.CENTER,1.0,panelElement.getNbElement());
                panelElements[i] = panelElement;
            }

            // verifier si c'est un refresh
            if (elements[i] instanceof BitRefresh){
                panelElement = new BitRefreshPanel((BitRefresh)elements[i],form);
                nbElement+= panelElement.getNbElement();
                GBL.addComponent(panelElement,panel,0,i, 1, 1,2,GridBagConstraints.CENTER,1.0,panelElement.getNbElement());
                panelElements[i] = panelElement;
            }
            // Cleared at the end of each pass so nothing from this element carries into the next
            // one.
            panelElement = null;
        }
    // The sum of the counts of all created panels, not the number of input elements. For example,
    // three Fields whose panels each report 1, plus one element of an unmatched type, return 3.
    return nbElement;
    }

}
