/*
 * Holds the shared constants for loading and checking FIX definitions. These cover the names of
 * the XML definition files, the element and attribute names read from them, the data-format names,
 * result and error codes, administrative message types and reject reason texts. Implementing
 * classes use them unqualified, as LoadFIXML does.
 */
package com.syvaren.framework.protocols.fix.interfaces;

public interface FIXInterface {

	// code for XML Fields/msg/cat/elements file
	String FIELDFILE   = "DATATYPES.XML";
	String RANGEFILE = "RANGE.XML";
	String MSGFILE = "MSG.XML";
	String MARKETFILE  = "MARTKET.XML";
	/**
	 * Order matters: a file's position here is the id that LoadFIXML.getXMLFileId returns and its
	 * loader switches on, so 0 is fields, 1 ranges, 2 messages and 3 market.
	 */
	String[] XMLFILES  = {   FIELDFILE,RANGEFILE,MSGFILE,MARKETFILE  };

	// Branch name for XML Fields/msg/cat/elements file
	String HEADERROOT   = "HEADER";
	String BODYROOT     = "BODY";
	String TRAILERROOT  = "TRAILER";
	String FIELDROOT    = "FIELD";
	String RANGEROOT    = "RANGE";
	String REQROOT      = "msgtype";
	String MSGROOT      = "TAG";
	String REPEATROOT   = "REPEAT";
	String REPEATTAGROOT = "REPEAT_TAG";

	// Requester Field Attribute
	String REQNAME   = "name";
	String REQFORMAT = "format";
	// Field Attribute
	String FIELDATT0 = "id";
	String FIELDATT1 = "name";
	String FIELDATT2 = "format";
	String FIELDATT3 = "description";
	/**
	 * LoadFIXML reads these attributes from each FIELD element in this order; the first, id,
	 * becomes the field's key.
	 */
	String [] FIELDATT = { FIELDATT0, FIELDATT1, FIELDATT2,FIELDATT3 };
	// Ranges Attribute
	String RANGEATT0 = "bit";
	String RANGEATT1 = "id";
	String RANGEATT2 = "description";
	/**
	 * Index 0, bit, keys a RANGE element; indexes 1 and 2 are read from each of its child elements
	 * as the value and its description.
	 */
	String [] RANGEATT = { RANGEATT0, RANGEATT1, RANGEATT2 };
	//Msg Type Attribute
	String MSGTYPEATT0 = "bit";
	String MSGTYPEATT1 = "next";
	String MSGTYPEATT2 = "required";
	String [] MSGTYPEATT = { MSGTYPEATT0, MSGTYPEATT1, MSGTYPEATT2};
	String UNKNOWN = "UNKNOWN";
	String NAME = "name";
	String DESCRIPTION = "description";
	String FORMAT = "format";
	String RANGE= "range";

	String MARKET= "market";
	/**
	 * Keys of the map handed to Database: FIELD for the field definitions and REQ for the message
	 * definitions; LoadFIXML does not put MKT.
	 */
	Integer FIELD = new Integer (0);
	Integer MKT = new Integer (1);
	Integer REQ = new Integer (2);
	String NOINFO="No Information Available";
	// Format type of XML file
	String INTFORMAT="int";
	String FLOATFORMAT="float";
	String QTYFORMAT="qty";
	String PXFORMAT="px";
	String PXOFFFORMAT="pxoff";
	String AMTFORMAT="amt";
	String CHARFORMAT="char";
	String BOOLFORMAT="bool";
	String STRFORMAT="str";
	String MVSFORMAT="mvs";
	String CURFORMAT="cur";
	String EXFORMAT="ex";
	String UTCTSFORMAT="utcts";
	String UTCTOFORMAT="utcto";
	String LMDFORMAT="lmd";
	String UTCDFORMAT="utcd";
	String DATAFORMAT="data";
	String MYFORMAT="my";
	String DMFORMAT="dm";
	/**
	 * The nineteen accepted format names, in the order listed above.
	 */
	String [] VALIDFORMAT = {INTFORMAT,FLOATFORMAT,QTYFORMAT,PXFORMAT,PXOFFFORMAT,AMTFORMAT,CHARFORMAT,BOOLFORMAT,STRFORMAT,MVSFORMAT,CURFORMAT,EXFORMAT,UTCTSFORMAT,UTCTOFORMAT,LMDFORMAT,UTCDFORMAT,DATAFORMAT,MYFORMAT,DMFORMAT};
	String RESULTROOT = "RESULT";
	String LOOP = "LOOP_";
	String UNKNOWNTAG = "UNKNOWN_TAG";
	String ERRMSG = "errM";
	String ERREQUIERED = "errR";
	String ERFORMAT = "errF";
	String ERRANGE = "errRa";
	String ERCHECK = "errC";
	String ERNEXT = "errN";
	String VALUE = "value";
	String CHECKSUM="10";
	String HEARTBEAT="0";
	String LOGON="A";
	String TESTREQUEST="1";
	String RESENDREQUEST="2";
	String REJECT="3";
	String SEQUENCEREQUEST="4";
	String LOGOUT="5";

	/**
	 * Message type codes of the administrative messages, seven in all.
	 */
	String [] ADMIN = {HEARTBEAT,LOGON,TESTREQUEST,RESENDREQUEST,REJECT,SEQUENCEREQUEST,LOGOUT};
	String R_ZERO ="Invalid Tag Number";
	String R_ONE ="Requiered tag Missing";
	String R_TWO ="Tag not defined for this message type";
	String R_THREE ="Undefined tag";
	String R_FOUR ="Tag Specified without a value";
	String R_FIVE ="Value is Incorrect (out of range) for this tag";
	String R_SIX ="Incorrect data for value";
	String R_SEVEN="Decryption problem";
	String R_EIGHT="Signature problem";
	String R_NINE="CompID problem";
	String R_TEN="SendingTime accuracy problem";
	String R_ELEVEN="Invalid MsgType";
	/**
	 * A reason's position in this array is its index, so ERROR_REASON[5] is the out-of-range text.
	 */
	String []
	ERROR_REASON = {R_ZERO,R_ONE,R_TWO,R_THREE,R_FOUR,R_FIVE,R_SIX,R_SEVEN,R_EIGHT,R_NINE,R_TEN,R_ELEVEN};
}
