/*
 * Checked login exception for a disabled account, carrying an optional message up through the
 * StaticDataLoginException hierarchy.
 */
package com.obvevex.ostp.clientserver.staticdata.exception.login;

public class AccountDisabledStaticDataLoginException extends StaticDataLoginException {
    private static final long serialVersionUID = -4965584641532596362L;
    public AccountDisabledStaticDataLoginException(String message) {
        super(message);
    }	
    public AccountDisabledStaticDataLoginException(){}
}
