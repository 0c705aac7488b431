/*
 * Checked login exception for insufficient privileges, a StaticDataLoginException subclass that
 * can be built with or without a message.
 */
package com.obvevex.ostp.clientserver.staticdata.exception.login;

public class InvalidPrivilegesStaticDataLoginException extends StaticDataLoginException {
    private static final long serialVersionUID = -1273505800219712559L;
    public InvalidPrivilegesStaticDataLoginException(String message) {
        super(message);
    }
    public InvalidPrivilegesStaticDataLoginException() {}  
}
