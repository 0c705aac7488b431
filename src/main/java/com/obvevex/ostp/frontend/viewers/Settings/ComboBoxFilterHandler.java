/*
 * Narrows an editable JavaFX ComboBox's items to those whose text contains the editor's text,
 * ignoring case, as keys are handled. The full list is captured when the handler is built and
 * stays the source of every filter. Escape or Delete puts that list back. Backspace keeps the
 * caret where it was, while other keys move it to the end of the text.
 */
package com.obvevex.ostp.frontend.viewers.Settings;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.ComboBox;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

public final class ComboBoxFilterHandler
		implements EventHandler
{

	private boolean filtering = false;
	private int caretPosition;
	private ObservableList items;
	private ComboBox comboBox;

	public ComboBoxFilterHandler(ComboBox cb)
	{
		this.comboBox = cb;
		// Kept as the full list; later setItems calls swap in filtered lists without changing it.
		items = cb.getItems();
	}

	/**
	 * This is the main filter method.
	 * 
	 * @param event
	 */
	@Override
	public final void handle(Event event)
	{
		KeyEvent keyEvent = (KeyEvent)event;
		// Checked before the navigation-key test below, which would otherwise swallow the Down
		// key.
		if (keyEvent.getCode() == KeyCode.DOWN)
		{
			// Ensures that the combobox is showing.
			if (!comboBox.isShowing()) {comboBox.show();}
			return;
		} else if (keyEvent.getCode().isModifierKey()
				|| keyEvent.getCode().isNavigationKey()
				|| keyEvent.getCode().isFunctionKey()
				)
		{
			// no processing at all for modifier, navigation or function keys
			return;
		}
		comboBox.hide();
		if (keyEvent.getCode() == KeyCode.ENTER
				|| keyEvent.getCode() == KeyCode.TAB)
		{
			return;
		} else if (keyEvent.getCode() == KeyCode.ESCAPE
				|| keyEvent.getCode() == KeyCode.DELETE)
		{
			// clear the content and restore the full item list
			comboBox.getEditor().setText("");
			comboBox.getEditor().clear();
			comboBox.setValue(null);
			comboBox.setItems(items);
			return;
		} else if (keyEvent.getCode() == KeyCode.BACK_SPACE)
		{
			filtering = true;
			caretPosition = comboBox.getEditor().getCaretPosition();
		}
		// At this stage, we only do filtering for valid keys.
		ObservableList filteredList = FXCollections.observableArrayList();
		if (items != null)
		{
			for (int x = 0; x < items.size(); x++)
			{
				// Substring match ignoring case: typing "ap" keeps both "Apple" and "Grape".
				if (items.get(x).toString().toLowerCase()
						.contains(comboBox.getEditor().getText().toLowerCase()))
				{
					filteredList.add(items.get(x));
				}
			}
		}
		// The typed text is saved here and written back after setItems and clearSelection, so it
		// survives swapping the items.
		String text = comboBox.getEditor().getText();
		comboBox.setItems(filteredList);
		comboBox.getSelectionModel().clearSelection();
		comboBox.getEditor().setText(text);
		if (!filtering)
		{
			caretPosition = -1;
		}
		int textLength = text.length();
		if (caretPosition == -1)
		{
			comboBox.getEditor().positionCaret(textLength);
		} else
		{
			comboBox.getEditor().positionCaret(caretPosition);
		}
		filtering = false;

		// The popup reopens only when something matches.
		if (!filteredList.isEmpty()) comboBox.show();
	}

}
