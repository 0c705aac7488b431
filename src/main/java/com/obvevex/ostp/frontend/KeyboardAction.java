package com.obvevex.ostp.frontend;

import app.ui.ContextHolder;
import app.ui.AppUtils;
import app.ui.Contract;
import app.ui.ContractSourceHolder;
import app.ui.Values;

import java.awt.event.KeyEvent;

import javafx.scene.input.KeyCode;

/**
 * I am a way for keyboard-based actions to be taken on {@link Contract}s
 * Base class.
 */
public abstract class KeyboardAction {

    private final int keyCode;

    private final int modifiers;

    private final String label;

    private final ContractSourceHolder contractHolder;

    /**
     * contractHolder may be null, which turns off the expired-contract check in execute and
     * isEnabled.
     */
    public KeyboardAction(int keyCode, int modifiers, String label,
   		 ContractSourceHolder contractHolder) {
		this.keyCode = keyCode;
		this.modifiers = modifiers;
		this.label = label;
		this.contractHolder = contractHolder;
	}

	public KeyboardAction(int keyCode, int modifiers, String label) {
		this(keyCode, modifiers, label, null);
	}

	/**
	 *
     * If this key/modifiers matches, then {@link #execute() will be called}
	 *
     * @param keyCode - code of key pressed
	 * @param modifiers - keyboard modifier to use. e.g. ALT
	 */
	public final void handleKey(int keyCode, int modifiers) {
		// Only an exact match on both key code and modifier mask triggers, so extra modifiers
		// block it.
		if (keyCode == this.keyCode && modifiers == this.modifiers) {
			execute();
		}
	}

	/**
	 * i try to perform the operation that backs key user requested
	 */
	public final void execute() {
		if (contractHolder != null) {
			Contract contract = contractHolder.getContractSource();
			if (contract != null && contract.isExpired()) {
				ContextHolder.getContext().openDialog("ERROR", "The Contract is Retained", false);
				return;
			}
		}
		perform();
	}

	/**
	 * @param keyCode code of key being registered. e.g F12
	 * @param modifiers - keyboard modifier to use. e.g. ALT
	 */
	public final void handleKeyCode(KeyCode keyCode, int modifiers) {
		AppUtils.requireNonNull(keyCode);
		// see if this is exactly the right code with no modifier
		if (Values.equalsNullSafe(keyCode.getName(), KeyEvent.getKeyText(this.keyCode)) &&
				this.modifiers == 0 && modifiers == 0) {
			execute();
		}

	}


    public final int getKeyCode() {
        return keyCode;
    }

    public final int getModifiers() {
		return modifiers;
	}

	public final String getLabel() {
        return label;
    }
	
    /**
     * @return if I'm active
     */
    public Boolean isEnabled() {
    	if (contractHolder == null) {
			// no contract source to check against
			return null;
		}
    	Contract contractSource = contractHolder.getContractSource();
		return contractSource != null && ! contractSource.isExpired();
	}
	
    /**
     * Do the work required to execute, if contract is not disabled
     */
	protected abstract void perform();
	
}
