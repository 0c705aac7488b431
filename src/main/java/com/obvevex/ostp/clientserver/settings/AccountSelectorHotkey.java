package com.obvevex.ostp.clientserver.settings;

import java.io.Serializable;

/**
 * One hot key of the account selector, stored inside {@link AccountSelectorHotkeySettings}.
 * Nothing reads or writes a hot key's content yet, so it carries no fields.
 */
public class AccountSelectorHotkey implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored hot keys readable when fields are added.
     */
    private static final long serialVersionUID = 8841309547155329117L;
}
