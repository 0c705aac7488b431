/*
 * Holds one constant version string, "1.0", for implementing types.
 */
package com.syvaren.framework.protocols.gl.xml.interfaces;

public interface XMLVersion {

 public static String version = "1.0";

}
