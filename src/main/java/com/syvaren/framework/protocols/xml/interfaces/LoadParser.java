/*
 * Contract for a loader that takes one file with its crypted flag, reports success as a boolean
 * and exposes what it built as an untyped Object.
 */
package com.syvaren.framework.protocols.xml.interfaces;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public interface LoadParser
{
  public boolean loadXML(File file,boolean crypted) throws ParserConfigurationException,IOException,SAXException;
  public Object getDatabase();
}
