package com.obvevex.ostp.configuration;

/**
 * Why a configuration value could not be read; carried by ConfigurationException.
 */
public enum ErrorCode {
    /** The key has no value, or only blanks. */
    VALUE_NOT_SET,
    /** The text could not be converted to the requested type. */
    CONVERSION_FAILED,
    /** The converted value was rejected by a validator. */
    VALIDATION_FAILED,
    /** Any other failure, such as an unreadable configuration file. */
    OTHER
}
