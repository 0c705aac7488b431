package com.obvevex.ostp.clientserver.sessionmanager.exception;

import java.io.Serializable;

/**
 * Exception that indicates an attempt to create a duplicate session.
 */
public class DuplicateSessionException extends Exception implements Serializable
{

    /**
     * Instantiates a new DuplicateSessionException.
     */
    public DuplicateSessionException()
    {
    }

    /**
     * Carries a message describing the duplicate session, passed through to Exception.
     */
    public DuplicateSessionException(String s)
    {
        super(s);
    }

	private static final long serialVersionUID = -1565282252876409798L;
}
