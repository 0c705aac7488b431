/*
 * IOException subclass that Base64Codec's decoder constructs when it meets an unexpected
 * character.
 */
package app.ui;

import java.io.IOException;

public final class CodecException extends IOException
{
	private static final long serialVersionUID = 7901855740070007001L;
	public CodecException(String message, char ch)
	{
		super(message);
	}
}
