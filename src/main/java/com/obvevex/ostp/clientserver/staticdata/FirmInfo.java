/*
 * Serializable firm name and description, ordered by name alone.
 */
package com.obvevex.ostp.clientserver.staticdata;

import app.ui.AccountNames;
import app.ui.AppUtils;

import java.io.Serializable;

public final class FirmInfo implements Serializable, Comparable {

	private static final long serialVersionUID = -1494728603982323303L;
	private String name;
    private String description;

    public FirmInfo() {
    }

    public FirmInfo(String name, String description) {
        // The name is validated before anything is stored; the no-arg constructor skips this
        // check.
        AccountNames.validateFirmName(name);
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int compareTo(FirmInfo other) {
        // Null handling for both names, and for a null other, is delegated to
        // AppUtils.compareNullable.
        return AppUtils.compareNullable(name, other == null ? null : other.getName());
    }

    public String toString() {
        return name + " / " + description;
    }

    public int compareTo(Object obj) {
        // Raw Comparable bridge: any argument that is not a FirmInfo throws ClassCastException.
        return compareTo((FirmInfo) obj);
    }
}
