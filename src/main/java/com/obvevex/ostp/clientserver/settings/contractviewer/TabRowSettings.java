package com.obvevex.ostp.clientserver.settings.contractviewer;

import java.io.Serializable;

/**
 * Saved state of one row of a contract viewer tab, stored inside {@link TabSettings}. Nothing
 * reads or writes row state yet, so it carries no fields.
 */
public class TabRowSettings implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored rows readable when fields are added.
     */
    private static final long serialVersionUID = -6657400211875390612L;
}
