/*
 * Kinds of order action a mouse action can trigger.
 */
package app.ui;

public enum OrderActionType {
    ORDER,
    EBOX,
    AMEND,
    ABOX,
    CANCEL;
}
