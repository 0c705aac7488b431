/*
 * Test message stamped with the wall-clock time at construction, carrying a message number, a user
 * name and a byte payload whose Arrays.hashCode is cached in the constructor. It defines no
 * equals, so instances compare by identity.
 */
package com.caldalix.valdilator.common.message.external.test;

import app.ui.Values;
import app.ui.WireMessage;

import java.util.Arrays;

public final class TransportMessageTest2 implements WireMessage {

	private static final long serialVersionUID = 5460122562331086590L;

	protected long time;

	protected String user;

	protected int messageNo;

	protected byte[] bytes;

	protected int bytesHashCode;

	@Deprecated
	public TransportMessageTest2() {
	}

	public TransportMessageTest2(int messageNo, String user, byte[] bytes) {
		// Taken at construction, so two messages built from the same arguments can still differ in
		// time.
		this.time = System.currentTimeMillis();
		this.messageNo = messageNo;
		this.user = user;
		this.bytes = bytes;
		this.bytesHashCode = Arrays.hashCode(bytes);
	}

	public final long getTime() {
		return time;
	}

	public final String getUser() {
		return user;
	}

	public final int getMessageNo() {
		return messageNo;
	}

	public final byte[] getBytes() {
		return bytes;
	}

	public final int getBytesHashCode() {
		return bytesHashCode;
	}

	@Override
	public final String toString() {
		// Prints text such as "u1[3] - msg size: 128", with the payload length taken from
		// Values.arrayLength.
		return user + "[" + messageNo + "] - msg size: " + Values.arrayLength(bytes);
	}

}
