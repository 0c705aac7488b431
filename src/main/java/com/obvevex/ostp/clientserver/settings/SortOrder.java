/*
 * Sort states that a column can be in.
 */
package com.obvevex.ostp.clientserver.settings;

public enum SortOrder {
	UNSORTED, PRIMARY_FORWARD, PRIMARY_REVERSE, FORWARD, REVERSE;
}
