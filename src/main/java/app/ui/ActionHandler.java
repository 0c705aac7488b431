/*
 * Callback contract that receives a price row together with the input event that triggered an
 * action on it.
 */
package app.ui;

import javafx.scene.input.InputEvent;

public interface ActionHandler
{
	public void onAction( PriceCell row, InputEvent event );
}
