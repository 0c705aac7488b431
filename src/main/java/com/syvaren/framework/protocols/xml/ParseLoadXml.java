/*
 * Reads a main XML file that is validated against its DTD and lists the XML files to import. It
 * records the declared format, the version and each import path with its crypted flag.
 * parseMainXml does all the work and fills the fields, and the getters and the two error queries
 * are meant to be read after it. The class is its own SAX ErrorHandler, so parser errors, fatal
 * errors and warnings all set isError, while isFatalError tracks the format check and an empty
 * import list.
 */
package com.syvaren.framework.protocols.xml;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.protocols.xml.interfaces.ParseLoadFormatInterface;

import java.io.File;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

/**
 * Cette classe permet de lire et verifier un fichier xml contenant la liste des fichiers
 * xml a importer pour obtenir le G.U.I.
 */


public class ParseLoadXml implements ErrorHandler,ParseLoadFormatInterface
{

    /**
     * Both flags are reset at the start of each parseMainXml call. isError covers parse and
     * validation trouble, and isFatalError covers an unknown or missing format.
     */
    private boolean isError,isFatalError;

    /**
     * Scratch values for the import loop are nulled after each element, while format and version
     * keep the last parsed values.
     */
    private String tempPath,tempAtt,format,version;
    private NodeList nl;
    private Node node;
    private Boolean crypted;
    /**
     * Maps each import path to a Boolean crypted flag, sorted by path; a repeated path keeps the
     * flag of its last element.
     */
    private TreeMap importFiles;
    /**
     * Index into ParseLoadFormatInterface.FORMAT, left unchanged when no entry matches.
     */
    private int intFormat; //0=GL 1=FIX

    public ParseLoadXml() {}

    //-----------------------------------------------------------------
    public void parseMainXml(String file)
    //-----------------------------------------------------------------
    {
        Log.setDebugInfo("***** PARSING MAIN XML *****",this);
        isError = false;
        isFatalError = false;
        try
        {
            Document doc = null;

            DocumentBuilderFactory docBuilderFactory =  DocumentBuilderFactory.newInstance();

            docBuilderFactory.setNamespaceAware(true);
            // Validation needs a DTD; without a doctype the document still loads, but the doctype
            // test below skips all reading.
            docBuilderFactory.setValidating(true);
            docBuilderFactory.setIgnoringElementContentWhitespace(true);
            docBuilderFactory.setIgnoringComments(true);
            // pas d'entites externes dans le document (la DTD reste chargee pour la validation)
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);

            DocumentBuilder  docBuilder = docBuilderFactory.newDocumentBuilder();
            // Sends recoverable parse messages to the error, fatalError and warning methods below.
            docBuilder.setErrorHandler(this);

            doc = docBuilder.parse(new File(file));

            //**********
            if (doc.getDoctype() != null)
            {
                Element root = doc.getDocumentElement();

                //format des fichiers XML
                format = root.getAttribute(ParseLoadFormatInterface.FIELDATT[0]);
                // An empty string means the attribute is absent, because DOM getAttribute returns
                // "" rather than null for a missing attribute.
                if (!format.equals(""))
                {
                    // The match ignores case, and isFatalError is set on each miss and cleared on
                    // the hit. For "fix", the GL miss sets it true, then the FIX hit clears it and
                    // sets intFormat to 1. For "XML", both entries miss and it ends true.
                    for (int i=0; i<ParseLoadFormatInterface.FORMAT.length;i++)
                    {

                        if (format.toUpperCase().equals(ParseLoadFormatInterface.FORMAT[i].toUpperCase()))
                        {
                            isFatalError = false;
                            intFormat = i;
                            break;
                        }
                        else
                            isFatalError = true;
                    }
                }
                else
                {
                   Log.setFatalError("'format' attribute is requiered must be conform to the DTD");
                   Log.setFatalError("Can't load the right G.U.I ");
                   isFatalError = true;
                }

                //version
                version = root.getAttribute(ParseLoadFormatInterface.FIELDATT[1]);
                // A missing version is reported as "Unknown" rather than left empty.
                if (version.equals(""))
                    version = "Unknown";

                //fichiers d'import
                nl = root.getElementsByTagName(ParseLoadFormatInterface.INCLUDEROOT);

                //reset treemap
                importFiles=null;
                // The map is replaced only when a doctype is found, so after a failed call the map
                // from an earlier call, or null, remains.
                importFiles = new TreeMap();

                for (int i=0;i<nl.getLength();i++)
                {
                  node = nl.item(i);

                  // Takes the element's first child as the path text; an element with no children
                  // is logged and skipped.
                  if (node.getChildNodes().item(0)!=null)
                  {
                      tempPath = node.getChildNodes().item(0).getNodeValue();
                      if (node.getAttributes()!=null)
                      {
                          // If the element lacks the crypted attribute, getNamedItem returns null
                          // and getNodeValue throws. The catch at the end then sets isError, and
                          // no later element is read.
                          tempAtt = node.getAttributes().getNamedItem(ParseLoadFormatInterface.INCATT[0]).getNodeValue();
                          //crypted ou non ?
                          crypted = new Boolean(tempAtt.trim().toUpperCase().equals("YES"));
                          importFiles.put(tempPath,crypted);
                      }
                      else
                          Log.setError("An IMPORT FILE has no valid value for the param (" + ParseLoadFormatInterface.INCATT[0] + "=) (item n#" + i + ")");
                  }
                  else
                      Log.setError("An IMPORT FILE has no path value (item n#" + i + ")");

                  //on rebote a null pour sauver la memoire
                  node = null;tempAtt = null;tempPath = null;crypted = null;
                }

                //on rebote a null pour sauver la memoire
                nl = null;

            }
            else
            {
                isError = true;
                Log.setError("Can't parse the file without DTD reference");
            }
        }
        catch (Exception e)
        {
          isError = true;
          Log.setExceptionInfo(e);
        }

        Log.setDebugInfo("***** FINISHED *****");
    }

    //-----------------------------------------------------------------
    public boolean isErrorOccured()
    //-----------------------------------------------------------------
    {
        return isError;
    }

    //-----------------------------------------------------------------
    public boolean isFatalErrorOccured()
    //-----------------------------------------------------------------
    {
      // An absent or empty import list always counts as fatal, whatever the format check found.
      if (importFiles!=null)
          if (importFiles.size()!=0)
              return isFatalError;
          else
              return true;
      else
          return true;
    }

    //-----------------------------------------------------------------
    public TreeMap getImportFiles()
    //-----------------------------------------------------------------
    {
      return importFiles;
    }

    //-----------------------------------------------------------------
    public String getFormat()
    //-----------------------------------------------------------------
    {
      return format;
    }

    //-----------------------------------------------------------------
    public int getIntFormat()
    //-----------------------------------------------------------------
    {
      return intFormat;
    }


    //-----------------------------------------------------------------
    public String getVersion()
    //-----------------------------------------------------------------
    {
        return version;
    }


    // ****************************************************
    // ****************************************************
    // ERROR HANDLER
    //*****************************************************
    //*****************************************************
    public void error (SAXParseException saxe)
    {
        Log.setError(saxe.getLocalizedMessage());
        Log.setError("Line= "+saxe.getLineNumber());
        Log.setError("File= "+saxe.getSystemId());

        // All three handlers set isError, so even a DTD warning makes isErrorOccured return true.
        if (!isError)
            isError=true;
    }

    public void fatalError (SAXParseException saxe)
    {
        Log.setFatalError(saxe.getLocalizedMessage());
        Log.setFatalError("Line= "+saxe.getLineNumber());
        Log.setFatalError("File= "+saxe.getSystemId());

        if (!isError)
            isError=true;
    }

    public void  warning (SAXParseException saxe)
    {
        Log.setWarning(saxe.getLocalizedMessage());
        Log.setWarning("Line= "+saxe.getLineNumber());
        Log.setWarning("File= "+saxe.getSystemId());

        if (!isError)
            isError=true;
    }

}
