/*
 * Supplies an ActionChoice, which is an export action plus its enabled flag.
 */
package app.ui;

public interface ChoiceProvider
{
	ActionChoice getChoice();
}
