/*
 * Builds a request URL from a server string and a table of parameters, and fetches the body of a
 * URL as a string. formatageRequete joins the scheme, server and parameters; tryToConnect opens
 * the connection and reads the reply. In ghost mode both methods swallow exceptions without
 * logging them.
 */
package com.syvaren.framework.tools;

import com.syvaren.framework.log.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.net.ssl.HttpsURLConnection;

//////////////////////////////////////////////////////////////////////
// Classe permettant de se connecter sur Internet sous forme de string
//////////////////////////////////////////////////////////////////////

public class Info {

  String     server        = "";
  Hashtable  parameter;
  String     headerHTTP    = "http://";
  String     headerHTTPS   = "https://";
  String     paramSeparator= "&";
  String     paramValue    = "=";
  String     paramStart    = "?";
  String     httpSeparator = "/";
  boolean    ghostMode     = false;

  public Info(Hashtable param, boolean ghostMode) {
    this.ghostMode = ghostMode;
    parameter = param;
  }

  /**
   * Produces scheme + server + "?k1=v1&k2=v2" in the Hashtable's enumeration order, with names and
   * values inserted as they are; with no parameters only the scheme and server remain. On an
   * exception, such as a null table or a non-String key or value, it returns the part built so
   * far.
   */
  public String formatageRequete(boolean ishttp){
    String      finaleux="";
    String      nom;

    try {
      boolean     firstparam=true;

      if (ishttp){
        finaleux += headerHTTP;
      }else{
        finaleux += headerHTTPS;
      }

      finaleux += server;

      for(Enumeration param = parameter.keys(); param.hasMoreElements();) {
        nom = (String)param.nextElement();

        if (firstparam){
          finaleux += paramStart;
          firstparam = false;
        }else{
          finaleux += paramSeparator;
        }
        finaleux += nom;
        finaleux += paramValue;
        finaleux += (String)parameter.get(nom);
      }

      return finaleux;
    }catch(Exception e){
      if (!ghostMode)
        Log.setExceptionInfo(e);
    }
    return finaleux;
  }

  public String tryToConnect(String lapage){

    try{

      byte[]       ret;
      URL          urlObject;
      HttpURLConnection  con;
      HttpsURLConnection conss;

      urlObject = new URL(lapage);

      // The HTTPS branch is chosen from the trimmed text, while the URL itself is parsed from the
      // untrimmed string.
      if (lapage.trim().startsWith("https:")){

        conss = (HttpsURLConnection)urlObject.openConnection();

        // The body is read until the end of the stream.
        ret = conss.getInputStream().readAllBytes();

      }else{

        con = (HttpURLConnection)urlObject.openConnection();

        ret = con.getInputStream().readAllBytes();

      }

      // The bytes are decoded with the platform default charset; any failure in the method returns
      // null.
      return new String(ret);

    }catch(Exception e){
      if (!ghostMode)
        Log.setExceptionInfo(e);
    }
    return null;
  }


  public void setServeur(String url){
    server = url;
  }
}
