package com.caldalix.valdilator.common.message.external.test;

/**
 * Enum value used to exercise serialization of enum fields.
 */
public enum TransportMessageTest$TestEnum {
	AA,
	BB;
}
