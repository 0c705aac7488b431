package com.syvaren.framework.protocols.gl.xml;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.elements.GLQuery;
import com.syvaren.framework.protocols.gl.jni.CodageList;
import com.syvaren.framework.protocols.gl.xml.interfaces.Tags;
import com.syvaren.framework.protocols.xml.interfaces.LoadParser;
import com.syvaren.framework.security.Crypt;
import com.syvaren.framework.tools.interfaces.SystemInformations;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * LoadGLXML
 * is said to parse the XML file
 * This XML file contains Bitmaps and Query description
 *
 */
public class LoadGLXML  implements Tags, ErrorHandler, LoadParser {


	/**
	 * File containing the key to decrypt files
	 */
	private static String keyFile =
		SystemInformations.PROGROOTPATH +
  	   	"database"+SystemInformations.FILESEPARATOR+
		"COMMON"+SystemInformations.FILESEPARATOR+"crypt.key";

	/**
	 * List of all the Queries loaded by the system
	 */
	private GLQueryList queryList = null;

	/**
	 * List of all the Bitmaps loaded by the system
	 */
	private BitmapList bitmapList = null;

	/**
	 * List of all the Codages loaded by the system
	 */
	private CodageList codageList = null;

	/**
	 * Indicates if there is error during the parsing processing
	 */
	private boolean isError = false;

	/**
	 * Keep the name of the current file parsed (use by trace)
	 */
	private String currentFile = null;

	/**
	 * Declare a Hashtable which contains the DTD file for each file
	 * key is the DTD declaration as it should be in the XML file
	 * Value is the entire DTD used to parse the file
	 */
	private Hashtable decryptedDTD = new Hashtable();

	/**
	 * Constructor
	 * Initialisation of CodageList, QueryList and BitmapList
	 */
	public LoadGLXML()
			throws BadParametersException {
		codageList = new CodageList();
		bitmapList = new BitmapList ();
		queryList = new GLQueryList();
	}

	/**
	 * Set the path for the key file
	 * @param newPath Key Path
	 */
	public void setKeyFilePath(String newPath) {
		// keyFile is static, so this changes the key path for every instance, not just this one.
		keyFile = newPath;
	}

	/**
	 * loadXML a file which is partially encrypted.
	 * the parser retrieve the DTD, the tags: GL, GLQuery and Bitmap
	 * a GLQuery or a BitmapDescription is loaded for each
	 * GLQuery or Bitmap tag found.
	 * @param theFile the file to parse
	 * @param decrypt true if the file is encrypted, else false
	 * @return false if ok, else true
	 */
	public boolean loadXML(File theFile, boolean decrypt)
            throws ParserConfigurationException, IOException, SAXException {
		String type = null;
		DocumentBuilderFactory docBuilderFactory = null;
		DocumentBuilder docBuilder = null;
		Document docFile = null;
		Node nodeObjet = null;
		InputStream streamToParse = null;

		// currentFile is kept so the SAX error handlers can report which file failed.
		currentFile = theFile.getCanonicalPath();
		try {
			if(theFile.exists() == false){
				Log.setError(theFile + " does not exist");
			} else {
				// decrypt de file and store it's content in the String fileXML
				String fileXML = null;
				if (!decrypt) {
					// the file is not encrypted, just store it's content
					streamToParse = new FileInputStream(theFile);
					// available() may not give the whole file length and read may return fewer
					// bytes; the stream is never closed here.
					byte[] tmp = new byte[streamToParse.available()];
					streamToParse.read(tmp);
					fileXML = new String(tmp);
				} else {
					// the file is encrypted, decrypt it
					fileXML = Crypt.decypt(theFile.getAbsolutePath(), keyFile);
					// if an error is detected, fileXML is null
					// leave the processing
					if (fileXML == null) return true;
				}

				// --- DTD Declaration processing
				int begDTD = -1,endDTD = -1;
				try {
					// find the Declaration DTD tag
					begDTD = fileXML.indexOf("<!DOCTYPE");
					// Without a DOCTYPE, begDTD is -1 and substring throws, so a missing DOCTYPE
					// is reported as a bad DTD declaration.
					endDTD = begDTD+fileXML.substring(begDTD).indexOf('>')+1;
				} catch (Exception e) {
					Log.setError("Bad DTD Declaration in the file "+theFile.getCanonicalPath());
					return true;
				}
				// begDTD contains the index of the first character of <!DOCTYPE
				// endDTD contains the index of the character following >
				// DTD contains the DTD declaration. Example:
				// <!DOCTYPE GL SYSTEM "C:\data\dtd.dtd">
				String dtd = fileXML.substring(begDTD, endDTD);
				String dtdDectrypted = null;
				// should we decypt the DTD defined in the DTD declaration ?
				if (!decryptedDTD.containsKey(dtd)) {
					// find the file declaration
					int begFile = dtd.indexOf('"')+1;
					// The DTD path is the text between the first two double quotes of the
					// declaration, resolved against the XML file's directory.
					String fileDTD = dtd.substring(begFile, dtd.substring(begFile).indexOf('"')+begFile);
					// decrypt the supposed file
					dtdDectrypted = Crypt.decypt(theFile.getParentFile()+SystemInformations.FILESEPARATOR+fileDTD, keyFile);
					// an error occured, exit
					if (dtdDectrypted == null) return true;
					// remove the declaration of the XML in the DTD
					// Format of the begin tag XML (encodind...?>)
					int begXML = dtdDectrypted.indexOf("<?");
					// The DTD's leading <?...?> declaration is cut out because it may not appear
					// inside an internal subset; the DTD is then wrapped as an internal GL
					// DOCTYPE.
					int endXML = dtdDectrypted.indexOf("?>")+2;
					if (begXML >= 0) {
						dtdDectrypted = dtdDectrypted.substring(0, begXML)+dtdDectrypted.substring(endXML);
					}
					dtdDectrypted = "<!DOCTYPE GL ["+dtdDectrypted+" ]>";
					fileDTD = null;
					// Decrypted DTDs are cached by their declaration text, so files sharing one
					// DTD decrypt it only once per instance.
					decryptedDTD.put(dtd, dtdDectrypted);
				} else {
					// The file was previously decrypted (DTD Common)
					// the result is inside the Hashtable
					dtdDectrypted = (String)decryptedDTD.get(dtd);
				}

				// store the number of lines in the DTD
				// Used in the trace procedure
				lgDTD = new StringTokenizer(dtdDectrypted, "\n").countTokens()-1;

				// replace the DTD Declaration in the XML file by the one in the DTD file
				fileXML = fileXML.substring(0,begDTD)+dtdDectrypted+fileXML.substring(endDTD);

				// Associate the stream to the one of the String (acceptable by the parser)
				streamToParse = new ByteArrayInputStream(fileXML.getBytes());
				// delete memory used
				fileXML = null;
				dtd = null;
				dtdDectrypted = null;

				// get a parser
				docBuilderFactory = DocumentBuilderFactory.newInstance();
				docBuilderFactory.setNamespaceAware(true);
				// Validation runs against the inlined DTD; the problems it finds come to this
				// object's error, fatalError and warning methods.
				docBuilderFactory.setValidating(true);
				docBuilderFactory.setIgnoringElementContentWhitespace(true);
				docBuilderFactory.setIgnoringComments(true);
				docBuilder = docBuilderFactory.newDocumentBuilder();
				docBuilder.setErrorHandler(this);

				// Creation of the DOM
				docFile = docBuilder.parse(streamToParse);
				// main tag: GL
				nodeObjet = docFile.getChildNodes().item(0);

				// garbage collector
				docBuilderFactory = null;
				docBuilder = null;
				docFile = null;

				// control of the main tag
				if ("GL".compareToIgnoreCase(nodeObjet.getNodeName().toString()) == 0) {
					boolean isGoodVersion = true;
					// The first child can be a node without attributes; the next sibling is then
					// taken as the GL element.
					if (null == nodeObjet.getAttributes()) {
						// Step to the next sibling, which carries the attributes
						nodeObjet = nodeObjet.getNextSibling();
					}
					// control the VERSION Tag
					Node nodeVersion = nodeObjet.getAttributes().getNamedItem("version");
					if (nodeVersion != null) {
						// Only GL version "1.0" is accepted; any other value or no version skips
						// all content but is not counted as an error.
						if (!("1.0".equals(nodeVersion.getNodeValue()))) {
							Log.setError("invalid version "+nodeVersion.getNodeValue()+" for file "+theFile.getCanonicalFile());
							isGoodVersion = false;
						}
					} else {
						Log.setError("no version found for the file "+theFile);
						isGoodVersion = false;
					}

					if (isGoodVersion) {
						nodeVersion = null;
						// Step to the first child of the DOM
						Node nodeFils = nodeObjet.getFirstChild();

						// Read each tag which could be found
						// Instance a GLQuery or a BitmapDescription
						// for each tag process
						while (nodeFils != null) {
							type = nodeFils.getNodeName();
							if ("GLQuery".compareToIgnoreCase(type.toString()) == 0) {
								GLQuery query = new GLQuery();
								// The loadNode result is ignored, so a query or bitmap that failed
								// to load is still added to its list.
								query.loadNode(nodeFils, this);
								queryList.putGLQuery(query);
								query = null;
							}
							if ("Bitmap".compareToIgnoreCase(type.toString()) == 0) {
								BitmapDescription bitmap = new BitmapDescription();
								bitmap.loadNode(nodeFils, this);
								bitmapList.putBitmap(bitmap);
								bitmap = null;
							}
							type = null;
							nodeFils = nodeFils.getNextSibling();
						}
						nodeFils = null;
						Log.setInfo("File "+theFile+" parsed");
					}
				} else {
					Log.setError("Invalid main tag "+nodeObjet.getNodeName()+" in file "+theFile+" (should be "+"GL"+")");
				}
				nodeObjet = null;
				type = null;
			}
		} catch (SAXParseException spe) {
		} catch (Exception e) {
			Log.setExceptionInfo(e);
			nodeObjet = null;
			type = null;
			isError = true;
		}
		// Returns true on error. A missing file or an unsupported version still returns false
		// unless an earlier load set isError, since isError is never reset.
		return isError;
	}

	// nombre de ligne du DTD (servira pour l'affichage de la trace)
	private int lgDTD=0;

	/**
	 * Methods resulting of the XML file parsed DOM
	 * @see org.xml.sax.ErrorHandler
	 */
	public void error(SAXParseException saxe) {
		Log.setError("+Msg    = "+saxe.getLocalizedMessage());
		// The inlined DTD adds lines ahead of the XML content, so lgDTD is subtracted to give line
		// numbers in the original file.
		Log.setError(" Ligne  = "+(saxe.getLineNumber()-lgDTD));
		Log.setError(" File   = "+currentFile);
		if (!isError) isError = true;
	}

	public void fatalError(SAXParseException saxe) {
		Log.setFatalError("+Msg    = "+saxe.getLocalizedMessage());
		Log.setFatalError(" Ligne  = "+(saxe.getLineNumber()-lgDTD));
		Log.setFatalError(" File   = "+currentFile);
		if (!isError) isError = true;
	}

	public void warning(SAXParseException saxe) {
		Log.setWarning("+Msg    = "+saxe.getLocalizedMessage());
		Log.setWarning(" Ligne  = "+(saxe.getLineNumber()-lgDTD));
		Log.setWarning(" File   = "+currentFile);
		// Warnings also mark the load as failed.
		if (!isError) isError = true;
	}

	/**
	 * Returns the CodageList
	 */
	public CodageList getCodageList() {return codageList;}

	/**
	 * Returns the BitmapList
	 */
	public BitmapList getBitmapList() {return bitmapList;}

	/**
	 * Returns the QueryList
	 */
	public GLQueryList getQueryList() {return queryList;}

	/**
	 * @see LoadParser
	 */
	public Object getDatabase() { return this; }
}
