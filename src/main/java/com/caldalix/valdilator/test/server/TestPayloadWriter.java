/*
 * Shell command named "test" that writes the line "test" to the shell session each time it runs.
 * TestServiceDescriptor adds it to its shell.
 */
package com.caldalix.valdilator.test.server;

import app.ui.Command;
import app.ui.ShellSession;

import java.io.IOException;

final class TestPayloadWriter implements Command
{
	TestPayloadWriter( final TestServiceDescriptor parent )
	{
	}

	@Override
	public void execute( final ShellSession shell ) throws IOException
	{
		shell.writeLine( "test" );
	}

	@Override
	public String getName()
	{
		return "test";
	}

	@Override
	public String getDescription()
	{
		return "test";
	}
}
