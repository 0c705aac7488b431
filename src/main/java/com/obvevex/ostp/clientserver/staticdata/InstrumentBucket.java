/*
 * Holds a label together with a primary and a secondary Toggle2, all as public mutable fields.
 */
package com.obvevex.ostp.clientserver.staticdata;

import app.ui.Toggle2;

public final class InstrumentBucket {

    public Toggle2 primary;
    public Toggle2 secondary;
    public String label;
}
