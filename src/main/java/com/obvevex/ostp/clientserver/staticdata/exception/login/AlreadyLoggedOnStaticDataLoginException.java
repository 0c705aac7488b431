/*
 * Checked login exception for a user already logged on, built with or without a message,
 * subclassing StaticDataLoginException.
 */
package com.obvevex.ostp.clientserver.staticdata.exception.login;

public class AlreadyLoggedOnStaticDataLoginException extends StaticDataLoginException {
    private static final long serialVersionUID = -6000665977479388110L;
    public AlreadyLoggedOnStaticDataLoginException(String message) {
        super(message);
    }	
    public AlreadyLoggedOnStaticDataLoginException(){}
}
