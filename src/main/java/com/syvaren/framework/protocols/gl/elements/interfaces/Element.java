/*
 * Contract for protocol elements. code writes values from a vector into a DataQuery, starting at
 * an index. decode reads a DataQuery from a byte offset. The loops here treat the returned int as
 * the amount consumed, or -1 on failure.
 */
package com.syvaren.framework.protocols.gl.elements.interfaces;

import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.stockage.DataQuery;
import com.syvaren.framework.protocols.gl.xml.interfaces.XMLObject;

import java.util.Vector;

public interface Element extends XMLObject {

	public int code(int indice, Vector data, DataQuery dataQuery) throws BadParametersException ;

	public int decode(int indice, DataQuery dataQuery) throws BadParametersException ;
	
}
