package com.syvaren.framework.protocols.gl.elements.bitmaps;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.elements.fields.Field;
import com.syvaren.framework.protocols.gl.elements.interfaces.Element;
import com.syvaren.framework.protocols.gl.stockage.DataElement;
import com.syvaren.framework.protocols.gl.stockage.DataQuery;
import com.syvaren.framework.protocols.gl.xml.BitmapDescription;
import com.syvaren.framework.protocols.gl.xml.BitmapList;
import com.syvaren.framework.protocols.gl.xml.LoadGLXML;

import java.util.Vector;

import org.w3c.dom.Node;

/**
 * <p>Description: Element implementing Refresh of bit in a flag</p>
 *
 */
public class BitRefresh implements Element{



    /**
     * Taken from the LoadGLXML document in loadNode; code and decode dereference it without a null
     * check.
     */
    private BitmapList   bitmapList  = null;
    //field used to refer to an other field for the bit number in the bitmap
    private Field        fieldNum    = null;
    //field containing the value of the bit to refresh
    private Field        fieldValue  = null;
    //reference to the bitmap
    private String       refBitmap   = null;
    //my label
    private String      label        = "";


    /**
     * Codes
     * @param indice int
     * @param data Vector
     * @param dataQuery DataQuery
     * @return int
     * @throws BadParametersException
     */
    public int code(int indice, Vector data, DataQuery dataQuery)
      throws BadParametersException {

      if(data==null)
          throw new BadParametersException("parameter data is null");

      if(dataQuery==null)
            throw new BadParametersException("parameter dataQuery is null");

      if(indice < 0)
            throw new BadParametersException("indice ("+indice+") must be positif ");


      try{

          // The element starts at the current query length, which is where the coded bytes are
          // appended.
          int lg = dataQuery.getLength();

          //creation of the data element
          //this element has just the length of bits codings
          DataElement dataElement = new DataElement(this.getLabel());
          dataElement.setBegin(lg);
          dataElement.setStructure("BitRefresh");
          dataElement.setElement(this);

          dataQuery.addElement(dataElement);

          int ret = -1;
          // fieldNum appends its own data element; it is read back through getLastElement and
          // removed afterwards, so only the BitRefresh element stays in the query.
          ret = fieldNum.code(indice, data,dataQuery);
          if (ret == -1) {

            // On error the element removed is the last one, the fieldNum element, so the
            // BitRefresh element with its error stays in the query.
            dataElement.addError("an error occured while decoding the num of the bit to refresh: "+
                              dataQuery.getLastElement().getErrors()+" "+
                              dataQuery.getLastElement().getWarnings()
                            );
            dataQuery.removeLastElement();
            return -1;
          }
          //just adding the string label of the field
          BitmapDescription bitmap = bitmapList.getBitmap(refBitmap);
          Vector value = new Vector();
          if(bitmap == null){
             dataElement.addError(this.refBitmap + " is not a valid reference of a bitmap");
             // With an unknown bitmap the label becomes the raw bit number, for example "7) ", and
             // coding goes on without the number in the value vector.
             dataElement.setLabel(((int[])dataQuery.getLastElement().getValue())[0]+") ");
          } else {
            //getting the int value of the field
             Integer numBit = new Integer(dataQuery.getLastElement().getInt());
             value.add(numBit);
             // An unknown bit number fails the whole element, unlike an unknown bitmap, which only
             // records an error.
             if(bitmap.getBit(numBit) == null){
                dataElement.addError("bit " + numBit + " does not exist in bitmap "+this.refBitmap);
                dataQuery.removeLastElement();
                return -1;

            } else {
              dataElement.setLabel(bitmap.getBit(numBit).getLabel());
            }
          }

          //now that we have set the label we can remove the encodding element
          dataQuery.removeLastElement();

          // The value field is coded from the next entry of data, so data must hold the bit number
          // at indice and the value at indice + 1.
          ret = fieldValue.code(indice +1, data,dataQuery);
          if (ret == -1) {
            dataElement.addError("an error occured while decoding the value of the bit to refresh"+
                              dataQuery.getLastElement().getErrors()+" "+
                              dataQuery.getLastElement().getWarnings()
                            );
            dataQuery.removeLastElement();
            return -1;
          }

          value.add(dataQuery.getLastElement().getValue());
          dataElement.setValue(value);
          // The stored length is the value field's return minus indice, not a byte count taken
          // from the query.
          dataElement.setLength(ret - indice);

          //removing the last chils 
          dataQuery.removeLastElement();
          
          dataElement = null;
          bitmap = null;
          value = null;

          // Returns a fixed 2 on success, matching the two data entries used.
          return 2;

          }catch(Exception e){
          Log.setExceptionInfo(e);
          return -1;
        }
    }

    /**decode
     * Do the opposite of code. Nothing much just using two fields
     * @param indice int
     * @param dataQuery DataQuery
     * @return int
     * @throws BadParametersException
     */
    public int decode(int indice,DataQuery dataQuery)
    throws BadParametersException{

      if(dataQuery==null)
          throw new BadParametersException("parameter dataQuery is null");

      if(indice < 0)
          throw new BadParametersException("indice ("+indice+") must be positif ");


      try{

          DataElement dataElement = new DataElement(this.getLabel());
          dataElement.setBegin(indice);
          dataElement.setStructure("BitRefresh");
          dataElement.setElement(this);
          dataQuery.addElement(dataElement);
          // ret moves forward by each field's decoded length, so the final ret - indice is the
          // total number of bytes consumed.
          int ret = indice;
          Vector vectorValue = new Vector();
          BitmapDescription bitmap;
          Integer numBit;
          int lg = -1;
          //decoding of the 1st field: the number of the bit
          lg = fieldNum.decode(ret, dataQuery);

          // Zero counts as a failure here as well as -1, so a field that consumes no bytes ends
          // the decode.
          if(lg>0){
            ret+=lg;
          } else {
            dataElement.addError(
            "an error occured while decoding the num of the bit to refresh: "+
            dataQuery.getLastElement().getErrors()+" "+
            dataQuery.getLastElement().getWarnings()
            );
            dataQuery.removeLastElement();
            return -1;
          }

          //changing the label of the field in the data element
          bitmap = bitmapList.getBitmap(refBitmap);

          if(bitmap == null){
            dataElement.addError(this.refBitmap + " is not a valid reference of a bitmap");
            // Same fallback as in code: the label shows the raw decoded number and the value
            // vector does not get it.
            dataElement.setLabel(((int[])dataQuery.getLastElement().getValue())[0]+") ");
          } else {
            numBit = new Integer(dataQuery.getLastElement().getInt());
            vectorValue.add(numBit);
            if(bitmap.getBit(numBit) == null){
               dataElement.addError("bit " + numBit + " does not exist in bitmap "+this.refBitmap);
               dataQuery.removeLastElement();
               return -1;

           } else {
             dataElement.setLabel(bitmap.getBit(numBit).getLabel());
           }
         }

          //now that we have retrieve th bit number we can remove the trace of the decoding
          dataQuery.removeLastElement();

          //decodding the value of the bit
          lg = fieldValue.decode(ret, dataQuery);
          // The value field is decoded right after the bit-number bytes.
          if(lg>0){
            ret+=lg;
          } else {
            dataElement.addError(
            "an error occured while decoding the value of the bit to refresh"+
            dataQuery.getLastElement().getErrors()+" "+
            dataQuery.getLastElement().getWarnings()
            );
            dataQuery.removeLastElement();
            return -1;
          }
          vectorValue.add(dataQuery.getLastElement().getValue());
          dataElement.setValue(vectorValue);

          dataQuery.removeLastElement();

          dataElement.setLength(ret-indice);

          dataElement = null;

          bitmap = null;
          vectorValue = null;
          
          // For example, a 2-byte number field followed by a 4-byte value field returns 6.
          return ret-indice;

          }catch(Exception e){
          Log.setExceptionInfo(e);
          return -1;
        }

    }

  /**getLabel
   * To follow the constraint of the interface Element
   * @return String
   */

   public String getLabel(){
     return label;
   }



    /**loadNode
     * Load the element into the NPS document
     * @param node Node
     * @param loadGLXML LoadGLXML
     * @return boolean
     * @throws BadParametersException
     */
    public boolean loadNode(Node node,LoadGLXML loadGLXML)
       throws BadParametersException{


        if(node==null)
           throw new BadParametersException("parameter node is null");

        if(loadGLXML==null)
           throw new BadParametersException("parameter loadGLXML is null");

         try{

            try{
                label = node.getAttributes().getNamedItem("label").getNodeValue();
            }catch(Exception ex){
                Log.setError("Invalid label in node: ");
                Log.setError("\t"+node.toString());
                return false;
            }

            try{

                refBitmap = node.getAttributes().getNamedItem("bitmap").getNodeValue();

           }catch(Exception ex){
               Log.setError("Invalid bitmap in node: ");
              Log.setError("\t"+node.toString());
              return false;
           }

           //reading the list of fields 
           Node nodeFils =  node.getFirstChild();
             while(nodeFils!=null){
                 // Checked before the fieldNum branch, so the first Field child becomes fieldNum
                 // and the second becomes fieldValue; later ones are ignored.
                 if(nodeFils!=null && fieldValue == null && fieldNum != null && nodeFils.getNodeName().equals("Field")){
                    fieldValue = new Field();
                    fieldValue.loadNode(nodeFils,loadGLXML);
                 }
                 
                 if(nodeFils!=null && fieldNum == null && nodeFils.getNodeName().equals("Field")){
                    fieldNum = new Field();
                    fieldNum.loadNode(nodeFils,loadGLXML);
                 }
                 nodeFils = nodeFils.getNextSibling();
             }

           // A missing field is only logged and the load still returns true; code, decode and
           // toString will then fail on the null field.
           if(fieldNum == null || fieldValue == null){
            Log.setError("Invalid BitmapRefresh \n\t\t"+node.toString());
           }
            this.bitmapList  = loadGLXML.getBitmapList();
            return true;
         }catch(Exception e){return false;}

    }

    /**
     * Throws if either field is null, since both are dereferenced directly.
     */
    public String toString(){
        String string = "Bitmap refresh\n";
        string+="\tbitmap = "+refBitmap+"\n";
        string+="\tlabel  = "+label+"\n\n";
        string+="\t"+fieldNum.toString().replaceAll("\n","\n\t")+"\n\n";
        string+="\t"+fieldValue.toString().replaceAll("\n","\n\t")+"\n";
        return string;
    }

    /**getBitmapDescription
     * Returns the description of the referenced bitmap
    */
    public BitmapDescription getBitmapDescription(){
        try{
            return bitmapList.getBitmap(refBitmap);
        }catch(Exception e){Log.setExceptionInfo(e);return null;}
    }
}
