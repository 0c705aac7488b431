/*
 * Checked login exception for an expired password, built with or without a message and catchable
 * as StaticDataLoginException.
 */
package com.obvevex.ostp.clientserver.staticdata.exception.login;

public class PasswordExpiredStaticDataLoginException extends StaticDataLoginException {
    private static final long serialVersionUID = 4267746227976841784L;
    public PasswordExpiredStaticDataLoginException(String message) {
        super(message);
    }	
    public PasswordExpiredStaticDataLoginException(){}
}
