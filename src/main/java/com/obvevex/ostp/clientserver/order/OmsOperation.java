/*
 * Names five operations: acknowledge, approve, reject, dealer release, rollback to dealing.
 */
package com.obvevex.ostp.clientserver.order;

public enum OmsOperation
{
    ACKNOWLEDGE,
    APPROVE,
    REJECT,

    DEALER_RELEASE,
    ROLLBACK_TO_DEALING,
}
