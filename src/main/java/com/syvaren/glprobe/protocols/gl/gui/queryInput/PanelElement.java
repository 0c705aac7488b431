package com.syvaren.glprobe.protocols.gl.gui.queryInput;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.elements.interfaces.Element;

import java.util.Vector;

import javax.swing.JPanel;

/**
 * Base panel for one protocol element; subclasses override getValue, getNbElement, verify and
 * loadData.
 */
public class PanelElement extends JPanel{

    protected Element element=null;
    /**
     * Both are checked non-null in the constructor, so subclasses may use them freely.
     */
    protected GLQueryForm form=null;

    /**
     * Constructor
     * @param element the complex element which need a panel
     */
    public PanelElement(Element element,GLQueryForm form)throws BadParametersException{
        // supercontructor
        super();

        // verifier l'element
        if (element == null) throw new BadParametersException("parameter element is null");

        // verifier la form
        if (form == null) throw new BadParametersException("parameter form is null");

        // initialiser element
        this.form = form;
        this.element = element;
    }

    /**
    * return the value of element
    * @param values a vector which complete the informations of element (which must be set)
    */
    public void getValue(Vector values){
        // The default only logs a debug message and leaves values unchanged.
        Log.setDebugInfo(new StringBuffer("function ").append(this.getClass()).append(".getValue(").append(values).append(") is not implemented").toString());
    }

    /**
     * return the number of element
     */
    public int getNbElement(){
        // The loader uses this as the element count and as the vertical weight of the panel.
        return 1;
    }

    /**
     * verify if data are valid or not
     * @return yes or no
     */
    public boolean verify(){
        return true;
    }

    /**
     * @return the element
     */
    public Element getElement(){
        return element;
    }

    /**
     * load the array of data into the panelelement
     * @param datas the data array
     * @param indice the indice of array
     * @return the new value of indice after reading of complex element(s)
     */
    public int loadData(Vector datas,int indice)throws BadParametersException{

        // verifier data
        if (datas == null) throw new BadParametersException("parameter data is null");

        // verifier indice
        if (indice < 0 ) throw new BadParametersException("parameter indice must be positif");

        // verifier indice
        if (indice > datas.size()) throw new BadParametersException("parameter indice is too bigger that the size of data");

        // Index equal to datas.size() is accepted, meaning nothing is left to read; this base
        // consumes nothing and returns the index as given.
        return indice;

    }



}
