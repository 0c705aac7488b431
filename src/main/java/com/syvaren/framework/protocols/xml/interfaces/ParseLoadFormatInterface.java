/*
 * Constants for the main XML: the allowed format values, whose array position becomes the format
 * index, the root and import element names, and the attribute names read from them.
 */
package com.syvaren.framework.protocols.xml.interfaces;

public interface ParseLoadFormatInterface
{

  public static String GL = "GL";
  public static String FIX = "FIX";

  public static String[] FORMAT = {GL,FIX};
  public static String FIELDROOT = "GLPROBE_XML";
  public static String INCLUDEROOT = "include_xml";

  public static String FIELDATT0 = "format";
  public static String FIELDATT1 = "version";
  public static String[] FIELDATT ={FIELDATT0,FIELDATT1};


  public static String INCATT0 = "crypted";
  public static String[] INCATT ={INCATT0};

}
