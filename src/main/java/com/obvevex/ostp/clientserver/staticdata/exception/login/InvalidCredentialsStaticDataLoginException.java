/*
 * Checked login exception for rejected credentials; both constructors defer to
 * StaticDataLoginException, one of them forwarding a detail message.
 */
package com.obvevex.ostp.clientserver.staticdata.exception.login;

public class InvalidCredentialsStaticDataLoginException extends StaticDataLoginException {
    private static final long serialVersionUID = 4974637444324055363L;
    public InvalidCredentialsStaticDataLoginException(String message) {
        super(message);
    }    
    public InvalidCredentialsStaticDataLoginException(){}
}
