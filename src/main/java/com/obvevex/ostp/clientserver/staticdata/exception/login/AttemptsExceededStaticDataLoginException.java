/*
 * Checked login exception for exceeded login attempts; both constructors pass through to
 * StaticDataLoginException, one of them with a message.
 */
package com.obvevex.ostp.clientserver.staticdata.exception.login;

public class AttemptsExceededStaticDataLoginException extends StaticDataLoginException {
    private static final long serialVersionUID = -1769085295990485559L;
    public AttemptsExceededStaticDataLoginException(String message) {
        super(message);
    }
    public AttemptsExceededStaticDataLoginException() {}  
}
