package com.syvaren.framework.protocols.gl.elements.bitmaps;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.elements.fields.Constraint;
import com.syvaren.framework.protocols.gl.elements.fields.Field;
import com.syvaren.framework.protocols.gl.jni.interfaces.GLCodageInterface;
import com.syvaren.framework.protocols.gl.stockage.DataElement;
import com.syvaren.framework.protocols.gl.stockage.DataQuery;
import com.syvaren.framework.protocols.gl.xml.LoadGLXML;

import java.util.Vector;

import org.w3c.dom.Node;

/**
 * Implementation of an bit
 *
 */
public class Bit extends Field {

    /**
     * Stays -1 until loadNode reads a valid "num" attribute, so getLabel on an unloaded bit gives
     * "-1) " followed by the label.
     */
    private int num = -1;


    /**
     *
     * @param node item node
     * @param xmlDocument xml document (this is where are stored codages)
     * @return true if the node was loaded, false otherwise
     * @throws BadParametersException
     */
    public boolean loadNode(Node node, LoadGLXML xmlDocument)
        throws BadParametersException {

       if(xmlDocument==null)
    throw new BadParametersException("parameter loadGLXML is null");

       if(node==null)
          throw new BadParametersException("parameter node is null");

       if (!node.getNodeName().equals("Bit"))
         throw new BadParametersException("the node is not an Item tag: \n"+node);
        try{
            // A missing "codage" attribute makes getNamedItem return null and lands in the outer
            // catch, which logs it and returns false.
            String codageName = node.getAttributes().getNamedItem("codage")
                               .getNodeValue();
            //a codage ending with "car" is stored as a negative number
            if(codageName.endsWith("car")){
                // The number before "car" is parsed and negated, so "12car" gives a codage of -12;
                // a non-numeric prefix throws and the load fails.
                codage = Integer.parseInt(codageName.split("car")[0]);
                codage*=-1;
            }
            
            // The name lookup runs only while codage is positive and greater than the array
            // length, so a negative "car" codage or one already in range skips it; a match sets
            // codage to the array index.
            for(int i=0;i<GLCodageInterface.CODAGE_ARRAY.length && codage > 0 && codage > GLCodageInterface.CODAGE_ARRAY.length;i++){
            if (GLCodageInterface.CODAGE_ARRAY[i].compareToIgnoreCase(codageName) == 0) {
                codage = i;
                }
            }

            // Only values above the array length count as unknown; negative "car" codages and a
            // value equal to the length pass this check.
            if(codage > GLCodageInterface.CODAGE_ARRAY.length){
                Log.setError("Unknown codage: "+codageName+" in node: ");
                Log.setError(node.toString());
                return false;
            }

           try{
               // An absent label throws on the null attribute and is reported here instead of
               // falling through to the outer catch.
               label = node.getAttributes().getNamedItem("label").getNodeValue();

           }catch(Exception ex){
               Log.setError("Invalid label in node: ");
               Log.setError("\t"+node.toString());
               return false;
           }

           try{
             // Both a missing attribute and a non-integer value make the load fail.
             num = Integer.parseInt(node.getAttributes().getNamedItem("num")
                                   .getNodeValue());
           }catch(Exception ex){
               Log.setError("Invalid num in node: ");
               Log.setError("\t"+node.toString());
               return false;
           }
           // From here on node points at the children, so the error messages above are the last
           // ones that print the Bit node itself.
           node = node.getFirstChild();

           //Reading constraint if any
           while(node!=null){
             // When several Constraint children exist, the last one wins; a constraint that fails
             // to load is dropped without failing the bit.
             if(node.getNodeName().equals("Constraint")){
                 constraint = new Constraint();
                 if(!constraint.loadNode(node,xmlDocument))
                   constraint = null;
             }
             node = node.getNextSibling();
           }
           // Set only on a successful load; toString depends on it and returns null through its
           // catch while it is unset.
           codageList = xmlDocument.getCodageList();
           return true;
       }catch(Exception ex){
           Log.setExceptionInfo(ex);
           return false;
       }
    }

    /**toString
     * redifinition to add the num
     * @return String String
     */
    public String toString(){
      try{
        // Any failure, such as an unloaded codageList or an unknown codage, is logged and null is
        // returned instead of text.
        return "Bit "+num+" ("+
              codageList.getCodage(codage).getLabel()+"): "+getLabel();

       }catch(Exception e){
           Log.setExceptionInfo(e);
           return null;
       }

    }


    /**getNum
     *
     * @return int num of bit
     */
    public int getNum(){
        return num;
    }

    /**
     * Code the element, call super methode and add the query to
     * the dataElement
     * @param indice int
     * @param data Vector
     * @param dataQuery DataQuery
     * @return int
     */
     public int code(int indice,Vector data,DataQuery dataQuery)
       throws BadParametersException{

       if(data==null)
          throw new BadParametersException("parameter data is null");
       if(dataQuery==null)
          throw new BadParametersException("parameter dataQuery is null");
       if(indice < 0)
          throw new BadParametersException("indice ("+indice+") must be positif ");


       int ret =super.code(indice,data,dataQuery);
       // Relies on super.code having appended its element, which is then tagged as a Bit with the
       // numbered label.
       DataElement dataElement = dataQuery.getLastElement();
       dataElement.setStructure("Bit");
       dataElement.setLabel(this.getLabel());

       return ret;


    }

    /**decode
     * Decode the element, call super methode and add the query to
     * the dataElement
     * @param indice int
     * @param dataQuery DataQuery
     * @return int
     */
    public int decode(int indice,DataQuery dataQuery)
      throws BadParametersException{

        if(dataQuery==null)
          throw new BadParametersException("parameter dataQuery is null");

        if(indice < 0)
          throw new BadParametersException("indice ("+indice+") must be positif");
        int ret = super.decode(indice,dataQuery);
        // Same tagging as in code, applied to the element that super.decode appended.
        DataElement dataElement = dataQuery.getLastElement();
        dataElement.setStructure("Bit");
        dataElement.setLabel(this.getLabel());
        return ret;
    }
    /**getLabel
     *
     * @return String
     */
    public String  getLabel(){
    // The bit number prefixes the label, for example num 5 and label "Amount" give "5) Amount".
    return  num+") "+label;
    }
 }
