package com.syvaren.framework.protocols.gl;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.elements.GLQuery;
import com.syvaren.framework.protocols.gl.interfaces.DataInterface;
import com.syvaren.framework.protocols.gl.jni.GLCodageAll;
import com.syvaren.framework.protocols.gl.jni.interfaces.GLFrameInterface;
import com.syvaren.framework.protocols.gl.stockage.DataQuery;
import com.syvaren.framework.protocols.gl.xml.LoadGLXML;

import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.jdom.input.DOMBuilder;
import org.w3c.dom.Document;
import org.xml.sax.SAXParseException;

/**
 * Représente une trame du protocole GL. Une trame contient 3 parties : l'entête, le corps, et le terminateur de trame. 
 */
public class GLFrame implements GLFrameInterface , DataInterface{
	
	/**
	 * Octet de départ de trame 
	 */
	private byte stx  = (byte)0xff;
	/**
	 * Longueur de la trame
	 */
	private int lgFrame = -1;
	/**
	 * Temps de transit (V35) 
	 */
	private int timeTransit = 0;
	/**
	 * PDE 
	 */
	private int pde = 0;
	/**
	 * Octet de fin de trame 
	 */
	private byte etx   = 0;
	/**
	 * sous noeud source (V35)
	 */ 
	private int subNodeSrc = 0;
	/**
	 * Noeud source (V35)  
	 */
	private int nodeSrc = 0;
	/**
	 * Type de trame 
	 */
	private char typeFrame = 'Q';
	/**
	 * Filler
	 */
	private char filler = (char) 32;
	/**
	 * timeStamp
	 */ 
	private char timeStamp  = (char) 32;
	/**
	 * Priority
	 */
	private char priority  = (char) 32;
	/**
	 * Tableau des bytes de filler
	 */
	private char[]  fillerA = {(char) 32 , (char) 32};
	/**
	 * Nombre de destinataires 
	 */
	private int nbDestination = -1;
	/**
	 * Tableau des Destinataires 
	 */
	private Vector destinations  = new Vector();
	/**
	 * Tableau des erreurs de traitement de la trame 
	 */
	private Vector errors = null;
	/**
	 * byte[] complet de la trame 
	 */
	private byte[] frame = null;
	/**
	 * byte[] des donnés de la trame . 
	 */
	private byte[] frameData = null;
	/**
	 * Temps en ms de la réception de la trame en java. 
	 */
	private long timeReception = -1;
	/**
	 * Tableau contenant les query de la trame GL.
	 * Contient des DataQuery après avoir appelé decodeBody().
	 */ 
	private Vector dataQueries = null;
	/**
	 * numero de trame 
	 */
	private int num = 0;
	/**
	 * type de trame 
	 */
	private int type = -1;
	/**
	 * taille de l'header d'une trame GL
	 */ 
	private int sizeHeader = -1;
	
    /**
     * Tableau utilisé pour le codage des trames
     */
    private static byte[] arrayTmp = new byte[1024 * 100];
	/**
	 * Interface sur les couches d'accès aux données GL
	 */
	private LoadGLXML loadGLXML = null;
	
	/**
	 * Initialise une trame vide à envoyer. La trame est dans le sens Java vers GL. 
	 * @param loadGLXML Api GL
	 * @param connectionMode mode dans lequel est la connexion , client ou serveur. Ceci agit sur certain entier codé sur 3 ou 4 octets.
	 *  Doit prendre la valeur 0 (QUERY_CLIENT) ou 1 (QUERY_SERVER)
	 * @throws BadParametersException si l'un des paramètres n'est pas correct
	 */ 
	public GLFrame(LoadGLXML loadGLXML, int connectionMode)throws BadParametersException{
		// Only 0 (QUERY_CLIENT) and 1 (QUERY_SERVER) are accepted, since they choose how some 3 or
		// 4 byte integers are coded.
		if ((connectionMode != 0) && (connectionMode != 1))
			throw new BadParametersException("bad parameter: connectionMode  must be "+
			"QUERY_CLIENT|QUERY_SERVER");
		if (loadGLXML == null) 
			throw new BadParametersException("parameter loadGLXML is null");
		this.loadGLXML = loadGLXML;
		this.type = connectionMode;
		this.timeReception = System.currentTimeMillis();
	}
	

	

	/**
	 * initialise la trame à partir d'un tableau de bytes. Le tableau de bytes doit correspondre soit 
	 * à une trame envoyé au SWITCH soit à une trame envoyé au JAVA. Les méthodes decodeHeader() et decodeBody() doivent être appelées ensuite
	 * 
	 * @param loadGLXML Api GL
	 * @param frame tableau de byte de la trame
	 * @param typeOfQuery indique si le client (Java: 0 (QUERY_CLIENT)|SWITCH: 1 (QUERY_SERVER)) est à l'origine de la trame ou non. 
	 *  Ceci agit sur certain entier codé sur 3 ou 4 octets. 
	 * @param num numero de la trame 
	 * @throws BadParametersException Si l'un des paramètres n'est pas correct
	 * 
	 */
	public GLFrame(LoadGLXML loadGLXML, byte[] frame, int typeOfQuery, int num)throws BadParametersException{
		if (frame == null) 
			throw new BadParametersException("parameter frame is null");
		// Same rule as for a new frame: 0 for a Java-side query, 1 for a SWITCH-side one.
		if ((typeOfQuery != 0) && (typeOfQuery != 1))
			throw new BadParametersException("parameter typeOfQuery must be "+
			"QUERY_CLIENT|QUERY_SERVER");
		if (loadGLXML == null) 
			throw new BadParametersException("parameter loadGLXML is null");
		this.loadGLXML = loadGLXML;
		timeReception = System.currentTimeMillis();
		type = typeOfQuery;
		this.num = num;
		this.frame  = frame;
	}
	
	/**
	 * Décode l'entête de la trame. 
	 * 
	 */
	public void decodeHeader(){
		int [] intArray = new int[1];
		int posNode = 0;
		FrameDestinary fd = null;
        byte[] data = (byte[])null;
        if (frame != null)
        	data = frame;
        else {
	        // After clear() only frameData is left, so the header can still be decoded from it.
	        if (frameData == null){
	        	Log.setDebugInfo("no byte[] enable for the data of the header" ,this);
	        	return;
	        }
	        data = frameData;
        }
		
		// The list is emptied first because decodeHeader can run several times (toString,
		// toElement, decodeBody) and would otherwise duplicate destinations.
		destinations.removeAllElements();
		// 16 bytes is the fixed header before the 8-byte destination entries, e.g. 2 destinations
		// give a header of 16 + 2 * 8 = 32.
		if (data.length < 16){
			addError("Frame is too short for a header: its length is " + data.length);
			return;
		}
		stx        = data[0];
		etx        = data[data.length - 1];

        GLCodageAll.decodeV35E (data, 2, intArray);
        lgFrame    = intArray[0];

	    GLCodageAll.decodeV35D (data, 8, intArray);
	    pde 	= intArray[0];

	    GLCodageAll.decodeV35D (data,9, intArray);
	    timeTransit  	= intArray[0];

	    GLCodageAll.decodeV35E (data,4, intArray);
	    nodeSrc  = intArray[0];
	    
	    GLCodageAll.decodeV35E (data,6, intArray);
	    subNodeSrc  = intArray[0];
	    
	    GLCodageAll.decodeV35D (data,15, intArray);
	    nbDestination = intArray[0];
	    posNode = 16;
		if (nbDestination > 0){
			for (int i=0; i<nbDestination; i++){
				// A truncated frame keeps only the complete destinations and lowers nbDestination
				// to match, so later loops over it stay in range.
				if (posNode + 8 > data.length){
					addError("Destination " + i + " is outside of the frame");
					nbDestination = destinations.size();
					break;
				}
				fd = new FrameDestinary();
			    GLCodageAll.decodeV35E (data,posNode, intArray);
			    fd.setNodeDest(intArray[0]);
			    GLCodageAll.decodeV35E (data,posNode+2, intArray);
			    fd.setSubNodeDest(intArray[0]);
			    GLCodageAll.decodeV35L (data,posNode+4, intArray);
			    fd.setSequence(intArray[0]);
			    destinations.add(fd);
			    fd = null;
			    posNode += 8;
			}
		}
		// sizeHeader stays -1 when the frame is too short, which decodeBody reads as no header.
		sizeHeader = posNode;
		fillerA[0] = (char)data[13];
		fillerA[1] = (char)data[14];
	    
		typeFrame  = (char)data[1];
		filler     = (char)data[10];
		timeStamp  = (char)data[11];
		priority   = (char)data[12];

		// A bad STX or ETX is only recorded as an error; the decoded fields are kept.
		if (stx != 0x02) addError("STX is invalid: its value is " + stx +
					  " and should be " + 0x02);

		if (etx != 0x03) addError("ETX is invalid: its value is " + etx +
					  " and should be " + 0x03);
	}

	/**
	 * Décode le corps de la trame. Crée une instance de DataQuery pour chaque query de la trame.
	 * 
	 */
	public void decodeBody(){
		// Without raw bytes there is nothing to split into queries, so dataQueries keeps its
		// current value.
		if (frame == null) 
			return;
		int lgQuery = 0;
		int nbQuery = 0;
		byte[] query = (byte[])null;
		DataQuery dataQuery = null;
		Vector v = new Vector();
		int[] intArray = new int[1];
		int[] intArrayBis = new int[1];
		int maill = 0;
		if (sizeHeader == -1)
			decodeHeader();
		if (sizeHeader < 0){
			dataQueries = v;
			return;
		}
		// The loop stops 7 bytes before the declared length, not the array length; an lgFrame left
		// at -1 runs no iteration.
		for (int i=sizeHeader; i<(lgFrame - 7); nbQuery++){
			maill = 0;
			// Each bounds check records an error and keeps only the queries decoded so far instead
			// of throwing.
			if (i + 2 > frame.length){
				addError("Query " + nbQuery + " is too long for the frame"); 
				dataQueries = v; 
				return;
			}
			GLCodageAll.decodeV35E(frame,i, intArrayBis);
			// les query numérotées à partir de 10000 ont un entête de 4 octets supplémentaires
			if (intArrayBis[0] >= 10000)
				maill = 4;
			
			if (i + 4 + maill > frame.length){
				addError("Query " + nbQuery + " is too long for the frame"); 
				dataQueries = v; 
				return;
			}
			GLCodageAll.decodeV35E (frame,i + 2 + maill , intArray);
			lgQuery = intArray[0]; 
			// A query must end strictly before the frame does; lgQuery counts the body only, so
			// the whole query is lgQuery + 4 + maill bytes, e.g. 20 + 4 + 0 = 24.
			if ((lgQuery < 0) || ((lgQuery + i + 4 + maill )>= frame.length )){
				addError("Query " + nbQuery + " is too long for the frame"); 
				dataQueries = v; 
				return;
			}
			// The copy keeps the query's own header (number, the 4 extra bytes when present,
			// length) so DataQuery can decode it from offset 0.
			query = new byte[lgQuery + 4 + maill ]; 

			System.arraycopy(frame, i,query, 0, query.length);
			try { 
				if (query != null){ 
					dataQuery = new DataQuery(loadGLXML, query, type); 
					v.add(dataQuery);
				} 
			} 
			catch (Exception e){ 
				addError("Query " + nbQuery + 
				" has not been created because an error occured while initializing");
				Log.setExceptionInfo(e);
			}
			i += (lgQuery + 4 + maill );
			query = (byte[])null;
		}
		dataQueries = v;
		v = null;
	}

	/**
	 * Affiche les informations principales de la trame
	 *
	 * @return String représentation de la trame
	 */
	public String toString() {
		try{
			decodeHeader();
		    String s = "";
		    s += "\nTRAME N°" + num + "\n";
		    s += " - STX = " + stx         + "\n";
		    s += " - Frame length   = " + lgFrame  		+ "\n";
		    s += " - Node source    = " + nodeSrc  		+ "\n";
		    s += " - Subnode source = " + subNodeSrc  	+ "\n";
		    s += " - PDE            = " + pde  			+ "\n";
		    s += " - Time transit   = " + timeTransit  	+ "\n";
		    s += " - Nb destinaries   = " + nbDestination  	+ "\n";
			if (destinations != null){
			    for (int i=0; i<nbDestination; i++){
				    s += "   - Destination n°" + i;
				    s += "       - Node Dest      = " + ((FrameDestinary)destinations.get(i)).getNodeDest()  		+ "\n";
				    s += "       - Subnode dest   = " + ((FrameDestinary)destinations.get(i)).getSubNodeDest()  	+ "\n";
				    s += "       - Sequence\t      = " + ((FrameDestinary)destinations.get(i)).getSequence()  			+ "\n";
			    }
			}
		    s += " - ETX  = " + etx         + "\n";
			if (errors != null){
				int lg = errors.size();
				for (int i=0; i<lg; i++){
					s += "\terror n°" + i + ": " + errors.get(i) + "\n";
				}
			}

			if (dataQueries != null){
				int lg = dataQueries.size();
				for (int i=0; i<lg; i++){
					s += "\t"+i+") ";
					if (i < 10)
						s += " ";
					s += dataQueries.get(i).toString();
				}
			}
			return s;
		 } 
		catch (Exception e){
			Log.setExceptionInfo(e);
			// Returns null instead of text if any field cannot be formatted.
			return null;
		}
	}


	/**
	 * Retourne l'ETX de la trame
	 *
	 * @return byte
	 */
	public byte getEtx() {
			return etx;
	}

	/**
	 * Retourne la taille de la trame
	 *
	 * @return int
	 */
	public int getLgFrame() {
			return lgFrame;
	}

	/**
	 *  Retourne le noeud source (V35)
	 *
	 * @return int noeud source
	 */
	public int getNodeSrc() {
			return nodeSrc;
	}

	/**
	 * Retourne la PDE de la trame
	 *
	 * @return int PDE
	 */
	public int getPde() {
			return pde;
	}

	/**
	 * Retourne le STX de la trame
	 *
	 * @return byte
	 */
	public byte getStx() {
			return stx;
	}

	/**
	 * Retourne la sous-node source (V35)
	 *
	 * @return int
	 */
	public int getSubNodeSrc() {
			return subNodeSrc;
	}

	/**
	 * Retourne le timeTransit de la trame (V35)
	 *
	 * @return int
	 */
	public int getTimeTransit() {
			return timeTransit;
	}

	/**
	 * Ajoute un destinataire à la trame
	 * @param nodeSrc
	 * @param subnodeSrc
	 * @param sequence
	 */
	public void addDestination(int nodeSrc, int subnodeSrc, int sequence){ 
		destinations.add(new FrameDestinary(nodeSrc, subnodeSrc, sequence));
		nbDestination = destinations.size();
	}

	/**
	 * Retourne le tableau des destinataires de la trame
	 *
	 * @return FrameDestinary[]
	 */
	public FrameDestinary[] getDestinaries(){
		
		FrameDestinary[] arr = new FrameDestinary[destinations.size()];
		destinations.toArray(arr);
		return arr;
	}

	/**
	 * Retourne le destinataire de la trame à l'indice spécifié
	 *
	 * @param num int Doit être positif ou nul
	 * @return FrameDestinary
	 * @throws BadParametersException Si num est négatif
	 */
	public FrameDestinary getDestinary(int num) throws BadParametersException {
		if (num < 0)
			throw new com.syvaren.framework.log.exceptions.BadParametersException("Parameter num must be positif");
		return (FrameDestinary)destinations.get(num);
	}




    /**
     * Retourne le byte[] de la trame
     * 
     * @return byte[]
     *
     */
    public byte[] getFrame() {
        return frame;
    }

    /**
     * Initialise le tableau de byte de la trame
     * @param  b byte[] Tableau de byte définissant la trame
     * 
     */
    public void setFrame(byte[] b) {
        this.frame = b;
    }
    
    
    /**
     * Retourne le tableau des erreurs de traitement de la trame
     *
     * @return Vector
     */
    public Vector getErrors() {
        return errors;
    }
    
    /**
     * Ajoute une erreur au tableau des erreurs
     * @param error String
     * 
     */
    public void addError(String error) { 
		if (errors == null)
			errors = new Vector();
		errors.add(error);
    }

    /**
     * Initialise le noeud source de la trame
     *  
     * @param nodeSrc int
     * 
     */
    public void setNodeSrc(int nodeSrc) {
        this.nodeSrc = nodeSrc;
    }

    /**
     * Initialise la PDE de la trame
     * @param pde int
     *
     */
    public void setPde(int pde) {
        this.pde = pde;
    }

    /**
     * Initialise la sousNodeSrc de la trame
     * @param subNodeSrc int
     * 
     */
    public void setSubNodeSrc(int subNodeSrc) {
        this.subNodeSrc = subNodeSrc;
    }

    /**
     * Initialise le timeTransit de la trame
     * @param  timeTransit int
     * 
     */
    public void setTimeTransit(int timeTransit) {
        this.timeTransit = timeTransit;
    }
    
    /**
     * Retourne la DataQuery à un indice donné
     * @param indice int L'indice doit être compris entre 0 et la taille du tableau exclu
     * @return DataQuery
     * @throws BadParametersException Si l'indice n'est pas compris dans le tableau
     */
    public DataQuery getDataQuery(int indice) throws BadParametersException {
	 	// Throws NullPointerException, not BadParametersException, when no query has been decoded
	 	// or added.
	 	if ((indice < 0) || (indice >= dataQueries.size()))
			throw new com.syvaren.framework.log.exceptions.BadParametersException("bad range of the indice ("+
			indice + "): must be in [" + 0 + ";" + dataQueries.size() + "[");
		return (DataQuery)dataQueries.get(indice);
    }
    
    /**
     * Retourne le nombre de DataQuery de la trame
     * @return int
     */
    public int getNbDataQuery(){
	 	if (dataQueries == null)
			return 0;
		else
			return dataQueries.size();
    }
    
    
    
    /**
     * Ajoute une query à la fin de la trame
     * @param dataQuery DataQuery 
     * @throws BadParametersException Si la query est null
     */ 
    public void addDataQuery(DataQuery dataQuery) throws BadParametersException{
        if (dataQuery == null)
			throw new com.syvaren.framework.log.exceptions.BadParametersException("parameter dataQuery is null");

        if (dataQueries == null)
			dataQueries = new Vector();
        dataQueries.add(dataQuery);
    }
    
    /**
     * Retourne la trame entière, mise dans un tableau de byte[]<br>
     * La trame est dans le sens Java vers GL. 
     * 
     * @return byte[]
     */ 
    public byte[] getbyteArray() { 

        byte[] queryByteArray = null;
        int lg = 0;
    	
		stx = (byte)0x02;
	    // arrayTmp is one static 100 KB buffer shared by every instance, so concurrent calls
	    // overwrite each other and a frame over 102400 bytes overflows it.
	    arrayTmp[0] = (byte)0x02;
	    
	    GLCodageAll.codeV35D (pde,arrayTmp,8);
	    GLCodageAll.codeV35D (timeTransit,arrayTmp,9);
	    GLCodageAll.codeV35E (nodeSrc,arrayTmp,4);
	    GLCodageAll.codeV35E (subNodeSrc,arrayTmp,6);
	    GLCodageAll.codeV35D (nbDestination,arrayTmp,15);
		if (nbDestination > 0){
			FrameDestinary fd = null;
			int posNode = 16;
			for (int i=0; i<nbDestination; i++){
				fd = (FrameDestinary)destinations.get(i);
			    GLCodageAll.codeV35E (fd.getNodeDest(), arrayTmp, posNode);
			    GLCodageAll.codeV35E (fd.getSubNodeDest(),arrayTmp, posNode + 2);
			    GLCodageAll.codeV35L (fd.getSequence(),arrayTmp, posNode +4);
			    posNode += 8;
			}
			sizeHeader = posNode;
		}
		else
			sizeHeader = 16;
		arrayTmp[13] = (byte)fillerA[0];
		arrayTmp[14] = (byte)fillerA[1];
	    
		arrayTmp[1] = (byte)typeFrame;
		arrayTmp[10] = (byte)filler;
		arrayTmp[11] = (byte)timeStamp;
		arrayTmp[12] = (byte)priority;
	
		// sizeHeader is set above to the header length: 16 bytes, plus 8 per destination.
		lg = sizeHeader;
		if (lg == -1){
        	Log.setDebugInfo("Header length not initialized", this);
        	return null;
		}
        
        if (dataQueries != null){
	        for (int i=0; i< dataQueries.size(); i++){
	        	DataQuery dq = (DataQuery)dataQueries.get(i);
	            queryByteArray = dq.getByteArrayOcti();
	            System.arraycopy(queryByteArray,0,arrayTmp,lg, queryByteArray.length);
	            lg += queryByteArray.length;
	            dq = null;
	            queryByteArray = (byte[])null;
	        }
        }

        // The declared length is lg + 3, counting the two check bytes and the ETX that follow the
        // queries.
        GLCodageAll.codeV35E (lg + 3,arrayTmp,2);

        arrayTmp[lg + 2] = (byte)0x03;
        etx = (byte)0x03;

        // The two check bytes are zeroed before codeV35check runs over the first lg + 3 bytes and
        // writes at offset lg.
        arrayTmp[lg + 0] = (byte)0;
        arrayTmp[lg + 1] = (byte)0;

        GLCodageAll.codeV35check(arrayTmp,lg + 3,lg + 0);
        lg += 3;
        
        // Only the first lg bytes are kept, so nothing from a longer earlier frame left in
        // arrayTmp escapes into this one.
        frame = new byte[lg];
        System.arraycopy(arrayTmp,0,frame,0,lg);

        return frame;
    }	
    
    /**
     * Retourne la date de réception / création de la trame
     * @return long temps en nombre de ms
     */
    public long getTimeReception(){
    	return timeReception;
    }
    
    /**
     * Retourne le type de la trame (0: QUERY_CLIENT|1: QUERY_SERVER)
     * @return int
     */
    public int getType(){
    	return type;
    }
    
    /**
     * Vide les datas de la GLFrame
     *
     */
    public void clear(){
        // Keeps only the header bytes; the caller must have decoded or encoded first so sizeHeader
        // is set and frame is not null.
        frameData = new byte[sizeHeader];
        System.arraycopy(frame,0,frameData,0,sizeHeader);
        frame = null;
        if (dataQueries != null)
            dataQueries.removeAllElements();
        dataQueries = null;
    }
    
    /**
     * Initialise le byte[] des données du GLFrame
     * @param data byte[]
     * 
     */
    public void setFrameData(byte[] data){
    	this.frameData = data;
    }
    
    /**
     * Retourne le byte[] des données du GLFrame
     * @return byte[]
     */
    public byte[] getFrameData(){
        if (sizeHeader == -1)
			decodeHeader();
        if ((frameData == null) && (frame != null)){
        	// Keeps the header plus the last 3 bytes, the two check bytes and the ETX written by
        	// getbyteArray.
        	frameData = new byte[sizeHeader + 3];
	        System.arraycopy(frame,0,frameData,0,sizeHeader);
	        System.arraycopy(frame, frame.length - 3,frameData,sizeHeader,3);
        }
    	return frameData;
    }
 
    /**
     * Initialise la GLframe à partir d'un element JDOM corréspondant à l'entête d'un element GLFrame défini dans le fichier XML des GLQuery et GLframe
     * @param headerElement org.jdom.Element
     * @throws BadParametersException Si le paramètre élement est null ou est un tag GLframe
     */
    public void loadElement(org.jdom.Element headerElement) throws BadParametersException{
		if (headerElement == null)
			throw new com.syvaren.framework.log.exceptions.BadParametersException("parameter headerElement is null");
		// Rejects an element named GLframe, since this method expects the Header child, not the
		// whole frame.
		if (headerElement.getName().equals("GLframe")) 
			throw new BadParametersException("parameter headerElement must be a tag GLframe (headerElement.getName()");
		
		try { 
			org.jdom.Element element = null;
	    	element = headerElement.getChild("FrameType");
		    // An empty text throws here and the outer catch stops the rest of the header from
		    // loading.
		    if (element != null)
		    	typeFrame = element.getText().charAt(0);
		    	
		    element = headerElement.getChild("NodeSrc");
		    try { 
			    if (element != null)
			        nodeSrc  = Integer.parseInt(element.getText()); 
			} 
			catch (Exception e){
				Log.setError("Node source invalid: " + element.getText());
			}
		    element = headerElement.getChild("SubNodeSrc");
		    try { 
			    if (element != null)
			        subNodeSrc  = Integer.parseInt(element.getText()); 
			} 
			catch (Exception e){
				Log.setError("Subnode source invalid: " + element.getText());
			}
		    element = headerElement.getChild("Pde");
		    if (element != null)
		        pde  = Integer.parseInt(element.getText()); 
		    element = headerElement.getChild("TimeTransit");
		    if (element != null)
		        timeTransit  = Integer.parseInt(element.getText()); 

		    element = headerElement.getChild("Filler");
		    if (element != null)
		        filler = element.getText().charAt(0); 

		    element = headerElement.getChild("TimeStamp");
		    if (element != null)
		        timeStamp = element.getText().charAt(0); 

		    element = headerElement.getChild("Priority");
		    if (element != null)
		        priority = element.getText().charAt(0); 

		    element = headerElement.getChild("FillerA");
		    if (element != null){
		        fillerA[0] = element.getText().charAt(0); 
		        if (element.getText().length() >= 2)
		        	fillerA[1] = element.getText().charAt(1); 
		    }
		    
		    element = headerElement.getChild("NbDestination");
		    try { 
		    	if (element != null)
		        	nbDestination  = Integer.parseInt(element.getText()); 
			} 
			catch (Exception e){
				Log.setError("NB destination invalid: " + element.getText());
			}
		    // Dest children are appended without clearing earlier destinations, and nbDestination
		    // comes from NbDestination, not from the number of Dest tags.
		    java.util.List list = headerElement.getChildren("Dest");
		    int nodeDest = 0;
		    int subNodeDest = 0;
		    int sequence = 0;
		    // A Dest missing a child reuses the value from the previous Dest, since these locals
		    // are not reset.
		    for (int i=0; i<list.size(); i++){
		    	org.jdom.Element dest = (org.jdom.Element)list.get(i);
			    element = dest.getChild("NodeDest");
			    try { 
			    	if (element != null)
			        	nodeDest  = Integer.parseInt(element.getText()); 
				} 
				catch (Exception e){
					Log.setError("Node destination n°" + i + " invalid invalid: " + element.getText());
				}
			    element = dest.getChild("SubNodeDest");
			    try { 
			    	if (element != null)
			    		subNodeDest  = Integer.parseInt(element.getText()); 
				} 
				catch (Exception e){
					Log.setError("Subnode destination n°" + i + " invalid: " + element.getText());
				}
			    
			    element = dest.getChild("Sequence");
			    try { 
			    	if (element != null)
			    		sequence  = Integer.parseInt(element.getText()); 
				} 
				catch (Exception e){
					Log.setError("Sequence n°" + i + " invalid: " + element.getText());
				}
				destinations.add(new FrameDestinary(nodeDest, subNodeDest, sequence));
		    }
		} 
		catch (Exception e){
			Log.setExceptionInfo(e);
		}
    }
    
    /**
     * Retourne la GLFrame sous forme d'un élément JDOM corréspondant à un élément GLFrame défini dans le fichier XML des GLQuery et GLframe
     * @return org.jdom.Element
     */
    public org.jdom.Element toElement(){
		try { 
	    	org.jdom.Element elementframe  = new org.jdom.Element("GLframe");
	    	// The header is decoded again from the raw bytes so the XML reflects them rather than
	    	// any setter values.
	    	if (frame != null)
	    		decodeHeader();
	    	if (dataQueries == null)
	    		decodeBody();
		    org.jdom.Element header  = new org.jdom.Element("Header");
		    elementframe.addContent(header);
		    
		    org.jdom.Element element = null;
		    element = new org.jdom.Element("FrameType");
		    element.setText(Character.toString(typeFrame));
		    header.addContent(element);

		    element = new org.jdom.Element("NodeSrc");
	        element.setText(Integer.toString(nodeSrc));
		    header.addContent(element);

		    element = new org.jdom.Element("SubNodeSrc");
	        element.setText(Integer.toString(subNodeSrc));
		    header.addContent(element);

		    element = new org.jdom.Element("Pde");
	        element.setText(Integer.toString(pde));
		    header.addContent(element);
		    
		    element = new org.jdom.Element("TimeTransit");
	        element.setText(Integer.toString(timeTransit));
		    header.addContent(element);
		    
		    element = new org.jdom.Element("Filler");
	        element.setText(Character.toString(filler));
		    header.addContent(element);
		    
		    element = new org.jdom.Element("TimeStamp");
	        element.setText(Character.toString(timeStamp));
		    header.addContent(element);
		    
		    element = new org.jdom.Element("Priority");
	        element.setText(Character.toString(priority));
		    header.addContent(element);
		    
		    element = new org.jdom.Element("FillerA");
	        element.setText(Character.toString(fillerA[0]) + Character.toString(fillerA[1]));
		    header.addContent(element);
		    
		    element = new org.jdom.Element("NbDestination");
	        element.setText(Integer.toString(nbDestination));
		    header.addContent(element);
		    
		    for (int i=0; i<nbDestination; i++){
		    	org.jdom.Element dest = ((FrameDestinary)destinations.get(i)).toElement();
		    	header.addContent(dest);
		    }
		    header = null;
		    element = null;
		    
		    org.jdom.Element body  = new org.jdom.Element("Body");
		    elementframe.addContent(body);
			int lg = dataQueries.size();
			for (int i=0; i<lg; i++){
				DataQuery dq = (DataQuery)dataQueries.get(i);
				GLQuery query = loadGLXML.getQueryList().getGLQuery(dq.getNum(), dq.getType());
				// An undecoded query (element count -1) is decoded through its GLQuery description
				// before being turned into XML.
				if ((query != null) && (dq.getNbElement() == -1))
					query.decode(dq);
				body.addContent(dq.toElement());
				dq = null;
			}
			
			return elementframe;
		 } 
		catch (Exception e){
			Log.setExceptionInfo(e);
			return null;
		}

    }


	/**
	 * @return Returns the filler.
	 */
	public char getFiller() {
		return filler;
	}


	/**
	 * @return Returns the fillerA.
	 */
	public char[] getFillerA() {
		return fillerA;
	}


	/**
	 * @return Returns the nbDestination.
	 */
	public int getNbDestination() {
		// Counts the destinations actually held, which can differ from nbDestination loaded from
		// XML.
		return destinations.size();
	}


	/**
	 * @return Returns the priority.
	 */
	public char getPriority() {
		return priority;
	}


	/**
	 * @return Returns the timeStamp.
	 */
	public char getTimeStamp() {
		return timeStamp;
	}


	/**
	 * @return Returns the typeFrame.
	 */
	public char getTypeFrame() {
		return typeFrame;
	}


	/**
	 * @param filler The filler to set.
	 */
	public void setFiller(char filler) {
		this.filler = filler;
	}


	/**
	 * @param fillerA The fillerA to set.
	 */
	public void setFillerA(char[] fillerA) {
		// The array is stored as given; getbyteArray reads both cells, so it needs at least two
		// elements.
		this.fillerA = fillerA;
	}

	/**
	 * @param priority The priority to set.
	 */
	public void setPriority(char priority) {
		this.priority = priority;
	}


	/**
	 * @param timeStamp The timeStamp to set.
	 */
	public void setTimeStamp(char timeStamp) {
		this.timeStamp = timeStamp;
	}


	/**
	 * @param typeFrame The typeFrame to set.
	 */
	public void setTypeFrame(char typeFrame) {
		this.typeFrame = typeFrame;
	}
	
	public void setType(int type){
		this.type = type;
	}
	
	/**
	 * Charge les trames GL contenues dans un fichier XML<br>
	 * @param loadGLXML Api GL 
	 * @param file chemin du fichier XML
	 * @return un tableau de GLFrame[] en cas de succès, sinon un String décrivant l'erreur
	 * @throws BadParametersException Si les paramètres sont null
	 */
	
	public static Object loadXMLFile(LoadGLXML loadGLXML, String file) throws BadParametersException{
		if (file == null) 
			throw new com.syvaren.framework.log.exceptions.BadParametersException("parameter file is null");
		if (loadGLXML == null) 
			throw new com.syvaren.framework.log.exceptions.BadParametersException("parameter loadGLXML is null");
		
		
		org.jdom.Element root  = null;
		try { 
		    DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();

		    // external entities are not resolved
		    docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		    // Turning off external entities keeps the parser from reading other files or URLs
		    // named in the document.
		    docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

		    //create the parser
		    DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();

		    //parse the file
		    Document documentDOM = docBuilder.parse(file);

		    // convert the the DOM Document to a JDOM Document 
		    DOMBuilder domBuilder = new DOMBuilder();
	        org.jdom.Document documentJDOM = domBuilder.build(documentDOM);
	        
		    //get the root of the imported document
		    root = documentJDOM.getRootElement();
		    
		    docBuilderFactory = null;
		    docBuilder = null;
		    documentDOM = null;
		    documentJDOM = null;
		    domBuilder = null;
		}
		catch (SAXParseException err) {
	         Log.setError (err.getLocalizedMessage ());
	         Log.setError ("Line= " + err.getLineNumber ());
	         Log.setError ("File= " + err.getSystemId ());
	         return "The file " + file + " cannot be parsed, please check your log";
			
		}
		catch (Exception ex){
			Log.setExceptionInfo (ex);
	         return "The file " + file + " cannot be parsed, please check your log";
		}

		try {
			//get frame
			org.jdom.Element elementGLFrame = null;
			java.util.List listFrame = root.getChildren("GLframe");
			int nbFrame = listFrame.size();
			Vector vectorOfFrame = new Vector();
			for (int j=0; j<nbFrame; j++){
				elementGLFrame = (org.jdom.Element)listFrame.get(j);
				if (elementGLFrame == null)
					return "The file " + file + " isn't a valid xml query file (no tag " + "GLframe" + " found)";
				//get header
				org.jdom.Element elementHeader = elementGLFrame.getChild("Header");
				if (elementHeader == null)
					return "The file " + file + " isn't a valid xml query file (no tag " + "Header" + " found)";
				
				//get body
				org.jdom.Element elementBody = elementGLFrame.getChild("Body");
				if (elementBody == null)
					return "The file " + file + " isn't a valid xml query file (no tag " + "Body" + " found)";
					
				// Frames read from XML start as client frames; the type is then taken from the
				// first query.
				GLFrame frame = new GLFrame(loadGLXML,0);
					
				//load header 
				frame.loadElement(elementHeader);	
			
				
				java.util.List listQuery = elementBody.getChildren("GLQuery");
				
				int size = listQuery.size();
				org.jdom.Element elementQuery = null;
				// parse GLQuery
				for (int i=0; i<size; i++){
					elementQuery  = (org.jdom.Element)listQuery.get(i);
					int num = -1;
					int type = -1;
			    	
					//get query num
					try { 
			    		num = Integer.parseInt(elementQuery.getAttributeValue("num"));
					} 
					catch (Exception e){
						Log.setError("invalid number of query " + elementQuery.getAttributeValue("num"));
						// Stops reading this frame's remaining queries at the first bad number;
						// the frame is still encoded and returned with the queries already added.
						break;
					}
					//get query type
					String stringType = elementQuery.getAttributeValue("type") ;
					if (stringType.equalsIgnoreCase(DataInterface.QUERY_ARRAY[0]))
						type = 0;
					else if (stringType.equalsIgnoreCase(DataInterface.QUERY_ARRAY[1]))
				    	type = 1;
					else {
						Log.setError("invalid type of query " + elementQuery.getAttributeValue("type"));
						break;
					}
					
					//the type of the frame is the type of first query
					if (i==0)
						frame.setType(type);
						
					//get the GLQuery object		
				    GLQuery query = loadGLXML.getQueryList().getGLQuery(num,type); 
				    // A query unknown to the query list is skipped without an error.
				    if (query != null){   
				    	Vector v = DataQuery.loadElement(elementQuery);
					    DataQuery dq = query.code(v);
					    frame.addDataQuery(dq);
				    }
				    elementQuery = null;
		
				}
				
		        // Called for its side effect: it encodes the frame and stores the bytes in frame
		        // before it is returned.
		        frame.getbyteArray();
				vectorOfFrame.add(frame);
				frame = null;
				elementBody = null;
				 elementHeader = null;
				 elementGLFrame = null;
		    }
			root = null;
			   GLFrame[] ret = new GLFrame[vectorOfFrame.size()];
			   vectorOfFrame.toArray(ret);
				return ret;
		   }
		   catch (Exception e){
		   		Log.setExceptionInfo(e);
			    return "An error occured while loading the file " + file + " , please check your log";
		   }
		
	}

}
