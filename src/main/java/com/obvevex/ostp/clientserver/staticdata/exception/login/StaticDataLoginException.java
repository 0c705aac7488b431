/*
 * Common checked base for these login exceptions, so callers can catch all of them with one
 * clause.
 */
package com.obvevex.ostp.clientserver.staticdata.exception.login;

public class StaticDataLoginException extends Exception {
    private static final long serialVersionUID = 4895404038184892057L;
    public StaticDataLoginException(String message) {
        super(message);
    }
    public StaticDataLoginException(){}        
}
