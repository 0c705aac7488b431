/*
 * Turns the direct children of a DOM node into protocol element objects by matching each child's
 * tag name to the simple name of one of the listed element classes. It creates a matching child's
 * object by reflection, asks the object to load itself from that child, and keeps it only when
 * that load returns true. Results come back in document order. The name-to-class table is a static
 * cache built on the first lookup and shared by all callers.
 */
package com.syvaren.framework.protocols.gl.elements;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.elements.bitmaps.BitRefresh;
import com.syvaren.framework.protocols.gl.elements.bitmaps.Bitmap;
import com.syvaren.framework.protocols.gl.elements.bitmaps.BitmapPlus;
import com.syvaren.framework.protocols.gl.elements.bitmaps.BitmapValues;
import com.syvaren.framework.protocols.gl.elements.bitmaps.BitmapVar;
import com.syvaren.framework.protocols.gl.elements.conditions.IF;
import com.syvaren.framework.protocols.gl.elements.fields.Field;
import com.syvaren.framework.protocols.gl.elements.interfaces.Element;
import com.syvaren.framework.protocols.gl.elements.loops.FinalLoop;
import com.syvaren.framework.protocols.gl.elements.loops.Loop;
import com.syvaren.framework.protocols.gl.xml.LoadGLXML;
import com.syvaren.framework.protocols.gl.xml.interfaces.Tags;
import com.syvaren.framework.protocols.gl.xml.interfaces.XMLObject;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * tools to load the element from dom node into the corect class
 */

public class ElementLoader implements Tags {
  /** All element class */
  private static Class[] elementClasses = new Class[] { Field.class
      , BitmapPlus.class
      , FinalLoop.class
      , BitmapValues.class
      , BitRefresh.class
      , Bitmap.class
      , Loop.class
      , BitmapVar.class
      , IF.class
  };
  /**
   * Stays null until the first call to getClass fills it, and is then reused for every later
   * lookup.
   */
  private static Hashtable htClasses = null;

  /**
   * permet de retouner une classe a partir du nom du tag
   */
  public static Class getClass(String className) {
    // The table is built only once, so elementClasses is read only on the first lookup.
    if (htClasses == null) {
      htClasses = new Hashtable();
      for (int i = 0; i < elementClasses.length; i++) {
        // Keeps the last dot-separated token, so a class whose full name ends in ".fields.Field"
        // is stored under the key "Field", and a tag must match that exactly, case included.
        StringTokenizer st = new StringTokenizer(elementClasses[i].getName(), ".");
        String name = null;
        while (st.hasMoreTokens()) {
          name = st.nextToken();
        }
        htClasses.put(name, elementClasses[i]);
      }
    }
    // A tag name with no listed class gives null.
    return (Class) htClasses.get(className);
  }

  public static Element[] loadNode(org.w3c.dom.Node node, LoadGLXML loadGLXML) throws com.syvaren.framework.log.exceptions.BadParametersException {
    if (node == null) {
      throw new BadParametersException("parameter node is null");
    }
    if (loadGLXML == null) {
      throw new BadParametersException("parameter loadGLXML is null");
    }
    try {
      Vector vectorElement = new Vector();
      // The parameter is reused as the cursor, so only direct children of the given node are
      // visited here.
      for (node = node.getFirstChild(); node != null; node = node.getNextSibling()) {
        String tagName = node.getNodeName();
        Class classe = getClass(tagName);
        if (classe != null) {
          XMLObject element = null;
          try {
            // try if we have a constructor witch takes a Log argument
            java.lang.reflect.Constructor constructor = classe.getConstructor(new Class[] { com.syvaren.framework.log.Log.class });
            element = (XMLObject) constructor.newInstance();
          }
          catch (Exception e) {}
          // Falls back to the no-argument constructor when the first attempt produced no object.
          if (element == null) {
            try {
              element = (XMLObject) classe.newInstance();
            }
            catch (Exception e) {}
          }
          if (element == null) {
            Log.setDebugInfo(new StringBuffer("The tag ").append(tagName).append(" does not have a good constructor or is not a valid Element").toString());
          }
          // When neither constructor worked, element is null here and the tag is skipped.
          if (element != null && element.loadNode(node, loadGLXML)) {
            vectorElement.add(element);
          }
        } //if(classe!=null)
        else {
          // Whitespace text and comments between tags are expected and skipped silently; any other
          // unknown tag is logged as an error and skipped.
          if (!tagName.equals("#text") && !tagName.equals("#comment")) {
            Log.setError(new StringBuffer("no element correspond to the tag: ").append(tagName).toString());
          }
        }
      }
      // A node with no matching children yields an empty array, not null.
      Element[] elements = new Element[vectorElement.size()];
      vectorElement.toArray(elements);
      return elements;
    }
    catch (Exception e) {
      Log.setExceptionInfo(e);
    }
    // Null is returned only when an exception escapes the loop, so callers must check for it.
    return null;
  }

}
