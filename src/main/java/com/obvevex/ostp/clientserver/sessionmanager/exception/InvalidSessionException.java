/*
 * Checked exception for a session that is not valid. It extends RemoteException, so remote calls
 * can throw it.
 */
package com.obvevex.ostp.clientserver.sessionmanager.exception;

import java.io.Serializable;
import java.rmi.RemoteException;

public class InvalidSessionException extends RemoteException implements Serializable {
	/**
	 * Instantiates a new InvalidSessionException.
	 */
	public InvalidSessionException() {
		// nop
	}

	public InvalidSessionException(String s) {
		super(s);
	}

	private static final long serialVersionUID = 6244341952564967406L;
}
