/*
 * The two order events that OmsEventUtil writes into and parses from omsEventValue.
 */
package com.obvevex.ostp.clientserver.order;

public enum OmsEventType {
    AMEND, CANCEL;
}
