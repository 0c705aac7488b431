/*
 * Writes a JDOM element as an indented XML document, either to a file path or to any output
 * stream. Failures are logged and the result reports success as a boolean.
 */
package com.syvaren.framework.tools;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

//////////////////////////////////////////////////////////////////////
// Classe outil permettant d'enregistrer des éléments xml vers des
// fichiers xml ou vers un flux de sortie
//////////////////////////////////////////////////////////////////////
public class XMLWritter {
  // écrit l'élément dans un fichier xml
  public static boolean writeXML(String fileXML, Element element, boolean append) throws BadParametersException {
    // Only a null path reaches the caller as an exception; every later failure is logged and
    // returns false.
    if (fileXML == null) {
      throw new BadParametersException("parameter fileXML is null");
    }

    try {
      // Opening the stream creates the file and, when append is false, empties it, even if the
      // element is null and nothing is written.
      FileOutputStream fos = new FileOutputStream(fileXML, append);
      boolean ret = write(fos, element);
      fos.close();
      return ret;
    }catch (FileNotFoundException fnfe){
      Log.setError("file "+fileXML+" not found");
      return false;
    }catch (Exception e) {
      Log.setExceptionInfo(e);
    }
    return false;
  }

  public static boolean write(OutputStream output, Element element){

    try {
      if (element!=null){
        // The element becomes the root of a new Document, so each call writes a whole document,
        // indented by three spaces.
        Document doc = new Document(element);
        XMLOutputter outputter = new XMLOutputter();
        outputter.setIndent("   ");
        outputter.setNewlines(true);
        outputter.output(doc, output);
        return true;
      }
    }catch (Exception e) {
      Log.setExceptionInfo(e);
    }
    return false;
  }
}
