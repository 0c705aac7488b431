/*
 * Wraps a numeric reason code with a message so admin gateway failures can be told apart, and lets
 * the reason travel as a string pair through ValueCarrier: getValues emits the message then the
 * reason, and setValues reads the reason back from index 1.
 */
package com.obvevex.ostp.clientserver.exception;

import app.ui.Values;

import java.io.Serializable;

public class AdminGatewayException extends Exception implements ValueCarrier, Serializable
{
    private static final long serialVersionUID = 1300884401351234191L;
    
    public static final int AGE_SUCCESS = 0;
    public static final int AGE_CONVERSION_ERROR = 1;
    public static final int AGE_REMOTE_ERROR = 2;
    public static final int AGE_SQL_ERROR = 3;
    public static final int AGE_INCORRECT_PASSWORD_ERROR = 10;
    public static final int AGE_UNKNOWN_USER_ERROR = 11;
    public static final int AGE_NOT_ADMIN_USER_ERROR = 12;
    public static final int AGE_PASSWORD_EXPIRED = 13;
    public static final int AGE_LOGIN_ATTEMPT_EXCEEDED = 14;
    public static final int AGE_USER_DISABLED_ERROR = 15;
    public static final int AGE_UNABLE_TO_CONNECT = 20;
    public static final int AGE_UNABLE_TO_CONNECT_WEBSERVICE = 21;

    /**
     * Holds one of the AGE_ codes; the deprecated constructors leave it at 0, the same value as
     * AGE_SUCCESS.
     */
    private int mReason;

    @Deprecated
    public AdminGatewayException() {}

    @Deprecated
    public AdminGatewayException(String message) {
        super(message);
    }

    public AdminGatewayException(int reason, String message, Throwable cause) {
        super(message, cause);
        mReason = reason;
    }

    public AdminGatewayException(int reason, String message) {
        this(reason, message, null);
    }

    @Override
    public void setValues(String[] values)
    {
        if (Values.isNotEmpty(values))
        {
            // Only the reason is restored; slot 0 is skipped because a Throwable's message is
            // fixed at construction, and non-numeric text makes parseInt throw
            // NumberFormatException.
            mReason = Integer.parseInt(values[1]);
        }
    }

    @Override
    public String[] getValues()
    {
        return new String[] { getMessage(), String.valueOf(mReason) };
    }

    public int getReason() {
        return mReason;
    }
}
