/*
 * Per-user record of the last accepted message sequence number, where -1 means none yet. The field
 * is volatile so other threads see updates.
 */
package com.caldalix.valdilator.test.server;

import app.ui.AppUtils;
import app.ui.Session;

public final class TestSession
{
	private volatile int		lastSeqNo = -1;

	public TestSession( final Session underlying )
	{
		AppUtils.requireNonNull( underlying );
	}

	public void setLastSeqNo( final int lastSeqNo1 )
	{
		lastSeqNo = lastSeqNo1;
	}

	public int getLastSeqNo()
	{
		return lastSeqNo;
	}
}
