/*
 * Holds one GL query definition, made of a number, a type index into QUERY_ARRAY, a label and an
 * ordered array of elements, all filled from a DOM node by loadNode. Until loadNode succeeds, the
 * element list is empty and num and type are -1. code walks the elements in order; each one
 * consumes values from the data vector at a running index and writes into a DataQuery backed by a
 * static scratch buffer, and the written bytes and recorded elements are then copied into a
 * right-sized DataQuery. decode walks the same elements over a received DataQuery's bytes with a
 * running offset and stops at the first failure.
 */
package com.syvaren.framework.protocols.gl.elements;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.elements.interfaces.Element;
import com.syvaren.framework.protocols.gl.stockage.DataQuery;
import com.syvaren.framework.protocols.gl.xml.LoadGLXML;

import java.util.Vector;

/**
 * Query contem les donnnes
 */

public class GLQuery implements com.syvaren.framework.protocols.gl.elements.interfaces.Element, com.syvaren.framework.protocols.gl.interfaces.DataInterface, com.syvaren.framework.protocols.gl.jni.interfaces.GLFrameInterface, java.io.Serializable {

  /**
   * These are public and non-final, so any code can reassign them.
   */
  public static int LOGICAL_SERVER_CONNECTION = 5000;
  public static int LOGICAL_CLIENT_CONNECTION = 1100;
  public static int LOGICAL_ANSWER_CONNECTION = 5004;
  public static int LOGICAL_ANSWER_DECONNECTION = 1102;

  private Element[] elements = new Element[0];
  private String label = null;
  /**
   * loadNode sets num from the "num" attribute and sets type to 0 or 1 from the "type" attribute.
   */
  private int num = -1;
  private int type = -1;
  /**
   * Static, so one 50 * 1024 = 51200 byte buffer is shared by every GLQuery and is overwritten by
   * each call to code.
   */
  private static byte[] byteArrayTmp = new byte[50 * 1024];

  /**
   * code la query suivant la norme GL
   * @param data les donnees a coder
   * @return la DataQuery contenant le message GL code, null en cas d'erreur
   */
  public DataQuery code(Vector data) throws BadParametersException {

    if (data == null) {
      throw new BadParametersException("parameter data is null");
    }
    DataQuery dataQuery = new DataQuery(label, byteArrayTmp, num, type);
    // Resets the length so bytes from an earlier call in the shared buffer are not counted.
    dataQuery.setLength(0);
    try {
      int lg = elements.length;
      int indice = 0;
      // Each element returns how many data values it used, and the loop ends at the first failure
      // or once indice reaches data.size(). For example, with three elements where the first uses
      // both of two values, indice becomes 2 and the other two elements are not coded.
      for (int i = 0; i < lg && indice != -1 && indice < data.size(); i++) {
        int ret = elements[i].code(indice, data, dataQuery);
        if (ret != -1) {
          indice += ret;
        }
        else {
          dataQuery.addError(new StringBuffer("an error occured while coding the element: ").append(elements[i].getLabel()).toString());
          Log.setDebugInfo(new StringBuffer("An error occured while coding the element: ").append(elements[i].getLabel()).toString(), this);
          // Setting -1 ends the loop, but whatever was written so far is still copied and returned
          // below.
          indice = -1;
        }
      }
      // recopie des cellules de dataquery
      byte[] tmp = new byte[dataQuery.getLength()];
      // Copies only the used prefix of the shared buffer, so the returned query does not share
      // storage with it.
      System.arraycopy(dataQuery.getByteArray(), 0, tmp, 0, dataQuery.getLength());
      DataQuery dataQueryRes = new DataQuery(label, tmp, num, type);
      for (int i = 0; i < dataQuery.getNbElement(); i++) {
        dataQueryRes.addElement(dataQuery.getElement(i));
      }
      tmp = null;
      dataQueryRes.getByteArrayOcti();
      return dataQueryRes;
    }
    catch (Exception e) {
      Log.setExceptionInfo(e);
    }

    // Null is returned only when an exception was caught during coding.
    return null;
  }

  /**
   * decode la query suivant les donnees GL
   * @param dataQuery la DataQuery a decoder
   * @return true si le decodage s'est bien passe
   */
  public boolean decode(DataQuery dataQuery) throws BadParametersException {
    if (dataQuery == null) {
      throw new BadParametersException("parameter datasQuery is null");
    }
    // The DataQuery must carry the same num and type as this definition; a mismatch throws, naming
    // both sides through QUERY_ARRAY.
    if (dataQuery.getNum() != num || dataQuery.getType() != type) {
      throw new BadParametersException(new StringBuffer("GLQuery ").append(num).append("-").append(QUERY_ARRAY[type]).append(" cannot be decoded in dataQuery ").append(dataQuery.getNum()).append("-").append(QUERY_ARRAY[dataQuery.getType()]).toString());
    }
    if (dataQuery.getByteArray() == null) {
      throw new BadParametersException("the DataQuery have no byte arrray to decode");
    }

    try {
      int lg = elements.length;
      int indice = 0;
      // Here indice is a byte offset, and each element returns the number of bytes it consumed.
      for (int i = 0; i < lg && indice != -1; i++) {
        // An exception from one element is turned into a recorded error naming that element, and
        // the method returns false.
        try {
          int ret = elements[i].decode(indice, dataQuery);
          if (ret != -1) {
            indice += ret;
          }
          else {
            dataQuery.addError(new StringBuffer("an error occured while decoding the element: ").append(elements[i].getLabel()).toString());
            return false;
          }
        }
        catch (Exception e) {
          dataQuery.addError(new StringBuffer("an error occured while decoding the element: ").append(elements[i].getLabel()).toString());
          return false;
        }
      }
      // Leftover bytes only add an error and still return true: with a 10-byte array and a final
      // offset of 7, the message reports 2 bytes.
      if (indice < dataQuery.getByteArray().length - 1) {
        dataQuery.addError(new StringBuffer("" + (dataQuery.getByteArray().length - indice - 1)).append(" bytes at the end of the query have not been used during the decod").toString());
      }
    }
    catch (Exception e) {
      Log.setExceptionInfo(e);
      return false;
    }
    return true;
  }

  /**
   * donne  le num de la query
   */
  public int getNum() {
    return num;
  }

  public String getLabel() {
    return label;
  }

  public String toString() {
    String s = new StringBuffer("Query ").append(getLabel()).toString();
    int lg = elements.length;
    for (int i = 0; i < lg; i++) {
      s = new StringBuffer(s).append("\n").append(elements[i].toString()).toString();
    }
    // Each element's text starts on its own line, and the replacement indents every line after the
    // first with a tab.
    return s.replaceAll("\n", "\n\t");
  }

  public int getType() {
    return type;
  }

  public int code(int indice, Vector data, DataQuery datasQuery) throws BadParametersException {
    Log.setDebugInfo("GLQuery.code(int indice,Vector data,DatasQuery datasQuery) => function not implemented, use code(Vector data) instead", this);
    return -1;
  }

  public int decode(int indice, DataQuery datasQuery) throws BadParametersException {
    Log.setDebugInfo("GLQuery.decode(int indice,DatasQuery datasQuery) => function not implemented, use decode(DataQuery dataQuery) instead", this);
    return -1;
  }

  public boolean loadNode(org.w3c.dom.Node node, LoadGLXML loadGLXML) throws BadParametersException {
    if (node == null) {
      throw new BadParametersException("parameter node is null");
    }
    if (loadGLXML == null) {
      throw new BadParametersException("parameter loadGLXML is null");
    }
    try {
      try {
        // A missing attribute makes getNamedItem return null; the resulting exception is caught
        // and the load fails.
        num = Integer.parseInt(node.getAttributes().getNamedItem("num").getNodeValue());
      }
      catch (Exception e) {
        Log.setError(new StringBuffer("Invalid num in tag: \n\t").append(node).toString());
        return false;
      }
      try {
        String s_type = node.getAttributes().getNamedItem("type").getNodeValue();
        // The match is case-insensitive against only the first two entries of QUERY_ARRAY, so any
        // other value leaves type at -1 and fails the load.
        if (s_type.compareToIgnoreCase(QUERY_ARRAY[0]) == 0) {
          type = 0;
        }
        if (s_type.compareToIgnoreCase(QUERY_ARRAY[1]) == 0) {
          type = 1;
        }
        if (type == -1) {
          Log.setError(new StringBuffer("Invalid type in tag: \n").append(node).toString());
          return false;
        }
      }
      catch (Exception e) {
        Log.setError(new StringBuffer("Invalid type in tag: \n").append(node).toString());
        Log.setExceptionInfo(e);
        return false;
      }
      try {
        // Builds "num-TYPE  label": num 12, type 0 and label "Login" give "12-" followed by
        // QUERY_ARRAY[0], two spaces and "Login".
        label = new StringBuffer(String.valueOf(num)).append("-").append(QUERY_ARRAY[type]).append("  ").append(node.getAttributes().getNamedItem("label").getNodeValue()).toString();
      }
      catch (Exception e) {
        Log.setError(new StringBuffer("Invalid label in tag: \n").append(node).toString());
        Log.setExceptionInfo(e);
        return false;
      }
      // A null result from the loader fails the load and leaves an empty element list.
      elements = com.syvaren.framework.protocols.gl.elements.ElementLoader.loadNode(node, loadGLXML);
      if (elements == null) {
        elements = new Element[0];
        Log.setError(new StringBuffer("Invalid elements in tag: \n").append(node).toString());
        return false;
      }
    }
    catch (Exception e) {
      Log.setExceptionInfo(e);
      return false;
    }
    return true;
  }

  public void setLoadGLXML(LoadGLXML loadGLXML) throws BadParametersException {
    if (loadGLXML == null) {
      throw new BadParametersException("parameter loadXML is null");
    }
  }

  public Element[] getElements() {
    // Returns the internal array itself, so changes made by the caller affect this query.
    return elements;
  }
}
