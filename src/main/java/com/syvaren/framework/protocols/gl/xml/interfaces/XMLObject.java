/*
 * Contract for objects built from one DOM node: loadNode reads the node with a LoadGLXML and
 * reports a boolean status, and getLabel names the object.
 */
package com.syvaren.framework.protocols.gl.xml.interfaces;

import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.xml.LoadGLXML;

import org.w3c.dom.Node;

public interface XMLObject extends Tags {

  public boolean loadNode(Node node,LoadGLXML loadXml) throws BadParametersException;
  public String getLabel();

}
