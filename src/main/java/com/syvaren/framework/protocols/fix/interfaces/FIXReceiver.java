/*
 * Receives each FIX message type by code, name and dependant flag; bad arguments raise
 * BadParametersException.
 */
package com.syvaren.framework.protocols.fix.interfaces;

import com.syvaren.framework.log.exceptions.BadParametersException;

public interface FIXReceiver {
	public void addFIXMsgType(String msgType, String msgName, boolean dependant) throws BadParametersException;
}
