/*
 * Checked exception for front-end failures, with or without a message.
 */
package com.obvevex.ostp.frontend;

public final class FrontendException extends Exception {
    private static final long serialVersionUID = 1L;
    public FrontendException() { super(); }
    public FrontendException(String msg) { super(msg); }
}
