package com.obvevex.ostp.clientserver.exchangeinfo.clearing;

/**
 * Formats of the values of a clearing field
 */
public enum FieldFormat
{
    // Numeric field
    NUMERIC,
    /**
     * The constant names must match exactly the type strings passed to ClearingField.
     */
    NUMERIC_MANDATORY,


    // An alphanumeric type
    ALPHANUMERIC,
    ALPHANUMERIC_MANDATORY,
    CASE_SENSITIVE

}
