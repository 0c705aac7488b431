/*
 * Lays out nine KeypadButtons in a 3x3 grid and turns presses into KeypadListener calls. Mouse
 * presses (through KeypadMouseHandler) and registered keystrokes (through actionPerformed) both
 * reach handleEvent, which acts on the pressed button's text. Labels and key bindings come from
 * keyDefinitions in row-major order. setKeypadListener must be called before presses arrive.
 */
package app.ui;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

//A 3x3 number keypad; the bottom-right button shows the current mode
public class KeypadPanel extends JPanel implements Refreshable4, ActionListener {
    private final static Logger log = LoggerFactory.getLogger(KeypadPanel.class);

	private static final long serialVersionUID = 1L;

	/**
	 * keyDefinitions may hold fewer than nine entries. buttonHandler receives the panel once the
	 * buttons exist, but before labels and key bindings are applied.
	 */
	public KeypadPanel(final Identified[] keyDefinitions, final ResultHandler buttonHandler) {
		super();

		this.keyDefinitions = keyDefinitions;

		setLayout(new GridLayout(3, 3));
		buttons = new JButton[3][3];
		for(int line = 0; line < 3; ++line)
			for(int column = 0; column < 3; ++column){
			    final JButton button = buttons[line][column] = new KeypadButton(this);
			    if (line == 2 && column == 2) {
			        button.setText(GlobalFlags.getMode());
			    } else {
			        // Placeholder text; refresh replaces it on buttons that have a definition.
			        button.setText("88888");
			    }
				add(button);
			}

		mouseHandler = new KeypadMouseHandler(this);
		// Fixes the preferred size as it is now, while the buttons still show the wide
		// placeholder, so later label changes do not resize the panel.
		setPreferredSize(getPreferredSize());
	
		buttonHandler.handle(this);

		refresh();
		registerKeys(this, "CALC");

		addMouseListenerToButtons(mouseHandler);
	}


	private void addMouseListenerToButtons(final MouseListener mouseListener) {
        for (int line = 0; line < 3; ++line)
            for (int column = 0; column < 3; ++column)
                buttons[line][column].addMouseListener(mouseListener);
    }

    public final void addKeyListenerToButtons(final KeyListener l) {
	    for (int line = 0; line < 3; ++line)
	        for (int column = 0; column < 3; ++column)
	            buttons[line][column].addKeyListener(l);
	}

	public final void removeKeyListenerFromButtons(final KeyListener l) {
        for (int line = 0; line < 3; ++line)
            for (int column = 0; column < 3; ++column)
                buttons[line][column].removeKeyListener(l);
    }

    /**
     * Definition i binds its key code (getId) to the i-th button in row-major order, the
     * bottom-right mode button included. Example: with nine definitions, 0 to 7 go to the digit
     * buttons and 8 to the mode button. WHEN_IN_FOCUSED_WINDOW makes the keys work while any
     * component in the window has focus.
     */
    private void registerKeys(final ActionListener listener, final String command) {
        int index = 0;
        for(int line = 0; line < 3; ++line)
            for(int column = 0; column < 3; ++column){
                final JButton button = buttons[line][column];
                if (index < keyDefinitions.length) {
                    button.registerKeyboardAction(listener, command, KeyStroke.getKeyStroke(keyDefinitions[index++].getId(), 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
                }
            }
    }

    public final void setButtonFont(final Font font) {
	    for(int line = 0; line < 3; ++line)
           for(int column = 0; column < 3; ++column){
               final JButton button = buttons[line][column];
               button.setFont(font);
           }
	}

	public final void setButtonForeground(final Color fg) {
        for(int line = 0; line < 3; ++line)
           for(int column = 0; column < 3; ++column){
               final JButton button = buttons[line][column];
               button.setForeground(fg);
           }
	}

	public final void setButtonsEnabled(final boolean enabled) {
	    for (int line = 0; line < 3; ++line)
            for (int column = 0; column < 3; ++column) {
                final JButton button = buttons[line][column];
                button.setEnabled(enabled);
            }
	}

	/**
	 * Row-major relabel: the bottom-right button always shows the current mode, and the other
	 * buttons take labels in order. When the definitions run out, the method returns and later
	 * buttons keep their old text. Example: with four definitions, the first three buttons of row
	 * 0 and the first of row 1 are relabelled, and the loop stops at row 1, column 1, so the mode
	 * button is not refreshed.
	 */
	@Override
	public final void refresh() {
		int index = 0;
		for(int line = 0; line < 3; ++line)
			for(int column = 0; column < 3; ++column){
				final JButton button = buttons[line][column];
				if(line == 2 && column == 2)
					button.setText(GlobalFlags.getMode());
				else if(index < keyDefinitions.length)
					button.setText(keyDefinitions[index++].getLabel());
				else
					return;
			}
	}

	/**
	 * Uses the preferred size as the minimum, so layouts never shrink the keypad below it.
	 */
	@Override
	public Dimension getMinimumSize() {
		return super.getPreferredSize();
	}
 
	@Override
	public void actionPerformed(final ActionEvent ae) {
	    handleEvent(ae);
	}

    /**
     * The source must be an AbstractButton, and its text decides the key. "C" clears; any other
     * text is parsed as an integer and sent with the global enabled flag and a right-click flag
     * that only mouse events can set. Text that fails to parse is logged and dropped.
     */
    void handleEvent(final AWTEvent ae) {
        final AbstractButton button = (AbstractButton)ae.getSource();
		final String text = button.getText();
		if(Values.equalsNullSafe((Object) text, (Object) "C")){
			keypadListener.onClear();
			return;
		}

		try{
			final int value = Integer.parseInt(text);
            boolean isRightClick = false;
            if (ae instanceof MouseEvent) {
                final MouseEvent me = (MouseEvent) ae;
                isRightClick = SwingUtilities.isRightMouseButton(me);
            }

            keypadListener.onKey(value, isRightClick, GlobalFlags.isEnabled());
		}
		catch(Exception e)
		{
            log.error(e.getMessage(), e);
		}
    }

	public final void setKeypadListener(final KeypadListener keypadListener) {
		this.keypadListener = keypadListener;
	}

	private final Identified[] keyDefinitions;
	private final JButton[][] buttons;
	private final MouseListener mouseHandler;
	/**
	 * Null until setKeypadListener is called.
	 */
	private KeypadListener keypadListener;

}
