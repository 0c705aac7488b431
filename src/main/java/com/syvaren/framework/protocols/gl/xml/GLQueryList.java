package com.syvaren.framework.protocols.gl.xml;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.elements.GLQuery;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * GLQueryList contains all the GL queries loaded by the system,
 * indexed by "num-type".
 */
public class GLQueryList {

	/**
	 * Store the queries
	 */
	private Hashtable queries = new Hashtable();

	/**
	 * Adds a query to the list
	 * @param query GL Query
	 * @exception BadParametersException
	 */
	public void putGLQuery(GLQuery query) throws BadParametersException {
		// Controls of the parameters
		if (query == null) throw new BadParametersException("parameter query is null");
		// The key is "num-type", e.g. num 32 and type 0 give "32-0"; a later query with the same
		// key replaces the earlier one.
		queries.put(query.getNum()+"-"+query.getType(), query);
	}

	/**
	 * Returns an Enumeration about known queries
	 * Enumeration contains "num-type"
	 * (ex: 32-0, 35-1)
	 * @return the query list
	 */
	public Enumeration getKnownQueries() {
		return queries.keys();
	}

	/**
	 * Returns the number of queries
	 * @return the number of queries
	 */
	public int getNbQueries() {
		return queries.size();
	}


	/**
	 * Returns the Query by its num and its type
	 * @param num number of Query (positive)
	 * @param type Query Type (0 or 1)
	 * @return Query defined
	 * @exception BadParametersException
	 * @see GLQuery
	 */
	public GLQuery getGLQuery(int num, int type) throws BadParametersException {
		// Controls of the parameters
		if (num < 0) throw new BadParametersException("parameter num must be positif");
		// Only types 0 and 1 can be looked up, whatever types were stored.
		if (type != 0 && type != 1)
			throw new BadParametersException("parameter type is invalid. should be 0|1");
		try {
			return (GLQuery)queries.get(num+"-"+type);
		} catch (Exception e) {
			Log.setExceptionInfo(e);
			return null;
		}
	}

	/**
	 * Return a GLQuery by its label
	 * The label has the following form "num-type"
	 * Ex: 31-0 or 37-1
	 * @param label Query Label
	 * @return the associated Query
	 * @exception BadParametersException
	 */
	public GLQuery getGLQuery(String label) throws BadParametersException {
		// Controls of the parameters
		if (label == null) throw new BadParametersException("parameter label is null");
		// A negative number such as "-5-0" splits into three parts and is rejected here before the
		// num check.
		String[] tmp = label.split("-");
		if (tmp.length != 2) throw new BadParametersException("parameter label is not well formated: it must be: 'num-type' ("+label+")");
		int num;
		try {
			num = Integer.parseInt(tmp[0]);
		} catch (Exception e) {
			throw new BadParametersException("parameter label have an invalid number: "+label);
		}
		int type;
		try {
			type = Integer.parseInt(tmp[1]);
		} catch (Exception e) {
			throw new BadParametersException("parameter label have an invalid type: "+label);
		}
		// The parsed values go through the same range checks as a direct lookup, so "40-2" throws
		// BadParametersException.
		return getGLQuery(num, type);
	}

	/**
	 * Produces a display of itself
	 * @return itself
	 */
	public String toString() {
		// Queries come out in Hashtable order, which is unspecified.
		Enumeration data = queries.elements();
		String retour = "";
		while (data.hasMoreElements()) {
			retour += ((GLQuery)data.nextElement()).toString() + "\n\n";
		}
		return retour;
	}

}
