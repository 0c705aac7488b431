/*
 * Choice provider whose getChoice returns a new ActionChoice for the ASK export action with a
 * false flag on every call; the panel argument is not kept.
 */
package app.ui;

final class AskPolicyProvider implements ChoiceProvider
{
	AskPolicyProvider( SendTestPanel p )
	{}

	@Override
	public final ActionChoice getChoice()
	{
		return new ActionChoice( ExportAction.ASK, false );
	}
}
