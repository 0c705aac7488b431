package com.syvaren.framework.protocols.gl.elements.bitmaps;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.BitManager;
import com.syvaren.framework.protocols.gl.elements.interfaces.BitmapInterface;
import com.syvaren.framework.protocols.gl.elements.interfaces.Element;
import com.syvaren.framework.protocols.gl.jni.GLCodageAll;
import com.syvaren.framework.protocols.gl.stockage.DataElement;
import com.syvaren.framework.protocols.gl.stockage.DataQuery;
import com.syvaren.framework.protocols.gl.xml.BitmapDescription;
import com.syvaren.framework.protocols.gl.xml.BitmapList;
import com.syvaren.framework.protocols.gl.xml.LoadGLXML;

import java.util.Vector;

import org.w3c.dom.Node;

/**
 * <p>Description: Implementation of an NPS Flag</p>
 *
 */
public class Bitmap implements Element, Cloneable,BitmapInterface{

    /**
     * Set by loadNode; code has no null check on it and fails inside its catch, while decode
     * rejects a null value up front.
     */
    protected BitmapList  bitmapList = null;
    protected String refBitmap = null;
    protected int length = -1;
    /**
     * Bit offset of this bitmap in bytes: the first bit here is numbered begin * 8, for example
     * begin 2 gives bit 16.
     */
    protected int begin = 0;
    protected String label = null;

        
    /**code
     * Codes the element. The value at indice in data is a Vector holding
     * the numbers of the selected bits; they are set one by one in a
     * temporary buffer which is then written according to the bitmap version.
     * @param indice int
     * @param data Vector
     * @param dataQuery DataQuery
     * @return int
     * @throws BadParametersException
     */
    public int code(int indice, Vector data, DataQuery dataQuery) throws
        BadParametersException {

      if(data==null)
          throw new BadParametersException("parameter data is null");

      if(dataQuery==null)
            throw new BadParametersException("parameter dataQuery is null");

      if(indice < 0)
            throw new BadParametersException("indice ("+indice+") must be positif ");


        try{
            int lg = dataQuery.getLength();
            DataElement dataElement = new DataElement(label);
            dataQuery.addElement(dataElement);
            dataElement.setStructure("Bitmap");
            dataElement.setElement(this);
            dataElement.setBegin(lg);
            // The raw selection vector is stored before the cast below, so a value that is not a
            // Vector leaves this element in the query with that value and returns -1.
            dataElement.setValue(data.get(indice));
            try{
                BitmapDescription bd = bitmapList.getBitmap(refBitmap);

                Vector selected = (Vector) data.get(indice);
                byte[] tmp = (byte[]) null;
                // Without a declared length, a 16384-byte buffer caps how many bits can be coded.
                if (length != -1) {
                    tmp = new byte[length];
                }
                else {
                    //16384 is a max read rather than length infinity
                    tmp = new byte[16384];
                }
                //set all bit in the data external bitmap array bitmap
                //numbit is the number of the bit in the bitmap and starts
                //at 0
                int numBit = begin * 8;
                for (int i = 0; i < tmp.length; i++) {
                    for (int j = 0; j < 8; j++) {
                        if(selected.contains(new Integer(numBit))) 
                          BitManager.setBit(tmp,i,j);
                        //for bitmapV35hexa the last bit of each byte is always flagged
                        if(j%8==7 && bd.getVersionInt()==0)
                          BitManager.setBit(tmp,i,j);
                        numBit++;
                    }
                }
                byte[] dataArray = dataQuery.getByteArray();

                switch(bd.getVersionInt()){
                case 0: //for bitmapV35hexa

                  // The whole buffer is copied at the current end of the query; the target array
                  // must have room for it.
                  System.arraycopy(tmp,
                                   0,
                                   dataArray,
                                   dataQuery.getLength() ,
                                   tmp.length);

                  // This uses tmp.length, so the element length and the query length move by the
                  // number of bytes written.
                  dataElement.setLength(tmp.length);
                  //updating data query to add the current code to it
                  dataQuery.setLength(dataQuery.getLength()+tmp.length);
                  break;
                case 1 : //for bitmapV35txt

                  //we need to remove the last zeros
                  int max = -1;

                  // Trailing zero bytes are dropped; for example, with tmp = {0x80, 0x00, 0x00},
                  // max becomes 1, so only one byte is coded.
                  for(int  i = tmp.length -1;i>=0 && max==-1;i--){
                    if(tmp[i]!=0) max = i;

                  }
                  max++;

                  int ret = GLCodageAll.codeV35txt(tmp,
                                                   max,
                                                   dataArray,
                                                   dataQuery.getLength()
                                                   );
                  dataElement.setLength(ret);
                  //updating data query to add the current code to it
                  dataQuery.setLength(dataQuery.getLength()+ret);
                  break;
               }

            }catch(java.lang.ClassCastException cce){
              Log.setDebugInfo(
                "the value of a bitmap in vector data must be vector whit numbers of selected bits",
                this
              );
              return -1;
            }//end try/ctach manual casting
            // Returns 1 on success, the number of data entries used, not the number of bytes
            // written.
            return 1;

        }catch(Exception e){
            Log.setExceptionInfo(e);
            return -1;
      }
    }

    /**decode
     * Decodes the element. The numbers of the bits set are stored
     * as the value of the added data element.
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
            throw new BadParametersException("indice ("+indice+") must be positif");

        if(refBitmap == null)
         throw new BadParametersException(
           "refBitmap has not been initialized"
         );

        if(bitmapList == null)
         throw new BadParametersException(
           "bitmapList has not been initialized"
         );


        byte[] data = (byte[])null;
        //selected array contains the integer corresponding to
        //the value of the bits set to 1

        try{
              
            Vector selection = new Vector();
            DataElement dataElement = new DataElement(label);
            //DataQuery is now outside.. We create here the dataElement
            //HEAD beginning
            dataElement.setBegin(indice);
            dataElement.setStructure("Bitmap");
            dataQuery.addElement(dataElement);

            BitmapDescription bitmap = bitmapList.getBitmap(refBitmap);
            dataElement.setLabel(this.getLabel());
            // A clone is stored so the element keeps its own copy of the begin and length set at
            // this point, even if they are changed later.
            dataElement.setElement((Bitmap)clone());

            //the current encoding takes begin because version 35txt does not
            //read all the buffer for the current bitmap and after a read all there
            //is still unread fields in the buffer

            int begin = 0;

            int end = 0;
            int lg = 0;
            //WARNING: GetByteArray does not return a cvpy of the orgin.
            //Everything is very dangerous
            switch(bitmap.getVersionInt()){
            case 0:  //case bitmapV35hexa

                // Hexa format reads in place from the query buffer, starting at indice.
                data = dataQuery.getByteArray();
                begin = indice;
                end = begin+length;
                lg = length;
                if(lg<0){
                  dataElement.addError("length of the bitmap is negative ("+lg+")");
                  return -1;
                }
                break;
            case 1:

                // In/out array: it passes the maximum number of bytes to decode in and brings the
                // count produced back out.
                int[] nbRead = {16384};
                byte[] tmp = new byte[16384];
                lg = GLCodageAll.decodeV35txt(
                  dataQuery.getByteArray(),
                  indice,
                  nbRead,
                  tmp
                );
                end = nbRead[0];
                if(end<0){
                 dataElement.addError("length of the bitmap is negative ("+end+")");
                 return -1;
                }
                data = new byte[end];
                // The decoded bytes are copied into their own array, so the loop below indexes
                // from 0.
                System.arraycopy(tmp, 0, data, 0, end);
                begin = 0;
                tmp = (byte[])null;
                break;
            }


            //set all bit in the dta external bitmap array bitmap
            int numBit = this.begin*8;
            for(int i=begin; i<end ; i++){
                 for(int j = 0; j<8; j++){
                   switch(bitmap.getVersionInt()){
                   case 0: //case bitmapV35hexa
                      // Bit 7 of each byte is a fixed flag in hexa format and is never reported as
                      // selected; if it is clear, only a warning is added.
                      if(j!=7){
                         try{
                           if(BitManager.isBitSet(data,i,j)){
                               selection.add(new Integer(numBit));
                           }
                         }catch(BadParametersException bpe){
                            dataElement.addError("not enought data to check the bit "+(i*8+j));
                            return -1;
                         }
                      } else {
                        //the last bit of each byte should be flagged
                         try{
                            if(!BitManager.isBitSet(data,i,j))
                                dataElement.addWarning("bit "+numBit+" should be flagged");
                         }catch(BadParametersException bpe){return -1;}
                      }
                      break;
                   case 1:
                        try{
                           if(BitManager.isBitSet(data,i,j))
                                selection.add(new Integer(numBit));
                        }catch(BadParametersException bpe){
                          dataElement.addError("not enought data to check the bit "+(i*8+j));
                          return -1;
                        }
                        break;
                    }
                    numBit++;
                }
            }//end col bit loop

            // The codage is stored as the negated number of bytes read.
            dataElement.setCodage(-lg);
            dataElement.setLength(lg);
            dataElement.setValue(selection);
            dataElement = null;
            bitmap = null;

            data = (byte[])null;

            // A caught exception returns 0 rather than -1, and callers that treat only -1 as an
            // error will read it as success.
            return lg;
        }catch(Exception e){data = (byte[])null; Log.setExceptionInfo(e); return 0;}

    }


    /** getLabel
    *
    * @return String
    */
    public String getLabel(){
      return label;
    }


    /**loadNode
     * Load the Bitmap into the NPS document from the xml rule
     * @param node Node
     * @param loadGLXML LoadGLXML
     * @return boolean
     * @throws BadParametersException
     */
    public boolean loadNode(Node node,LoadGLXML loadGLXML)
        throws BadParametersException{

        if(node==null)
          throw new BadParametersException("parameter node is null");

        try{
          //a length already set is not overwritten
          if(length==-1){
            try{
               Node _Node = node.getAttributes().getNamedItem("length");
               if(_Node!=null) length = Integer.parseInt( _Node.getNodeValue() );
            }catch(Exception ex){}
          }

          try{
                label = node.getAttributes().getNamedItem("label").getNodeValue();
          }catch(Exception ex){
              Log.setError("Invalid label in node: ");
              Log.setError("\t"+node.toString());
              return false;
          }

          try{
              Node _Node = node.getAttributes().getNamedItem("bitmap");
              // A missing "bitmap" attribute leaves refBitmap unchanged, so a value given through
              // setRefBitmap is kept.
              if(_Node!=null) refBitmap = _Node.getNodeValue();
          }catch(Exception ex){
             Log.setError("Invalid bitmap in node: ");
             Log.setError("\t"+node.toString());
             return false;
          }
          // loadGLXML is never checked for null; a null value throws here and the method returns
          // false.
          this.bitmapList     = loadGLXML.getBitmapList();
          return true;

          }catch(Exception e){return false;}
    }
    /**getBegin
     *
     * @return int
     */
     public int getBegin(){
        return begin;
     }
    /**getLength
     *
     * @return int
     */
      public int getLength(){
        return length;
      }



      /**setBegin
       *
       * @param begin int
       */
       public void setBegin(int begin){
          this.begin = begin;
       }
       /**setLength
        *
        * @param length int
        */
        public void setLength(int length){
            this.length = length;
        }
       /**clone
        * Redefinition of the clone as documented in the Java documentation
        * @return Object
        * @throws CloneNotSupportedException
        */
        protected Object clone() throws CloneNotSupportedException {
          // A shallow copy: bitmapList and the strings are shared with the original.
          return super.clone();
        }

        public String toString(){
          return "Bitmap: "+label;
        }

        public void setRefBitmap(String refBitmap){
            this.refBitmap = refBitmap;
        }

        public String getRefBitmap(){
            return this.refBitmap;
        }

        public BitmapDescription getBitmapDescription(){
            try{
              return bitmapList.getBitmap(refBitmap);
            }catch(Exception e){Log.setExceptionInfo(e);return null;}
        }
  }
